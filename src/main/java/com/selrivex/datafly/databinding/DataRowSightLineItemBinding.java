/*
 * Provides typed access to the four text views in the data_row_sight_line_item layout, under a
 * LinearLayout root. The one-argument inflate delegates to the three-argument form, which inflates
 * the layout and then calls bind. bind either returns a holder with all four views filled in or
 * throws. Because the fields are final and only bind builds instances, no holder ever has a
 * missing view.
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

public final class DataRowSightLineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView slDistance;

  @NonNull
  public final TextView slFrom;

  @NonNull
  public final TextView slHeightDiff;

  @NonNull
  public final TextView slTo;

  private DataRowSightLineItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView slDistance, @NonNull TextView slFrom, @NonNull TextView slHeightDiff,
      @NonNull TextView slTo) {
    this.rootView = rootView;
    this.slDistance = slDistance;
    this.slFrom = slFrom;
    this.slHeightDiff = slHeightDiff;
    this.slTo = slTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataRowSightLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root is inflated without layout parameters from any
    // container, and it is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataRowSightLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the inflater return the row root itself rather than the
    // parent. That keeps the value given to bind the same whether or not addView runs.
    View root = inflater.inflate(R.layout.data_row_sight_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataRowSightLineItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in a fixed order (distance, from, height difference, to) and stop at the
    // first miss. Only one missing id is ever reported, even if several are absent.
    missingId: {
      id = R.id.sl_distance;
      TextView slDistance = ViewBindings.findChildViewById(rootView, id);
      if (slDistance == null) {
        break missingId;
      }

      id = R.id.sl_from;
      TextView slFrom = ViewBindings.findChildViewById(rootView, id);
      if (slFrom == null) {
        break missingId;
      }

      id = R.id.sl_height_diff;
      TextView slHeightDiff = ViewBindings.findChildViewById(rootView, id);
      if (slHeightDiff == null) {
        break missingId;
      }

      id = R.id.sl_to;
      TextView slTo = ViewBindings.findChildViewById(rootView, id);
      if (slTo == null) {
        break missingId;
      }

      // This line is reached only when all four lookups returned non-null. The root cast assumes
      // the layout's top element is a LinearLayout.
      return new DataRowSightLineItemBinding((LinearLayout) rootView, slDistance, slFrom,
          slHeightDiff, slTo);
    }
    // id still holds the failed lookup's value, because each break happens right after id is set
    // for that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
