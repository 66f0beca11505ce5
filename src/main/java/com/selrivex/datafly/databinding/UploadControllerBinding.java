/*
 * Binds the upload_controller layout, a FrameLayout root with a Lottie animation view and a
 * RecyclerView. inflate creates the views, and bind resolves the animation view and then the
 * recycler. The binding is constructed only when both exist; otherwise a NullPointerException
 * names the missing id.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.selrivex.datafly.R;

@SuppressWarnings("ALL")
public final class UploadControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView progressIndicator;

  @NonNull
  public final RecyclerView recycler;

  private UploadControllerBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView progressIndicator, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, and attachment comes only from
    // attachToParent. The one-argument overload passes null and false, so the root is left
    // detached with no parent params.
    View root = inflater.inflate(R.layout.upload_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadControllerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.progress_indicator;
      LottieAnimationView progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        // A missing progress_indicator stops here without searching for recycler, so only the
        // first missing id is ever reported.
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new UploadControllerBinding((FrameLayout) rootView, progressIndicator, recycler);
    }
    // Example: if progress_indicator is found but recycler is absent, id is left at R.id.recycler
    // and the message ends in ":id/recycler".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
