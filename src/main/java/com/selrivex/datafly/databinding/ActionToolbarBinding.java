/*
 * Binds the action-toolbar layout, whose root is a FrameLayout holding a menu view. inflate
 * inflates the layout and forwards it to bind. bind casts the root, finds the one required menu
 * child and throws a NullPointerException naming the id if the menu is absent.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

public final class ActionToolbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as the root view, exposed under its layout id as well.
   */
  @NonNull
  public final FrameLayout actionToolbar;

  @NonNull
  public final ActionMenuView menu;

  private ActionToolbarBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout actionToolbar,
      @NonNull ActionMenuView menu) {
    this.rootView = rootView;
    this.actionToolbar = actionToolbar;
    this.menu = menu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_toolbar, parent, false);
    // The parent is used for layout params during inflation, but the view is only added to it when
    // asked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionToolbarBinding bind(@NonNull View rootView) {
    // The root view itself is the action toolbar.
    FrameLayout actionToolbar = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.menu;
      ActionMenuView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      return new ActionToolbarBinding((FrameLayout) rootView, actionToolbar, menu);
    }
    // getResourceName yields a name of the form package:id/entry, so the message names the missing
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
