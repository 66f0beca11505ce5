/*
 * Gives typed access to the twelve named children of the upload_list_item layout under its
 * LinearLayout root. These are text views for names, values and deformations, two LinearLayout
 * groups, a FrameLayout column, a CheckBox, an ImageView and an ImageButton. inflate creates the
 * tree and passes it to bind, which resolves the children one after another and constructs the
 * binding only after all are found. The first lookup that returns null stops the rest and throws a
 * NullPointerException naming that id, so no caller sees a binding with a null field.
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

/**
 * All fields are final and set once, so one instance can be kept with its row root and reused each
 * time the row's contents change.
 */
@SuppressWarnings("ALL")
public final class UploadListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout colIfReset;

  @NonNull
  public final TextView cumulativeDeform;

  @NonNull
  public final TextView currentDeform;

  @NonNull
  public final LinearLayout deformation;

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
   * Private so that instances come only from bind, after each of the twelve lookups has succeeded.
   */
  private UploadListItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout colIfReset,
      @NonNull TextView cumulativeDeform, @NonNull TextView currentDeform,
      @NonNull LinearLayout deformation, @NonNull TextView measuringName,
      @NonNull LinearLayout measuringPoint, @NonNull TextView measuringValue,
      @NonNull TextView monitoringName, @NonNull TextView monitoringValue, @NonNull ImageView none,
      @NonNull CheckBox ptIsReset, @NonNull ImageButton select) {
    this.rootView = rootView;
    this.colIfReset = colIfReset;
    this.cumulativeDeform = cumulativeDeform;
    this.currentDeform = currentDeform;
    this.deformation = deformation;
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
  public static UploadListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the LinearLayout root layout params that fit that parent without
    // attaching it. Attaching happens only through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.upload_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in alphabetical order of id name, col_if_reset first and select last, and each
    // writes id before searching, so a break leaves id naming the view that failed.
    missingId: {
      id = R.id.col_if_reset;
      FrameLayout colIfReset = ViewBindings.findChildViewById(rootView, id);
      if (colIfReset == null) {
        break missingId;
      }

      id = R.id.cumulative_deform;
      TextView cumulativeDeform = ViewBindings.findChildViewById(rootView, id);
      if (cumulativeDeform == null) {
        break missingId;
      }

      id = R.id.current_deform;
      TextView currentDeform = ViewBindings.findChildViewById(rootView, id);
      if (currentDeform == null) {
        break missingId;
      }

      id = R.id.deformation;
      LinearLayout deformation = ViewBindings.findChildViewById(rootView, id);
      if (deformation == null) {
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
      // The view under pt_is_reset must be a CheckBox; any other class throws ClassCastException
      // at this assignment instead of breaking out.
      CheckBox ptIsReset = ViewBindings.findChildViewById(rootView, id);
      if (ptIsReset == null) {
        break missingId;
      }

      id = R.id.select;
      ImageButton select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all twelve lookups passed; a root of another
      // type throws ClassCastException here.
      return new UploadListItemBinding((LinearLayout) rootView, colIfReset, cumulativeDeform,
          currentDeform, deformation, measuringName, measuringPoint, measuringValue, monitoringName,
          monitoringValue, none, ptIsReset, select);
    }
    // getResourceName gives "package:type/entry", e.g. "com.selrivex.datafly:id/pt_is_reset",
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with select absent, the first eleven lookups succeed, id ends as R.id.select, and
    // the message ends with ":id/select".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
