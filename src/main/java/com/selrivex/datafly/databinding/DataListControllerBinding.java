/*
 * Binds the data_list_controller layout, a FrameLayout root holding the app's ActionToolbar and
 * EmptyView plus a ProgressBar and a RecyclerView, to typed fields. inflate builds the tree and
 * delegates to bind. bind checks the four ids in order and throws on the first absent one, so
 * every field of a returned binding is non-null.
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
import com.selrivex.datafly.widget.ActionToolbar;
import com.selrivex.datafly.widget.EmptyView;

public final class DataListControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ActionToolbar actionToolbar;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  private DataListControllerBinding(@NonNull FrameLayout rootView,
      @NonNull ActionToolbar actionToolbar, @NonNull EmptyView emptyView,
      @NonNull ProgressBar progress, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.actionToolbar = actionToolbar;
    this.emptyView = emptyView;
    this.progress = progress;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataListControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataListControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root handed to bind. A true
    // attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.data_list_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataListControllerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.action_toolbar;
      // The cast at this assignment checks the type, so the view under this id must be an
      // ActionToolbar.
      ActionToolbar actionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (actionToolbar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // R.id.progress and R.id.recycler are also used by other bindings here. The search stays
      // beneath this root, so the shared ids do not collide.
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

      // A root that is not a FrameLayout throws ClassCastException at this cast.
      return new DataListControllerBinding((FrameLayout) rootView, actionToolbar, emptyView,
          progress, recycler);
    }
    // If both progress and recycler are missing, id was last set to R.id.progress, so only
    // progress is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
