/*
 * Binds the view_table_entry_cell layout, whose root is a single TextView with no child views to
 * look up. bind therefore only rejects null and casts the root.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrivex.datafly.R;

public final class ViewTableEntryCellBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewTableEntryCellBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTableEntryCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTableEntryCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is required when attachToParent is true. The TextView root is what the
    // binding keeps, whether or not it is attached.
    View root = inflater.inflate(R.layout.view_table_entry_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTableEntryCellBinding bind(@NonNull View rootView) {
    // The root is the only view, so null is the only failure checked here. A root that is not a
    // TextView fails with ClassCastException on the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewTableEntryCellBinding((TextView) rootView);
  }
}
