/*
 * Wraps the dialog_stub_textinput layout, keeping its FrameLayout root and one Material
 * TextInputLayout. Either inflate overload ends in bind, which checks that text_field is present
 * before building the holder; if it is absent, bind throws a NullPointerException naming the id.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.selrivex.datafly.R;

public final class DialogStubTextinputBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * UI: TextInputLayout to be inflated by dialog
   */
  @NonNull
  public final TextInputLayout textField;

  private DialogStubTextinputBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputLayout textField) {
    this.rootView = rootView;
    this.textField = textField;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStubTextinputBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is not attached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStubTextinputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always returns the stub root detached. When attachToParent is true, the parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.dialog_stub_textinput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStubTextinputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only one child is required, so the error path can only ever report text_field.
    missingId: {
      id = R.id.text_field;
      // The lookup's generic return type is taken from the variable. A view with this id that is
      // not a TextInputLayout would fail at this assignment, not at the null check.
      TextInputLayout textField = ViewBindings.findChildViewById(rootView, id);
      if (textField == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after the child is found.
      return new DialogStubTextinputBinding((FrameLayout) rootView, textField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The id is turned into its resource name for the exception text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
