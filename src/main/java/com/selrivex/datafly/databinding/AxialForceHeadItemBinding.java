/*
 * Binds the axial-force header row: a ConstraintLayout with title, subtitle and attribute-type
 * texts, an expandable-flag image and a row button. inflate creates the row and bind resolves the
 * five children in turn. bind throws on the first absent child; otherwise it returns a binding
 * that keeps the root and all five children.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

/**
 * One instance per inflated row; its fields point only at that row's views.
 */
public final class AxialForceHeadItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView attrType;

  @NonNull
  public final ImageView expandableFlag;

  @NonNull
  public final Button rowButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private AxialForceHeadItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView attrType, @NonNull ImageView expandableFlag, @NonNull Button rowButton,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.attrType = attrType;
    this.expandableFlag = expandableFlag;
    this.rowButton = rowButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AxialForceHeadItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout_ attributes on the layout's root are not turned
    // into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AxialForceHeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.axial_force_head_item, parent, false);
    // When true, the row is added to the parent after inflation, so parent must be non-null in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AxialForceHeadItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id keeps its resource id for the error below.
    int id;
    missingId: {
      // Five lookups run in the order attr_type, expandable_flag, row_button, subtitle, title; a
      // layout lacking both row_button and title reports row_button.
      id = R.id.attr_type;
      TextView attrType = ViewBindings.findChildViewById(rootView, id);
      if (attrType == null) {
        break missingId;
      }

      id = R.id.expandable_flag;
      ImageView expandableFlag = ViewBindings.findChildViewById(rootView, id);
      if (expandableFlag == null) {
        break missingId;
      }

      id = R.id.row_button;
      Button rowButton = ViewBindings.findChildViewById(rootView, id);
      if (rowButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Cast to ConstraintLayout; a layout with another root type fails here with a
      // ClassCastException.
      return new AxialForceHeadItemBinding((ConstraintLayout) rootView, attrType, expandableFlag,
          rowButton, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
