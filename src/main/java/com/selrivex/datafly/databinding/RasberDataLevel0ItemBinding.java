/*
 * Gives typed access to the rasber_data_level0_item row: an action button, an expand marker, and
 * title and subtitle texts under a ConstraintLayout. Both inflate forms end in bind, which checks
 * the views in a fixed order: action_button, expandable_flag, subtitle, title. The first id not
 * found ends the search and is reported in the exception. A returned binding always has all four
 * views.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.selrivex.datafly.R;

/**
 * Binds R.layout.rasber_data_level0_item: an expandable group row with its match button.
 */
public final class RasberDataLevel0ItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageView expandableFlag;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * The argument order follows the order of the lookups in bind; the constructor is private, so
   * nothing else can pass views that were not checked.
   */
  private RasberDataLevel0ItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull ImageView expandableFlag,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.expandableFlag = expandableFlag;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RasberDataLevel0ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RasberDataLevel0ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; whether the row is added to it is decided by
    // attachToParent.
    View root = inflater.inflate(R.layout.rasber_data_level0_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RasberDataLevel0ItemBinding bind(@NonNull View rootView) {
    // The first missing view is the one reported.
    int id;
    // Each id is stored before its lookup, so after a break, id names the first absent view. If
    // only title is missing, for example, the message names title.
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.expandable_flag;
      ImageView expandableFlag = ViewBindings.findChildViewById(rootView, id);
      if (expandableFlag == null) {
        break missingId;
      }

      // The lookup searches only under this root, so the subtitle and title ids resolve to this
      // row's own views even if other layouts use the same ids.
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws; the four views are passed in the
      // constructor's parameter order.
      return new RasberDataLevel0ItemBinding((ConstraintLayout) rootView, actionButton,
          expandableFlag, subtitle, title);
    }
    // Converting the id to its resource name lets the message identify the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
