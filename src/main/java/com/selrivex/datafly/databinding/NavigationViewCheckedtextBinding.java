/*
 * Binds the navigation_view_checkedtext layout, a LinearLayout root holding a CheckedTextView with
 * id nav_view_item, to one public field. The inflate overloads build the tree and pass its root to
 * bind. bind checks the single required child and throws NullPointerException naming its id if it
 * is missing.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

public final class NavigationViewCheckedtextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares the nav_view_item id with the checkbox, radio and grade bindings, but here the view
   * must be a CheckedTextView.
   */
  @NonNull
  public final CheckedTextView navViewItem;

  private NavigationViewCheckedtextBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView navViewItem) {
    this.rootView = rootView;
    this.navViewItem = navViewItem;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationViewCheckedtextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and root layout params stay unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationViewCheckedtextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigation_view_checkedtext, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationViewCheckedtextBinding bind(@NonNull View rootView) {
    int id;
    // A missing CheckedTextView breaks out with id set to nav_view_item, which the exception
    // message reports.
    missingId: {
      id = R.id.nav_view_item;
      CheckedTextView navViewItem = ViewBindings.findChildViewById(rootView, id);
      if (navViewItem == null) {
        break missingId;
      }

      // Requires a LinearLayout root; otherwise the cast throws ClassCastException.
      return new NavigationViewCheckedtextBinding((LinearLayout) rootView, navViewItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
