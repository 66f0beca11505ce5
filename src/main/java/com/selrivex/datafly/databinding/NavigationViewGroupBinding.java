/*
 * Binds the navigation_view_group layout, a LinearLayout root holding an expand icon ImageView and
 * a title TextView, to two public fields. The inflate overloads build the tree and pass the root
 * to bind. bind finds expand_icon and then title, and constructs the binding only when both are
 * present. Otherwise a NullPointerException names the first missing id.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

public final class NavigationViewGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final TextView title;

  private NavigationViewGroupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView expandIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.expandIcon = expandIcon;
    this.title = title;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationViewGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and root layout params are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationViewGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigation_view_group, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationViewGroupBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks with id naming that view, so if expand_icon is found but title is
    // not, the message reports title.
    missingId: {
      id = R.id.expand_icon;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException.
      return new NavigationViewGroupBinding((LinearLayout) rootView, expandIcon, title);
    }
    // Reached only after a break; gives the readable resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
