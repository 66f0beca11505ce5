/*
 * Wraps the chip_group_item layout, whose root view is itself a ChipGroup, so callers get typed
 * access to it. Both inflate overloads funnel into bind, which does no child lookups and only
 * casts the root.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;
import com.selrivex.datafly.R;

public final class ChipGroupItemBinding implements ViewBinding {
  @NonNull
  private final ChipGroup rootView;

  /**
   * Same object as rootView, because bind passes the one cast view for both fields.
   */
  @NonNull
  public final ChipGroup chipGroup;

  private ChipGroupItemBinding(@NonNull ChipGroup rootView, @NonNull ChipGroup chipGroup) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
  }

  @Override
  @NonNull
  public ChipGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only lends layout params, and attaching is left to
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.chip_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipGroupItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed and yield a binding with null fields, so null is rejected up
    // front.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ChipGroup chipGroup = (ChipGroup) rootView;

    return new ChipGroupItemBinding((ChipGroup) rootView, chipGroup);
  }
}
