/*
 * Binds the bt_device_item list row: a ConstraintLayout with a MaterialCircleIconView, a pin image
 * button, and title and subtitle texts. inflate creates the row and hands it to bind. bind
 * resolves the four children in order and throws on the first missing one, naming it by its
 * resource name.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;
import com.selrivex.datafly.widget.MaterialCircleIconView;

public final class BtDeviceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup result is assigned to this app-defined view type, so the view with this id must be
   * that class or the assignment fails with a ClassCastException.
   */
  @NonNull
  public final MaterialCircleIconView image;

  @NonNull
  public final ImageButton pin;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private BtDeviceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCircleIconView image, @NonNull ImageButton pin, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.pin = pin;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BtDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: the row is created but attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BtDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bt_device_item, parent, false);
    if (attachToParent) {
      // Attaching is done here, after inflation, rather than by the inflater.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BtDeviceItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id keeps its resource id for the error below.
    int id;
    missingId: {
      // The order is image, pin, subtitle, title; with pin and title both missing, the message
      // names pin.
      id = R.id.image;
      MaterialCircleIconView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.pin;
      ImageButton pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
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

      // All four children exist at this point, so the ConstraintLayout cast is the only remaining
      // requirement on the layout.
      return new BtDeviceItemBinding((ConstraintLayout) rootView, image, pin, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
