/*
 * Holds typed references to the views of the upload_list_item_data_hd layout. Its LinearLayout
 * root has twelve required children: a FrameLayout, six TextViews, two LinearLayouts, an
 * ImageView, a CheckBox and an ImageButton. Callers either inflate the layout through one of the
 * inflate overloads, which both end in bind, or call bind on a root they already have. bind
 * resolves every child in a fixed order and stops at the first one it cannot find, throwing a
 * NullPointerException with that ID's resource name. A returned instance therefore has every
 * public field set.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

public final class UploadListItemDataHdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout colIfReset;

  @NonNull
  public final TextView cumulativeDisplacement;

  @NonNull
  public final TextView currentDisplacement;

  @NonNull
  public final LinearLayout displacement;

  @NonNull
  public final TextView measuringName;

  @NonNull
  public final LinearLayout measuringPoint;

  @NonNull
  public final TextView measuringValue;

  @NonNull
  public final TextView monitoringName;

  @NonNull
  public final TextView monitoringValue;

  @NonNull
  public final ImageView none;

  @NonNull
  public final CheckBox ptIsReset;

  @NonNull
  public final ImageButton select;

  /**
   * Private, so instances come only from bind, which passes only views it has already found to be
   * non-null.
   */
  private UploadListItemDataHdBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout colIfReset, @NonNull TextView cumulativeDisplacement,
      @NonNull TextView currentDisplacement, @NonNull LinearLayout displacement,
      @NonNull TextView measuringName, @NonNull LinearLayout measuringPoint,
      @NonNull TextView measuringValue, @NonNull TextView monitoringName,
      @NonNull TextView monitoringValue, @NonNull ImageView none, @NonNull CheckBox ptIsReset,
      @NonNull ImageButton select) {
    this.rootView = rootView;
    this.colIfReset = colIfReset;
    this.cumulativeDisplacement = cumulativeDisplacement;
    this.currentDisplacement = currentDisplacement;
    this.displacement = displacement;
    this.measuringName = measuringName;
    this.measuringPoint = measuringPoint;
    this.measuringValue = measuringValue;
    this.monitoringName = monitoringName;
    this.monitoringValue = monitoringValue;
    this.none = none;
    this.ptIsReset = ptIsReset;
    this.select = select;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadListItemDataHdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadListItemDataHdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent can still supply layout params for the root
    // while the adding is done explicitly below; the value kept is the inflated layout, not the
    // parent.
    View root = inflater.inflate(R.layout.upload_list_item_data_hd, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadListItemDataHdBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Each assignment to id comes before its lookup, so a break leaves id naming the view just
      // missed. For example, if col_if_reset is found but cumulative_displacement is not, the
      // second check breaks with id equal to R.id.cumulative_displacement, and the later ten IDs
      // are never searched.
      id = R.id.col_if_reset;
      FrameLayout colIfReset = ViewBindings.findChildViewById(rootView, id);
      if (colIfReset == null) {
        break missingId;
      }

      id = R.id.cumulative_displacement;
      TextView cumulativeDisplacement = ViewBindings.findChildViewById(rootView, id);
      if (cumulativeDisplacement == null) {
        break missingId;
      }

      id = R.id.current_displacement;
      TextView currentDisplacement = ViewBindings.findChildViewById(rootView, id);
      if (currentDisplacement == null) {
        break missingId;
      }

      id = R.id.displacement;
      LinearLayout displacement = ViewBindings.findChildViewById(rootView, id);
      if (displacement == null) {
        break missingId;
      }

      id = R.id.measuring_name;
      TextView measuringName = ViewBindings.findChildViewById(rootView, id);
      if (measuringName == null) {
        break missingId;
      }

      id = R.id.measuring_point;
      LinearLayout measuringPoint = ViewBindings.findChildViewById(rootView, id);
      if (measuringPoint == null) {
        break missingId;
      }

      id = R.id.measuring_value;
      TextView measuringValue = ViewBindings.findChildViewById(rootView, id);
      if (measuringValue == null) {
        break missingId;
      }

      id = R.id.monitoring_name;
      TextView monitoringName = ViewBindings.findChildViewById(rootView, id);
      if (monitoringName == null) {
        break missingId;
      }

      id = R.id.monitoring_value;
      TextView monitoringValue = ViewBindings.findChildViewById(rootView, id);
      if (monitoringValue == null) {
        break missingId;
      }

      id = R.id.none;
      ImageView none = ViewBindings.findChildViewById(rootView, id);
      if (none == null) {
        break missingId;
      }

      id = R.id.pt_is_reset;
      CheckBox ptIsReset = ViewBindings.findChildViewById(rootView, id);
      if (ptIsReset == null) {
        break missingId;
      }

      id = R.id.select;
      ImageButton select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      // The cast assumes the root itself is a LinearLayout. The child checks above do not test the
      // root type, so a different root fails here with ClassCastException after all lookups
      // succeeded.
      return new UploadListItemDataHdBinding((LinearLayout) rootView, colIfReset,
          cumulativeDisplacement, currentDisplacement, displacement, measuringName, measuringPoint,
          measuringValue, monitoringName, monitoringValue, none, ptIsReset, select);
    }
    // Reached only through a break, since the block otherwise returns. getResourceName turns the
    // numeric ID into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
