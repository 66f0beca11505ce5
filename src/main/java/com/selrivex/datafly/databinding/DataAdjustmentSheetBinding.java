/*
 * Binds the data_adjustment_sheet layout, a LinearLayout holding two buttons, to typed fields.
 * inflate creates the view tree and hands its root to bind, which finds both buttons by id before
 * constructing the binding.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

public final class DataAdjustmentSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button adjustmentBtn;

  @NonNull
  public final Button customBtn;

  private DataAdjustmentSheetBinding(@NonNull LinearLayout rootView, @NonNull Button adjustmentBtn,
      @NonNull Button customBtn) {
    this.rootView = rootView;
    this.adjustmentBtn = adjustmentBtn;
    this.customBtn = customBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataAdjustmentSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataAdjustmentSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. attachToRoot stays false so that the inflated
    // root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.data_adjustment_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataAdjustmentSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.adjustment_btn;
      Button adjustmentBtn = ViewBindings.findChildViewById(rootView, id);
      if (adjustmentBtn == null) {
        break missingId;
      }

      // Reached only if adjustment_btn exists. When both buttons are missing, only adjustment_btn
      // is reported.
      id = R.id.custom_btn;
      Button customBtn = ViewBindings.findChildViewById(rootView, id);
      if (customBtn == null) {
        break missingId;
      }

      // The root cast comes last. A root that is not a LinearLayout throws ClassCastException.
      return new DataAdjustmentSheetBinding((LinearLayout) rootView, adjustmentBtn, customBtn);
    }
    // Turning the id into its resource name makes the message name the absent view rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
