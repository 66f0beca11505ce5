/*
 * Binds the about-dialog layout to typed fields for its icon and version text. inflate builds the
 * view tree and hands it to bind. bind looks up each required child and throws if one is missing;
 * otherwise it wraps the root and the children in a new binding.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

/**
 * Holds direct references to the views, so callers need no further findViewById calls after
 * binding.
 */
public final class AboutDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView versionName;

  private AboutDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView versionName) {
    this.rootView = rootView;
    this.icon = icon;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here and applied by addView below, so parent must be
    // non-null when it is true.
    View root = inflater.inflate(R.layout.about_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutDialogBinding bind(@NonNull View rootView) {
    // On a missing child view, id keeps its resource id for the error below.
    int id;
    missingId: {
      // This id comes from the platform's resources rather than from the app's R class.
      id = android.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      return new AboutDialogBinding((LinearLayout) rootView, icon, versionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
