/*
 * Binds the water_level_edit_dialog layout: a ScrollView root containing two TextInputLayout
 * fields, tubeHeadDepth and tubeHeadElevation. Inflation routes through bind, which finds both
 * fields under the root in that order. If either is absent, bind throws a NullPointerException
 * naming the first ID it could not find.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.selrivex.datafly.R;

public final class WaterLevelEditDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputLayout tubeHeadDepth;

  @NonNull
  public final TextInputLayout tubeHeadElevation;

  private WaterLevelEditDialogBinding(@NonNull ScrollView rootView,
      @NonNull TextInputLayout tubeHeadDepth, @NonNull TextInputLayout tubeHeadElevation) {
    this.rootView = rootView;
    this.tubeHeadDepth = tubeHeadDepth;
    this.tubeHeadElevation = tubeHeadElevation;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WaterLevelEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaterLevelEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and then added by hand. When attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.water_level_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaterLevelEditDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // The fields hold the TextInputLayout containers themselves. If tube_head_depth is absent,
      // id stays at R.id.tube_head_depth and tube_head_elevation is never searched.
      id = R.id.tube_head_depth;
      TextInputLayout tubeHeadDepth = ViewBindings.findChildViewById(rootView, id);
      if (tubeHeadDepth == null) {
        break missingId;
      }

      id = R.id.tube_head_elevation;
      TextInputLayout tubeHeadElevation = ViewBindings.findChildViewById(rootView, id);
      if (tubeHeadElevation == null) {
        break missingId;
      }

      // Requires the root to be a ScrollView.
      return new WaterLevelEditDialogBinding((ScrollView) rootView, tubeHeadDepth,
          tubeHeadElevation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
