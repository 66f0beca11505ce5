/*
 * Wraps the main_activity_fab layout, whose root is itself an ExtendedFloatingActionButton, so
 * getRoot and rootFab return the same view. inflate builds the view and bind only casts it; no
 * child lookup takes place.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.selrivex.datafly.R;

public final class MainActivityFabBinding implements ViewBinding {
  @NonNull
  private final ExtendedFloatingActionButton rootView;

  @NonNull
  public final ExtendedFloatingActionButton rootFab;

  private MainActivityFabBinding(@NonNull ExtendedFloatingActionButton rootView,
      @NonNull ExtendedFloatingActionButton rootFab) {
    this.rootView = rootView;
    // Same object as rootView; the field exists so callers can reach the button by name.
    this.rootFab = rootFab;
  }

  @NonNull
  @Override
  public ExtendedFloatingActionButton getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityFabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityFabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_activity_fab, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityFabBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a null root would yield a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the button; the cast throws ClassCastException if the layout's root is a
    // different view class.
    ExtendedFloatingActionButton rootFab = (ExtendedFloatingActionButton) rootView;
    return new MainActivityFabBinding((ExtendedFloatingActionButton) rootView, rootFab);
  }
}
