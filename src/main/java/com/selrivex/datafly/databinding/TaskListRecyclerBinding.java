/*
 * Binds the task_list_recycler layout, whose root is itself the RecyclerView, so getRoot() and
 * taskList return the same object. No child is looked up, so bind only checks for null and casts.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selrivex.datafly.R;

@SuppressWarnings("ALL")
public final class TaskListRecyclerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView taskList;

  private TaskListRecyclerBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView taskList) {
    this.rootView = rootView;
    this.taskList = taskList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskListRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.task_list_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskListRecyclerBinding bind(@NonNull View rootView) {
    // This explicit check stands in for the missing-view handling of the other bindings, because
    // there is no child search that could fail first; the message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a RecyclerView.
    RecyclerView taskList = (RecyclerView) rootView;

    return new TaskListRecyclerBinding((RecyclerView) rootView, taskList);
  }
}
