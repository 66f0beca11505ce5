/*
 * Binds the user_detail_controller layout, whose FrameLayout root contains a ProgressBar and a
 * RecyclerView. Either inflate overload creates the tree and forwards it to bind. bind requires
 * both children to exist under the root and otherwise throws, naming the first one it could not
 * find.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

public final class UserDetailControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  private UserDetailControllerBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progress, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.progress = progress;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDetailControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserDetailControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The binding root is always the inflated layout, even when it is added to parent below.
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.user_detail_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserDetailControllerBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // progress is checked first, so if both children are absent, the error names progress rather
      // than recycler.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // This cast succeeds only if the root is a FrameLayout.
      return new UserDetailControllerBinding((FrameLayout) rootView, progress, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
