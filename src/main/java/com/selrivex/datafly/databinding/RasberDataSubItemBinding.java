/*
 * Gives typed access to the rasber_data_sub_item row: a matched marker plus title and subtitle
 * texts on a ConstraintLayout root. inflate creates the tree and hands its root to bind. bind
 * resolves matched_flag, then subtitle, then title. The first view that cannot be found is named
 * in the exception, so a returned binding has every view in place.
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

import com.selrivex.datafly.R;

/**
 * Binds R.layout.rasber_data_sub_item: one probe record with its size and matched flag.
 */
public final class RasberDataSubItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView matchedFlag;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private so that every binding comes from bind with all three views checked.
   */
  private RasberDataSubItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView matchedFlag, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.matchedFlag = matchedFlag;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RasberDataSubItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RasberDataSubItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below rather than by the inflater, so the view passed to bind is
    // always the layout's root, not the parent.
    View root = inflater.inflate(R.layout.rasber_data_sub_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RasberDataSubItemBinding bind(@NonNull View rootView) {
    // The first missing view is the one reported.
    int id;
    // id is assigned before each lookup; a break therefore leaves id naming the absent view, and
    // the views after it are not searched.
    missingId: {
      id = R.id.matched_flag;
      ImageView matchedFlag = ViewBindings.findChildViewById(rootView, id);
      if (matchedFlag == null) {
        break missingId;
      }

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

      // A root of any type other than ConstraintLayout fails at this cast.
      return new RasberDataSubItemBinding((ConstraintLayout) rootView, matchedFlag, subtitle,
          title);
    }
    // The name from getResourceName, not the raw int, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
