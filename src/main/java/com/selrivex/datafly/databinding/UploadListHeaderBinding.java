/*
 * Exposes the upload_list_header layout, a FrameLayout root holding three header text views and an
 * ImageView. Callers get it from inflate, which builds the tree, or from bind for a tree that
 * already exists. bind checks the four children in a fixed order and builds the binding only when
 * each one is present. The first absent child ends the search with a NullPointerException carrying
 * that id's resource name.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

/**
 * The fields are final and assigned once in the private constructor, so the binding keeps the same
 * views for as long as it lives.
 */
@SuppressWarnings("ALL")
public final class UploadListHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView headerDeform;

  @NonNull
  public final TextView headerIfReset;

  @NonNull
  public final TextView headerMonitoringName;

  @NonNull
  public final ImageView headerMore;

  private UploadListHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView headerDeform,
      @NonNull TextView headerIfReset, @NonNull TextView headerMonitoringName,
      @NonNull ImageView headerMore) {
    this.rootView = rootView;
    this.headerDeform = headerDeform;
    this.headerIfReset = headerIfReset;
    this.headerMonitoringName = headerMonitoringName;
    this.headerMore = headerMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; attachToParent decides whether addView
    // runs, and addView needs a non-null parent.
    View root = inflater.inflate(R.layout.upload_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadListHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The order of these checks decides which id is reported: header_deform first, then
      // header_if_reset, header_monitoring_name and header_more.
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
      // header_more is typed as an ImageView, so a view of an unrelated class under this id fails
      // the assignment with ClassCastException rather than returning null.
      ImageView headerMore = ViewBindings.findChildViewById(rootView, id);
      if (headerMore == null) {
        break missingId;
      }

      return new UploadListHeaderBinding((FrameLayout) rootView, headerDeform, headerIfReset,
          headerMonitoringName, headerMore);
    }
    // Example: if only header_monitoring_name is missing, the first two lookups pass, id is left
    // at R.id.header_monitoring_name, and header_more is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
