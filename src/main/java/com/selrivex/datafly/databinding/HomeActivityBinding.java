/*
 * Binds the home_activity layout, whose root is a DataFlyCoordinatorLayout. It resolves the app
 * bar, bottom navigation, controller container, tab layout and toolbar, plus an included
 * fab_layout whose own children are bound by MainActivityFabBinding. bind walks these ids in a
 * fixed order and stops at the first missing one. rootCoordinator is not looked up; it is the root
 * itself. A returned holder therefore always has every field set, and rootView and rootCoordinator
 * refer to the same object.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.DataFlyAppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.selrivex.datafly.R;
import com.selrivex.datafly.widget.DataFlyBottomNavigationView;
import com.selrivex.datafly.widget.DataFlyChangeHandlerFrameLayout;
import com.selrivex.datafly.widget.DataFlyCoordinatorLayout;

public final class HomeActivityBinding implements ViewBinding {
  @NonNull
  private final DataFlyCoordinatorLayout rootView;

  @NonNull
  public final DataFlyAppBarLayout appbar;

  @NonNull
  public final DataFlyBottomNavigationView bottomNav;

  @NonNull
  public final DataFlyChangeHandlerFrameLayout controllerContainer;

  /**
   * This field is a nested holder rather than a view. It is built from the fab_layout child, and
   * its views are reached through it.
   */
  @NonNull
  public final MainActivityFabBinding fabLayout;

  /**
   * This is the same object as rootView, exposed publicly because getRoot is the only other way to
   * reach the root.
   */
  @NonNull
  public final DataFlyCoordinatorLayout rootCoordinator;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final MaterialToolbar toolbar;

  private HomeActivityBinding(@NonNull DataFlyCoordinatorLayout rootView,
      @NonNull DataFlyAppBarLayout appbar, @NonNull DataFlyBottomNavigationView bottomNav,
      @NonNull DataFlyChangeHandlerFrameLayout controllerContainer,
      @NonNull MainActivityFabBinding fabLayout,
      @NonNull DataFlyCoordinatorLayout rootCoordinator, @NonNull TabLayout tabs,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomNav = bottomNav;
    this.controllerContainer = controllerContainer;
    this.fabLayout = fabLayout;
    this.rootCoordinator = rootCoordinator;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DataFlyCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent, so the activity root is inflated detached and left for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the coordinator root itself is what reaches bind. A true
    // attachToParent requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.home_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in order (appbar, bottom_nav, controller_container, fab_layout, tabs, toolbar),
    // and id is updated before each one. A missing tabs view is therefore reported only if every
    // earlier child exists.
    missingId: {
      id = R.id.appbar;
      DataFlyAppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottom_nav;
      DataFlyBottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.controller_container;
      DataFlyChangeHandlerFrameLayout controllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (controllerContainer == null) {
        break missingId;
      }

      id = R.id.fab_layout;
      // The include is looked up as a plain View because its binding is built separately on the
      // next line.
      View fabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout == null) {
        break missingId;
      }
      // Failures inside the included layout are raised by MainActivityFabBinding.bind, not by this
      // method's error path, so its message comes from that class.
      MainActivityFabBinding binding_fabLayout = MainActivityFabBinding.bind(fabLayout);

      // No lookup and no id update are needed here. The cast requires the top view to be a
      // DataFlyCoordinatorLayout and throws ClassCastException if it is not.
      DataFlyCoordinatorLayout rootCoordinator = (DataFlyCoordinatorLayout) rootView;

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, giving the same object as
      // rootCoordinator.
      return new HomeActivityBinding((DataFlyCoordinatorLayout) rootView, appbar, bottomNav,
          controllerContainer, binding_fabLayout, rootCoordinator, tabs, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id names the last lookup that returned null, turned into its resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
