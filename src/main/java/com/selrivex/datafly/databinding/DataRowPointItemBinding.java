/*
 * Builds a typed holder for the data_row_point_item layout: either inflate overload inflates the
 * layout and passes the root to bind. bind looks up two text views and a check box by id and
 * creates the holder only if all three exist. getRoot returns the top view as a LinearLayout, so
 * the layout's root must be one.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

public final class DataRowPointItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ptElevation;

  @NonNull
  public final CheckBox ptIsFixed;

  @NonNull
  public final TextView ptName;

  private DataRowPointItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ptElevation, @NonNull CheckBox ptIsFixed, @NonNull TextView ptName) {
    this.rootView = rootView;
    this.ptElevation = ptElevation;
    this.ptIsFixed = ptIsFixed;
    this.ptName = ptName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataRowPointItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataRowPointItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only so the inflater can compute layout parameters from it.
    // Attaching happens in the addView call below, so passing attachToParent as true also requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.data_row_point_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataRowPointItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first id that was not
    // found. For example, if pt_elevation exists but pt_is_fixed does not, id is still pt_is_fixed
    // when the block exits.
    missingId: {
      id = R.id.pt_elevation;
      TextView ptElevation = ViewBindings.findChildViewById(rootView, id);
      if (ptElevation == null) {
        break missingId;
      }

      id = R.id.pt_is_fixed;
      CheckBox ptIsFixed = ViewBindings.findChildViewById(rootView, id);
      if (ptIsFixed == null) {
        break missingId;
      }

      id = R.id.pt_name;
      TextView ptName = ViewBindings.findChildViewById(rootView, id);
      if (ptName == null) {
        break missingId;
      }

      // The cast is checked only after all children are found. A root that is not a LinearLayout
      // fails here with ClassCastException rather than the missing-view message.
      return new DataRowPointItemBinding((LinearLayout) rootView, ptElevation, ptIsFixed, ptName);
    }
    // The numeric id is turned back into its resource name so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
