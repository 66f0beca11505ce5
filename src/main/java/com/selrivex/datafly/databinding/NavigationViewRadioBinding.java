/*
 * Binds the navigation_view_radio layout, a LinearLayout root holding a RadioButton with id
 * nav_view_item, to one public field. The inflate overloads build the tree and pass its root to
 * bind. bind checks the single required child and throws NullPointerException naming its id when
 * it is absent.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

public final class NavigationViewRadioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The nav_view_item id is shared with the other navigation bindings; in this layout it must be a
   * RadioButton.
   */
  @NonNull
  public final RadioButton navViewItem;

  private NavigationViewRadioBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton navViewItem) {
    this.rootView = rootView;
    this.navViewItem = navViewItem;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationViewRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container to resolve root layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationViewRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigation_view_radio, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationViewRadioBinding bind(@NonNull View rootView) {
    int id;
    // A missing RadioButton breaks out with id set to nav_view_item, which the exception reports.
    missingId: {
      id = R.id.nav_view_item;
      RadioButton navViewItem = ViewBindings.findChildViewById(rootView, id);
      if (navViewItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new NavigationViewRadioBinding((LinearLayout) rootView, navViewItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
