/*
 * Wraps the header_row_point_item layout, which exposes no child views, so the holder keeps only
 * the LinearLayout root. inflate creates the view and bind just checks and casts it.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrivex.datafly.R;

public final class HeaderRowPointItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private HeaderRowPointItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderRowPointItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderRowPointItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other holders, inflation does not attach, so addView handles attachment and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.header_row_point_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderRowPointItemBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only place a null root is rejected.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root that is not a LinearLayout fails with ClassCastException.
    return new HeaderRowPointItemBinding((LinearLayout) rootView);
  }
}
