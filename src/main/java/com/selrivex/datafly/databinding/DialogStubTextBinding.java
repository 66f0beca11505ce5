/*
 * Holds the FrameLayout root of the dialog_stub_text layout and its single TextView. inflate
 * creates the view tree and bind requires a child with id text, throwing otherwise.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

public final class DialogStubTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * UI: Text variant to be inflated by dialog
   */
  @NonNull
  public final TextView text;

  private DialogStubTextBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStubTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent supplied, the root is inflated detached and without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStubTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A true attachToParent is honoured by the addView that
    // follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_stub_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStubTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There is only one lookup, so a break always means the text view itself was not found.
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new DialogStubTextBinding((FrameLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message reports the text id by name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
