/*
 * Binds the work_place_item layout, a LinearLayout root with a MaterialCircleIconView, an inner
 * LinearLayout, a ProgressBar and two TextViews. Three of the five IDs come from the platform's
 * android.R.id set and two from the app's R.id, so the layout must declare those children with
 * matching IDs from each. bind checks the children in field order. It either returns a fully
 * populated binding or throws a NullPointerException naming the first ID it could not find.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;
import com.selrivex.datafly.widget.MaterialCircleIconView;

public final class WorkPlaceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCircleIconView icon;

  @NonNull
  public final LinearLayout placeInfo;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private WorkPlaceItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCircleIconView icon, @NonNull LinearLayout placeInfo,
      @NonNull ProgressBar progress, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.icon = icon;
    this.placeInfo = placeInfo;
    this.progress = progress;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkPlaceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkPlaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the explicit add below requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.work_place_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkPlaceItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // The view under android.R.id.icon must be a MaterialCircleIconView. findChildViewById
      // returns a generic type, so a different view class under that ID fails with
      // ClassCastException at this assignment.
      id = android.R.id.icon;
      MaterialCircleIconView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.place_info;
      LinearLayout placeInfo = ViewBindings.findChildViewById(rootView, id);
      if (placeInfo == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // text1 and text2 are platform IDs, so when one is absent getResourceName reports it in the
      // android package, as android:id/text1, rather than under the app's package.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout.
      return new WorkPlaceItemBinding((LinearLayout) rootView, icon, placeInfo, progress, text1,
          text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
