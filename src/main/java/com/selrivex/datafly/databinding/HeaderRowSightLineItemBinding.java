/*
 * Holds the root of the header_row_sight_line_item layout, which names no child views. Callers get
 * the LinearLayout root from getRoot, and bind only checks that the view is non-null and casts it.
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

public final class HeaderRowSightLineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private HeaderRowSightLineItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderRowSightLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment mean the caller places the returned row itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderRowSightLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached. A true attachToParent is handled by addView below,
    // which relies on a non-null parent.
    View root = inflater.inflate(R.layout.header_row_sight_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderRowSightLineItemBinding bind(@NonNull View rootView) {
    // This null check is the whole of the validation, because the layout has no child ids to
    // resolve.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a LinearLayout.
    return new HeaderRowSightLineItemBinding((LinearLayout) rootView);
  }
}
