/*
 * Binds the login_enter_code_controller layout, whose LinearLayout root must contain a
 * VerificationView, to one public field. The inflate overloads build the tree and pass its root to
 * bind. bind checks the single required child and throws NullPointerException naming its id when
 * it is absent.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;
import com.selrivex.datafly.widget.VerificationView;

public final class LoginEnterCodeControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VerificationView verificationView;

  private LoginEnterCodeControllerBinding(@NonNull LinearLayout rootView,
      @NonNull VerificationView verificationView) {
    this.rootView = rootView;
    this.verificationView = verificationView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginEnterCodeControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and root layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginEnterCodeControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_enter_code_controller, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginEnterCodeControllerBinding bind(@NonNull View rootView) {
    int id;
    // A missing VerificationView breaks out with id set to verification_view, which the message
    // below reports.
    missingId: {
      id = R.id.verification_view;
      VerificationView verificationView = ViewBindings.findChildViewById(rootView, id);
      if (verificationView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new LoginEnterCodeControllerBinding((LinearLayout) rootView, verificationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
