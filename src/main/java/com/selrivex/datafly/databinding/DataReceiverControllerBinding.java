/*
 * Binds the data_receiver_controller layout into final typed fields: a FrameLayout root holding a
 * MaterialButton, the app's EmptyView, a LinearLayout, a RecyclerView and three TextViews. Both
 * inflate overloads produce the view tree and pass its root to bind. bind resolves the seven
 * children by id in a fixed order, stops at the first one missing and throws with its resource
 * name, so a returned binding never has a null field. The binding holds only these view references
 * and keeps no other state.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.selrivex.datafly.R;
import com.selrivex.datafly.widget.EmptyView;

public final class DataReceiverControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnRun;

  @NonNull
  public final EmptyView noteView;

  @NonNull
  public final LinearLayout receiverView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvCaptionStatus;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvReceiverStatus;

  private DataReceiverControllerBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnRun, @NonNull EmptyView noteView,
      @NonNull LinearLayout receiverView, @NonNull RecyclerView recycler,
      @NonNull TextView tvCaptionStatus, @NonNull TextView tvDeviceName,
      @NonNull TextView tvReceiverStatus) {
    this.rootView = rootView;
    this.btnRun = btnRun;
    this.noteView = noteView;
    this.receiverView = receiverView;
    this.recycler = recycler;
    this.tvCaptionStatus = tvCaptionStatus;
    this.tvDeviceName = tvDeviceName;
    this.tvReceiverStatus = tvReceiverStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataReceiverControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataReceiverControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root. The parent only lends layout
    // params, and attaching later through addView needs it non-null.
    View root = inflater.inflate(R.layout.data_receiver_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataReceiverControllerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btn_run;
      MaterialButton btnRun = ViewBindings.findChildViewById(rootView, id);
      if (btnRun == null) {
        break missingId;
      }

      id = R.id.note_view;
      EmptyView noteView = ViewBindings.findChildViewById(rootView, id);
      if (noteView == null) {
        break missingId;
      }

      // Only a reference is kept. The three text views are looked up from the root, wherever they
      // sit beneath it.
      id = R.id.receiver_view;
      LinearLayout receiverView = ViewBindings.findChildViewById(rootView, id);
      if (receiverView == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_caption_status;
      TextView tvCaptionStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptionStatus == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means all seven ids resolved.
      id = R.id.tv_receiver_status;
      TextView tvReceiverStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverStatus == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a wrong root type throws ClassCastException only
      // once every child was found.
      return new DataReceiverControllerBinding((FrameLayout) rootView, btnRun, noteView,
          receiverView, recycler, tvCaptionStatus, tvDeviceName, tvReceiverStatus);
    }
    // If tv_device_name and tv_receiver_status are both absent, id holds R.id.tv_device_name and
    // the message ends in id/tv_device_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
