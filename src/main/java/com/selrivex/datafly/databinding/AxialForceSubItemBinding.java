/*
 * Binds the axial-force sub-row, a LinearLayout holding a key text and a value text. bind finds
 * both texts and wraps them with the root. If one is absent, bind throws a NullPointerException
 * carrying that view's resource name.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

public final class AxialForceSubItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in the constructor and never reassigned; the fields only reference views inside the
   * root.
   */
  @NonNull
  public final TextView rowKey;

  @NonNull
  public final TextView rowValue;

  private AxialForceSubItemBinding(@NonNull LinearLayout rootView, @NonNull TextView rowKey,
      @NonNull TextView rowValue) {
    this.rootView = rootView;
    this.rowKey = rowKey;
    this.rowValue = rowValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AxialForceSubItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AxialForceSubItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.axial_force_sub_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AxialForceSubItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id keeps its resource id for the error below.
    int id;
    missingId: {
      // row_key is checked first, so a layout missing both texts is reported as missing row_key.
      id = R.id.row_key;
      TextView rowKey = ViewBindings.findChildViewById(rootView, id);
      if (rowKey == null) {
        break missingId;
      }

      id = R.id.row_value;
      TextView rowValue = ViewBindings.findChildViewById(rootView, id);
      if (rowValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new AxialForceSubItemBinding((LinearLayout) rootView, rowKey, rowValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
