/*
 * Binds the views of the login_controller layout to final public fields so callers reach them
 * without repeated lookups. The layout has a FrameLayout root holding two ProgressButtons, two
 * LinearLayouts, three TextInputLayouts and two Buttons. Either inflate overload builds the view
 * tree and hands its root to bind. bind looks up each required child by id in a fixed order and
 * constructs the binding only when every lookup succeeds. bind can also be called directly on a
 * view that was inflated elsewhere, and the fields never change after construction.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.selrivex.datafly.R;
import com.selrivex.datafly.widget.ProgressButton;

public final class LoginControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressButton getCodeBtn;

  @NonNull
  public final ProgressButton loginBtn;

  @NonNull
  public final LinearLayout loginPasswdLayout;

  @NonNull
  public final LinearLayout loginSmsLayout;

  @NonNull
  public final TextInputLayout password;

  @NonNull
  public final TextInputLayout phoneNumber;

  @NonNull
  public final Button switchPasswdBtn;

  @NonNull
  public final Button switchSmsBtn;

  @NonNull
  public final TextInputLayout username;

  private LoginControllerBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressButton getCodeBtn, @NonNull ProgressButton loginBtn,
      @NonNull LinearLayout loginPasswdLayout, @NonNull LinearLayout loginSmsLayout,
      @NonNull TextInputLayout password, @NonNull TextInputLayout phoneNumber,
      @NonNull Button switchPasswdBtn, @NonNull Button switchSmsBtn,
      @NonNull TextInputLayout username) {
    this.rootView = rootView;
    this.getCodeBtn = getCodeBtn;
    this.loginBtn = loginBtn;
    this.loginPasswdLayout = loginPasswdLayout;
    this.loginSmsLayout = loginSmsLayout;
    this.password = password;
    this.phoneNumber = phoneNumber;
    this.switchPasswdBtn = switchPasswdBtn;
    this.switchSmsBtn = switchSmsBtn;
    this.username = username;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot resolve the root's layout_* attributes against a
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when a parent is given, so the inflater only uses the
    // parent to build matching LayoutParams; attaching, if requested, happens in the next step.
    View root = inflater.inflate(R.layout.login_controller, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginControllerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the view that was not
    // found, so the exception names the first absent id. For example, if get_code_btn is found but
    // login_btn is not, id equals R.id.login_btn when the break runs.
    missingId: {
      id = R.id.get_code_btn;
      ProgressButton getCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (getCodeBtn == null) {
        break missingId;
      }

      id = R.id.login_btn;
      ProgressButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.login_passwd_layout;
      LinearLayout loginPasswdLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswdLayout == null) {
        break missingId;
      }

      id = R.id.login_sms_layout;
      LinearLayout loginSmsLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginSmsLayout == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputLayout password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextInputLayout phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.switch_passwd_btn;
      Button switchPasswdBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchPasswdBtn == null) {
        break missingId;
      }

      id = R.id.switch_sms_btn;
      Button switchSmsBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchSmsBtn == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputLayout username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the cast throws ClassCastException
      // if the root is not a FrameLayout.
      return new LoginControllerBinding((FrameLayout) rootView, getCodeBtn, loginBtn,
          loginPasswdLayout, loginSmsLayout, password, phoneNumber, switchPasswdBtn, switchSmsBtn,
          username);
    }
    // Runs only after a break; getResourceName turns the numeric id into its readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
