/*
 * Binds the measurement_instrument_item layout, a FrameLayout root holding a nested FrameLayout
 * card, a title TextView and an ImageView, to public fields. The inflate overloads build the tree
 * and hand its root to bind. bind looks up card, instrument_title and thumbnail in that order and
 * constructs the binding only when all three exist. bind can be called directly on an already
 * inflated view.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

public final class MeasurementInstrumentItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child FrameLayout found by id, distinct from the root FrameLayout held in rootView.
   */
  @NonNull
  public final FrameLayout card;

  @NonNull
  public final TextView instrumentTitle;

  @NonNull
  public final ImageView thumbnail;

  private MeasurementInstrumentItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout card, @NonNull TextView instrumentTitle,
      @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.card = card;
    this.instrumentTitle = instrumentTitle;
    this.thumbnail = thumbnail;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeasurementInstrumentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with root layout params left unresolved because there is no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeasurementInstrumentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; a non-null parent only supplies LayoutParams, and attaching
    // happens below.
    View root = inflater.inflate(R.layout.measurement_instrument_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeasurementInstrumentItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still naming that view; for example, if card and
    // instrument_title are found but thumbnail is not, the message names thumbnail.
    missingId: {
      id = R.id.card;
      FrameLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.instrument_title;
      TextView instrumentTitle = ViewBindings.findChildViewById(rootView, id);
      if (instrumentTitle == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new MeasurementInstrumentItemBinding((FrameLayout) rootView, card, instrumentTitle,
          thumbnail);
    }
    // Reached only through a break; converts the failing numeric id to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
