/*
 * Binds the navigation_view_checkbox layout, a LinearLayout root holding a CheckBox with id
 * nav_view_item, to one public field. The inflate overloads build the tree and pass its root to
 * bind. bind checks the single required child and throws NullPointerException naming nav_view_item
 * when it is absent.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

public final class NavigationViewCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same nav_view_item id is read as a CheckedTextView, Spinner or RadioButton in the sibling
   * navigation bindings; here it must be a CheckBox.
   */
  @NonNull
  public final CheckBox navViewItem;

  private NavigationViewCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox navViewItem) {
    this.rootView = rootView;
    this.navViewItem = navViewItem;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationViewCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container to resolve root layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationViewCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigation_view_checkbox, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationViewCheckboxBinding bind(@NonNull View rootView) {
    int id;
    // If nav_view_item is absent, the break leaves id set to it for the message below.
    missingId: {
      id = R.id.nav_view_item;
      CheckBox navViewItem = ViewBindings.findChildViewById(rootView, id);
      if (navViewItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new NavigationViewCheckboxBinding((LinearLayout) rootView, navViewItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
