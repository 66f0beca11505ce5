/*
 * Binds the axial-force edit dialog, a ScrollView holding three TextInputLayout fields for the
 * measurer frequency, id and temperature. inflate produces the tree, and bind checks that each
 * field exists before wrapping the fields with the root.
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

public final class AxialForceEditDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each field is the TextInputLayout wrapper, not the inner edit text; the text is reached
   * through the wrapper.
   */
  @NonNull
  public final TextInputLayout axialForceMeasurerFrequency;

  @NonNull
  public final TextInputLayout axialForceMeasurerId;

  @NonNull
  public final TextInputLayout axialForceMeasurerTemperature;

  private AxialForceEditDialogBinding(@NonNull ScrollView rootView,
      @NonNull TextInputLayout axialForceMeasurerFrequency,
      @NonNull TextInputLayout axialForceMeasurerId,
      @NonNull TextInputLayout axialForceMeasurerTemperature) {
    this.rootView = rootView;
    this.axialForceMeasurerFrequency = axialForceMeasurerFrequency;
    this.axialForceMeasurerId = axialForceMeasurerId;
    this.axialForceMeasurerTemperature = axialForceMeasurerTemperature;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AxialForceEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates the dialog detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AxialForceEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even when the view is not attached to it.
    View root = inflater.inflate(R.layout.axial_force_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AxialForceEditDialogBinding bind(@NonNull View rootView) {
    // On a missing child view, id keeps its resource id for the error below.
    int id;
    missingId: {
      // Lookup order is frequency, id, temperature; the first missing field ends the search and is
      // the one reported.
      id = R.id.axial_force_measurer_frequency;
      TextInputLayout axialForceMeasurerFrequency = ViewBindings.findChildViewById(rootView, id);
      if (axialForceMeasurerFrequency == null) {
        break missingId;
      }

      id = R.id.axial_force_measurer_id;
      TextInputLayout axialForceMeasurerId = ViewBindings.findChildViewById(rootView, id);
      if (axialForceMeasurerId == null) {
        break missingId;
      }

      id = R.id.axial_force_measurer_temperature;
      TextInputLayout axialForceMeasurerTemperature = ViewBindings.findChildViewById(rootView, id);
      if (axialForceMeasurerTemperature == null) {
        break missingId;
      }

      // All three fields were found, so the ScrollView cast is the last check, and a different
      // root type throws a ClassCastException.
      return new AxialForceEditDialogBinding((ScrollView) rootView, axialForceMeasurerFrequency,
          axialForceMeasurerId, axialForceMeasurerTemperature);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the missing view's resource name; if only the id field is absent, it
    // ends in id/axial_force_measurer_id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
