/*
 * Wraps the upload_list_statistic_header layout, a LinearLayout root holding five TextViews and
 * one ImageView. The inflate overloads build the view tree and pass it to bind. bind looks up the
 * six children in field order and builds the binding only if all of them are present. Otherwise it
 * throws a NullPointerException carrying the resource name of the first ID it could not find.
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

public final class UploadListStatisticHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerDeform;

  @NonNull
  public final TextView headerIfReset;

  @NonNull
  public final TextView headerMonitoringName;

  @NonNull
  public final ImageView headerMore;

  @NonNull
  public final TextView statisticCumulativeMax;

  @NonNull
  public final TextView statisticSingleMax;

  private UploadListStatisticHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headerDeform, @NonNull TextView headerIfReset,
      @NonNull TextView headerMonitoringName, @NonNull ImageView headerMore,
      @NonNull TextView statisticCumulativeMax, @NonNull TextView statisticSingleMax) {
    this.rootView = rootView;
    this.headerDeform = headerDeform;
    this.headerIfReset = headerIfReset;
    this.headerMonitoringName = headerMonitoringName;
    this.headerMore = headerMore;
    this.statisticCumulativeMax = statisticCumulativeMax;
    this.statisticSingleMax = statisticSingleMax;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadListStatisticHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadListStatisticHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent create layout params for the root
    // without adding it. The adding is left to the check below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.upload_list_statistic_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadListStatisticHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Worked case: if header_deform and header_if_reset resolve but header_monitoring_name does
      // not, the break occurs with id still holding R.id.header_monitoring_name. That name is the
      // one reported, and the remaining three views are not looked up.
      id = R.id.header_deform;
      TextView headerDeform = ViewBindings.findChildViewById(rootView, id);
      if (headerDeform == null) {
        break missingId;
      }

      id = R.id.header_if_reset;
      TextView headerIfReset = ViewBindings.findChildViewById(rootView, id);
      if (headerIfReset == null) {
        break missingId;
      }

      id = R.id.header_monitoring_name;
      TextView headerMonitoringName = ViewBindings.findChildViewById(rootView, id);
      if (headerMonitoringName == null) {
        break missingId;
      }

      id = R.id.header_more;
      ImageView headerMore = ViewBindings.findChildViewById(rootView, id);
      if (headerMore == null) {
        break missingId;
      }

      id = R.id.statistic_cumulative_max;
      TextView statisticCumulativeMax = ViewBindings.findChildViewById(rootView, id);
      if (statisticCumulativeMax == null) {
        break missingId;
      }

      id = R.id.statistic_single_max;
      TextView statisticSingleMax = ViewBindings.findChildViewById(rootView, id);
      if (statisticSingleMax == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, which none of the lookups above verify.
      return new UploadListStatisticHeaderBinding((LinearLayout) rootView, headerDeform,
          headerIfReset, headerMonitoringName, headerMore, statisticCumulativeMax,
          statisticSingleMax);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
