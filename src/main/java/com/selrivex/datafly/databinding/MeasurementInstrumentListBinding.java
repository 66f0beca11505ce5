/*
 * Binds the measurement_instrument_list layout, a LinearLayout root holding a group title TextView
 * and a RecyclerView, to two public fields. The inflate overloads build the tree and pass the root
 * to bind. bind finds group_title and then instrument_list, and constructs the binding only if
 * both are present. Otherwise it throws NullPointerException naming the first id that was not
 * found.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

public final class MeasurementInstrumentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView groupTitle;

  @NonNull
  public final RecyclerView instrumentList;

  private MeasurementInstrumentListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView groupTitle, @NonNull RecyclerView instrumentList) {
    this.rootView = rootView;
    this.groupTitle = groupTitle;
    this.instrumentList = instrumentList;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeasurementInstrumentListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and root layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeasurementInstrumentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; a given parent only shapes the LayoutParams, and attaching is done
    // separately.
    View root = inflater.inflate(R.layout.measurement_instrument_list, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeasurementInstrumentListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks with id naming that view, so when group_title exists but
    // instrument_list does not, the message reports instrument_list.
    missingId: {
      id = R.id.group_title;
      TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.instrument_list;
      RecyclerView instrumentList = ViewBindings.findChildViewById(rootView, id);
      if (instrumentList == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException.
      return new MeasurementInstrumentListBinding((LinearLayout) rootView, groupTitle,
          instrumentList);
    }
    // Runs only after a break; turns the numeric id into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
