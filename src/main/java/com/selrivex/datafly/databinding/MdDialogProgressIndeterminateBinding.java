/*
 * Binds the md_dialog_progress_indeterminate layout, a LinearLayout root holding a TextView and a
 * ProgressBar, to two public fields. The inflate overloads build the tree and pass its root to
 * bind, which finds md_content first and then the ProgressBar. The binding is created only when
 * both are present; otherwise a NullPointerException names the first missing id.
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

public final class MdDialogProgressIndeterminateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mdContent;

  @NonNull
  public final ProgressBar progress;

  private MdDialogProgressIndeterminateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mdContent, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.mdContent = mdContent;
    this.progress = progress;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MdDialogProgressIndeterminateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means nothing is attached and root layout params are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MdDialogProgressIndeterminateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.md_dialog_progress_indeterminate, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MdDialogProgressIndeterminateBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id set to the missing view, so if md_content exists but the
    // ProgressBar does not, the message names the progress id.
    missingId: {
      id = R.id.md_content;
      TextView mdContent = ViewBindings.findChildViewById(rootView, id);
      if (mdContent == null) {
        break missingId;
      }

      // This id comes from the platform's android.R rather than the app's R, so the layout must
      // give the ProgressBar the framework progress id.
      id = android.R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Requires a LinearLayout root; otherwise the cast throws ClassCastException.
      return new MdDialogProgressIndeterminateBinding((LinearLayout) rootView, mdContent, progress);
    }
    // getResourceName also resolves android.R ids, so a missing ProgressBar is reported by its
    // framework name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
