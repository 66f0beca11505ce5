/*
 * Gives typed access to the popup_slide layout's title and list. The inflate overloads build the
 * tree and delegate to bind, which finds popup_title and then rv_content under the root. The only
 * results are a binding that holds both views or an exception naming the first view that was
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

/**
 * Binds R.layout.popup_slide: the side popup with a title above its list.
 */
public final class PopupSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView popupTitle;

  @NonNull
  public final RecyclerView rvContent;

  private PopupSlideBinding(@NonNull LinearLayout rootView, @NonNull TextView popupTitle,
      @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.popupTitle = popupTitle;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSlideBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the root is inflated without layout params from a container
    // and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below rather than by the inflater, so bind always receives the
    // layout's own root and not the parent.
    View root = inflater.inflate(R.layout.popup_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSlideBinding bind(@NonNull View rootView) {
    // The first missing view is the one reported.
    int id;
    // The labelled block puts the error path in one place: any failed lookup breaks out with id
    // still set to that view.
    missingId: {
      id = R.id.popup_title;
      TextView popupTitle = ViewBindings.findChildViewById(rootView, id);
      if (popupTitle == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      // The cast requires popup_slide's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new PopupSlideBinding((LinearLayout) rootView, popupTitle, rvContent);
    }
    // The resource name in the message lets a layout and binding mismatch be traced to the exact
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
