/*
 * Binds the detail_info_item layout, a LinearLayout holding two text views, and keeps typed
 * references to them. Callers either inflate a new row through inflate, which hands the result to
 * bind, or call bind on a view that is already inflated. bind throws if either text view is
 * absent.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

public final class DetailInfoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailInfoAttr;

  @NonNull
  public final TextView detailInfoValue;

  private DetailInfoItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailInfoAttr, @NonNull TextView detailInfoValue) {
    this.rootView = rootView;
    this.detailInfoAttr = detailInfoAttr;
    this.detailInfoValue = detailInfoValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The shortcut form inflates with no parent, so the row gets no container-specific layout
    // parameters until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater. The root is always returned detached and
    // added by hand below, so bind receives the row root.
    View root = inflater.inflate(R.layout.detail_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailInfoItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block acts as an early exit. Any null lookup jumps past the return to the error
    // path, with id naming the view that was not found.
    missingId: {
      id = R.id.detail_info_attr;
      TextView detailInfoAttr = ViewBindings.findChildViewById(rootView, id);
      if (detailInfoAttr == null) {
        break missingId;
      }

      id = R.id.detail_info_value;
      TextView detailInfoValue = ViewBindings.findChildViewById(rootView, id);
      if (detailInfoValue == null) {
        break missingId;
      }

      // Both children are known to be non-null here, so the holder is built directly on the cast
      // root.
      return new DetailInfoItemBinding((LinearLayout) rootView, detailInfoAttr, detailInfoValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined with the resource name of the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
