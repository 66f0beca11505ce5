/*
 * Binds the water_level_item layout, a ConstraintLayout root with one Button and two TextViews.
 * inflate builds the tree and hands it to bind, which resolves row_button, subtitle and title in
 * that order. bind either returns a binding holding all three or throws a NullPointerException
 * with the resource name of the first one it could not find.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

public final class WaterLevelItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button rowButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private WaterLevelItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button rowButton,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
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
  public static WaterLevelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaterLevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached during inflation so the add below is explicit; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.water_level_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaterLevelItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Example: with row_button present and subtitle absent, the break leaves id equal to
      // R.id.subtitle, so the message names subtitle and title is never looked up.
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

      // The root must be a ConstraintLayout for this cast to succeed.
      return new WaterLevelItemBinding((ConstraintLayout) rootView, rowButton, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
