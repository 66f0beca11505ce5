/*
 * Gives typed access to the thirteen named children of the task_list_item layout under its
 * ConstraintLayout root. These include text views for times and names, two LinearLayout rows, an
 * ImageButton, a LinearProgressIndicator and a FrameLayout container. Instances come only from
 * inflate or bind. bind searches the children in alphabetical order of id name, and the first one
 * missing aborts the whole binding with a NullPointerException naming that id, so no caller
 * receives a binding with a null field.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.selrivex.datafly.R;

/**
 * Each public field is final and set only in the private constructor, so a binding refers to the
 * same views for its whole life and can be kept alongside its root instead of repeating view
 * lookups.
 */
@SuppressWarnings("ALL")
public final class TaskListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView beginTime;

  @NonNull
  public final TextView circle;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final LinearLayout firstLine;

  @NonNull
  public final TextView mold;

  @NonNull
  public final TextView monitoringType;

  @NonNull
  public final ImageButton more;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final LinearLayout secondLine;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final FrameLayout thumbnailContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView workplaceName;

  /**
   * Private so that every instance comes from bind, which has already checked that each argument
   * was found.
   */
  private TaskListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView beginTime,
      @NonNull TextView circle, @NonNull TextView endTime, @NonNull LinearLayout firstLine,
      @NonNull TextView mold, @NonNull TextView monitoringType, @NonNull ImageButton more,
      @NonNull LinearProgressIndicator progress, @NonNull LinearLayout secondLine,
      @NonNull TextView subtitle, @NonNull FrameLayout thumbnailContainer,
      @NonNull TextView title, @NonNull TextView workplaceName) {
    this.rootView = rootView;
    this.beginTime = beginTime;
    this.circle = circle;
    this.endTime = endTime;
    this.firstLine = firstLine;
    this.mold = mold;
    this.monitoringType = monitoringType;
    this.more = more;
    this.progress = progress;
    this.secondLine = secondLine;
    this.subtitle = subtitle;
    this.thumbnailContainer = thumbnailContainer;
    this.title = title;
    this.workplaceName = workplaceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only so the root gets matching layout params; attachment is
    // controlled by attachToParent, and true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.task_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step assigns id before searching, so at any break id names the view that was not found
    // and every later lookup is skipped.
    missingId: {
      id = R.id.begin_time;
      TextView beginTime = ViewBindings.findChildViewById(rootView, id);
      if (beginTime == null) {
        break missingId;
      }

      id = R.id.circle;
      TextView circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.first_line;
      LinearLayout firstLine = ViewBindings.findChildViewById(rootView, id);
      if (firstLine == null) {
        break missingId;
      }

      id = R.id.mold;
      TextView mold = ViewBindings.findChildViewById(rootView, id);
      if (mold == null) {
        break missingId;
      }

      id = R.id.monitoring_type;
      TextView monitoringType = ViewBindings.findChildViewById(rootView, id);
      if (monitoringType == null) {
        break missingId;
      }

      id = R.id.more;
      // findChildViewById's result is cast to the declared type on assignment, so a view under
      // R.id.more that is not an ImageButton throws ClassCastException here instead of breaking
      // out.
      ImageButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.progress;
      // The same typing rule holds here: the view under R.id.progress must be a
      // LinearProgressIndicator.
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.second_line;
      LinearLayout secondLine = ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.thumbnail_container;
      FrameLayout thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.workplace_name;
      TextView workplaceName = ViewBindings.findChildViewById(rootView, id);
      if (workplaceName == null) {
        break missingId;
      }

      // Reaching this line means all thirteen lookups succeeded; the root cast still throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new TaskListItemBinding((ConstraintLayout) rootView, beginTime, circle, endTime,
          firstLine, mold, monitoringType, more, progress, secondLine, subtitle, thumbnailContainer,
          title, workplaceName);
    }
    // Produces a name like "com.selrivex.datafly:id/begin_time" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the layout lacked mold, the first four lookups succeed, id is R.id.mold at the
    // break, and the message ends with ":id/mold".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
