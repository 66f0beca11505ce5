/*
 * Binds the custom-adjustment layout: two MinMaxNumberPicker widgets and a radio group with two
 * radio buttons under a LinearLayout root. inflate creates the tree and delegates to bind. bind
 * checks the five required children in a fixed order and builds the binding only when all are
 * found.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;
import com.selrivex.datafly.widget.MinMaxNumberPicker;

public final class AdjustmentCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MinMaxNumberPicker alphaColumns;

  @NonNull
  public final MinMaxNumberPicker mSigmaColumns;

  @NonNull
  public final RadioButton radioDist;

  @NonNull
  public final RadioButton radioDistSquare;

  /**
   * The group is looked up separately from its two buttons, so all three must carry their own ids
   * in the layout.
   */
  @NonNull
  public final RadioGroup radioGroup;

  private AdjustmentCustomBinding(@NonNull LinearLayout rootView,
      @NonNull MinMaxNumberPicker alphaColumns, @NonNull MinMaxNumberPicker mSigmaColumns,
      @NonNull RadioButton radioDist, @NonNull RadioButton radioDistSquare,
      @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.alphaColumns = alphaColumns;
    this.mSigmaColumns = mSigmaColumns;
    this.radioDist = radioDist;
    this.radioDistSquare = radioDistSquare;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdjustmentCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root stays detached and gets no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdjustmentCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adjustment_custom, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdjustmentCustomBinding bind(@NonNull View rootView) {
    // On a missing child view, id keeps its resource id for the error below.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing only the first is reported;
      // with both pickers absent, for example, the message names alpha_columns.
      id = R.id.alpha_columns;
      MinMaxNumberPicker alphaColumns = ViewBindings.findChildViewById(rootView, id);
      if (alphaColumns == null) {
        break missingId;
      }

      id = R.id.m_sigma_columns;
      MinMaxNumberPicker mSigmaColumns = ViewBindings.findChildViewById(rootView, id);
      if (mSigmaColumns == null) {
        break missingId;
      }

      id = R.id.radio_dist;
      RadioButton radioDist = ViewBindings.findChildViewById(rootView, id);
      if (radioDist == null) {
        break missingId;
      }

      id = R.id.radio_dist_square;
      RadioButton radioDistSquare = ViewBindings.findChildViewById(rootView, id);
      if (radioDistSquare == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a layout with another root type fails with a
      // ClassCastException.
      return new AdjustmentCustomBinding((LinearLayout) rootView, alphaColumns, mSigmaColumns,
          radioDist, radioDistSquare, radioGroup);
    }
    // Reached only through a break, after one of the lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
