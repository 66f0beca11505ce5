/*
 * Inflates or binds the pager controller layout, whose root view is the ViewPager. Both inflate
 * overloads end in bind, which casts the root and stores it as both rootView and pager.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.selrivex.datafly.R;

/**
 * Binds R.layout.pager_controller. The root is the ViewPager itself, so pager and rootView are
 * one object.
 */
public final class PagerControllerBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager pager;

  private PagerControllerBinding(@NonNull ViewPager rootView, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters; addView below attaches it when
    // asked.
    View root = inflater.inflate(R.layout.pager_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerControllerBinding bind(@NonNull View rootView) {
    // There is no child to look up, so only a null root is rejected, with NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ViewPager throws ClassCastException here.
    ViewPager pager = (ViewPager) rootView;

    return new PagerControllerBinding((ViewPager) rootView, pager);
  }
}
