/*
 * Binds the navigation_view_grade layout, a LinearLayout root holding a Spinner and three
 * TextViews, to four public fields. The inflate overloads build the tree and pass the root to
 * bind. bind looks up nav_view_item, then nav_view_item1, nav_view_item2 and nav_view_item3 in
 * that order, and constructs the binding only when all four exist. Otherwise it throws
 * NullPointerException naming the first absent id.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

public final class NavigationViewGradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here nav_view_item is a Spinner, while the checkbox, checked-text and radio bindings read the
   * same id as other widget types.
   */
  @NonNull
  public final Spinner navViewItem;

  /**
   * The numbered fields are separate TextViews with their own ids, not positions inside the
   * Spinner.
   */
  @NonNull
  public final TextView navViewItem1;

  @NonNull
  public final TextView navViewItem2;

  @NonNull
  public final TextView navViewItem3;

  private NavigationViewGradeBinding(@NonNull LinearLayout rootView, @NonNull Spinner navViewItem,
      @NonNull TextView navViewItem1, @NonNull TextView navViewItem2,
      @NonNull TextView navViewItem3) {
    this.rootView = rootView;
    this.navViewItem = navViewItem;
    this.navViewItem1 = navViewItem1;
    this.navViewItem2 = navViewItem2;
    this.navViewItem3 = navViewItem3;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationViewGradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so root layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationViewGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; a non-null parent only supplies LayoutParams, and attaching is done
    // below.
    View root = inflater.inflate(R.layout.navigation_view_grade, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationViewGradeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks with id still holding that view; for example, if the Spinner and
    // nav_view_item1 are found but nav_view_item2 is not, the message names nav_view_item2 and
    // nav_view_item3 is never checked.
    missingId: {
      id = R.id.nav_view_item;
      Spinner navViewItem = ViewBindings.findChildViewById(rootView, id);
      if (navViewItem == null) {
        break missingId;
      }

      id = R.id.nav_view_item1;
      TextView navViewItem1 = ViewBindings.findChildViewById(rootView, id);
      if (navViewItem1 == null) {
        break missingId;
      }

      id = R.id.nav_view_item2;
      TextView navViewItem2 = ViewBindings.findChildViewById(rootView, id);
      if (navViewItem2 == null) {
        break missingId;
      }

      id = R.id.nav_view_item3;
      TextView navViewItem3 = ViewBindings.findChildViewById(rootView, id);
      if (navViewItem3 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new NavigationViewGradeBinding((LinearLayout) rootView, navViewItem, navViewItem1,
          navViewItem2, navViewItem3);
    }
    // Runs only after a break; converts the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
