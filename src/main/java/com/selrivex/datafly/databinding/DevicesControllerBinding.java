/*
 * Inflates the devices_controller layout into a FrameLayout root and exposes three EmptyView
 * children and a RecyclerView. inflate produces the view tree and bind resolves the four children
 * by id. bind fails on the first child that is absent, so a returned holder always carries all
 * four. The fields are public and final, so callers read them directly after binding.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;
import com.selrivex.datafly.widget.EmptyView;

public final class DevicesControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyView emptyViewBtDisabled;

  @NonNull
  public final EmptyView emptyViewLackPermission;

  @NonNull
  public final EmptyView emptyViewNoPaired;

  @NonNull
  public final RecyclerView recycler;

  private DevicesControllerBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyView emptyViewBtDisabled, @NonNull EmptyView emptyViewLackPermission,
      @NonNull EmptyView emptyViewNoPaired, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.emptyViewBtDisabled = emptyViewBtDisabled;
    this.emptyViewLackPermission = emptyViewLackPermission;
    this.emptyViewNoPaired = emptyViewNoPaired;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevicesControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // This forwards to the full form with a null parent and attachToParent false, so the caller
    // owns placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevicesControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, even when attachToParent is true. Attachment is done separately so
    // that bind always receives the FrameLayout root rather than the parent.
    View root = inflater.inflate(R.layout.devices_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevicesControllerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The three empty views are checked before the recycler, in the order written. If both
    // empty_view_no_paired and recycler were absent, only empty_view_no_paired would be reported.
    missingId: {
      id = R.id.empty_view_bt_disabled;
      // findChildViewById searches the views under rootView and returns null when the id is not
      // found. The null check below turns that into the error path.
      EmptyView emptyViewBtDisabled = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewBtDisabled == null) {
        break missingId;
      }

      id = R.id.empty_view_lack_permission;
      EmptyView emptyViewLackPermission = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLackPermission == null) {
        break missingId;
      }

      id = R.id.empty_view_no_paired;
      EmptyView emptyViewNoPaired = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewNoPaired == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a FrameLayout. Otherwise a
      // ClassCastException is raised even though every child was found.
      return new DevicesControllerBinding((FrameLayout) rootView, emptyViewBtDisabled,
          emptyViewLackPermission, emptyViewNoPaired, recycler);
    }
    // getResourceName turns the leftover id into its name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
