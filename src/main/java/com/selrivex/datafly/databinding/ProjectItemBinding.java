/*
 * Gives typed access to the project_item row: a ConstraintLayout root holding proj_button and
 * proj_name. inflate creates the tree and passes it to bind, which resolves the button first and
 * then the name. The first id not found becomes an exception, so a binding is never partly filled.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

/**
 * Binds R.layout.project_item: a project name with its download button.
 */
public final class ProjectItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button projButton;

  @NonNull
  public final TextView projName;

  /**
   * This constructor is private: all three views arrive already checked by bind.
   */
  private ProjectItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button projButton,
      @NonNull TextView projName) {
    this.rootView = rootView;
    this.projButton = projButton;
    this.projName = projName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the row that parent's layout params. Attaching stays
    // optional, so a list can add the row itself.
    View root = inflater.inflate(R.layout.project_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectItemBinding bind(@NonNull View rootView) {
    // The first missing view is the one reported.
    int id;
    // A failed lookup jumps past the constructor call to the error path with id still naming the
    // view that was absent.
    missingId: {
      id = R.id.proj_button;
      Button projButton = ViewBindings.findChildViewById(rootView, id);
      if (projButton == null) {
        break missingId;
      }

      id = R.id.proj_name;
      TextView projName = ViewBindings.findChildViewById(rootView, id);
      if (projName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails at this cast.
      return new ProjectItemBinding((ConstraintLayout) rootView, projButton, projName);
    }
    // The message carries the resource name, such as the one for proj_name when only the button
    // was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
