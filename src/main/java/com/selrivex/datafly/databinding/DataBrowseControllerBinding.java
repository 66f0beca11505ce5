/*
 * Binds the data_browse_controller layout, a FrameLayout root with a ViewPager, a ProgressBar and
 * the app's RevealAnimationView, into final typed fields. Both inflate overloads reach bind. bind
 * looks the three children up by id in a fixed order and builds the binding only if every one is
 * present.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.selrivex.datafly.R;
import com.selrivex.datafly.widget.RevealAnimationView;

public final class DataBrowseControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RevealAnimationView revealView;

  private DataBrowseControllerBinding(@NonNull FrameLayout rootView, @NonNull ViewPager pager,
      @NonNull ProgressBar progress, @NonNull RevealAnimationView revealView) {
    this.rootView = rootView;
    this.pager = pager;
    this.progress = progress;
    this.revealView = revealView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataBrowseControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataBrowseControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the inflated root itself, which bind needs. The
    // parent only lends layout params, and addView then needs it non-null.
    View root = inflater.inflate(R.layout.data_browse_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataBrowseControllerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.pager;
      // The result type comes from the assignment, so a view with this id that is not a ViewPager
      // throws ClassCastException here rather than giving null.
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.reveal_view;
      RevealAnimationView revealView = ViewBindings.findChildViewById(rootView, id);
      if (revealView == null) {
        break missingId;
      }

      // The root is cast last. A root other than a FrameLayout throws ClassCastException.
      return new DataBrowseControllerBinding((FrameLayout) rootView, pager, progress, revealView);
    }
    // With only reveal_view absent, id is R.id.reveal_view here and the message ends in
    // id/reveal_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
