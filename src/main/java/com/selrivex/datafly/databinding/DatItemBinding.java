/*
 * Binds the dat_item layout, a ConstraintLayout root with a button and three text views, into
 * final typed fields. The inflate overloads build the view tree and delegate to bind. bind
 * resolves each child by id and throws on the first one missing, so a returned binding always has
 * every field set.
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

public final class DatItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button datButton;

  @NonNull
  public final TextView datLastModified;

  @NonNull
  public final TextView datName;

  @NonNull
  public final TextView datSize;

  private DatItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button datButton,
      @NonNull TextView datLastModified, @NonNull TextView datName, @NonNull TextView datSize) {
    this.rootView = rootView;
    this.datButton = datButton;
    this.datLastModified = datLastModified;
    this.datName = datName;
    this.datSize = datSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root, which bind needs.
    // Attaching afterwards through addView requires a non-null parent.
    View root = inflater.inflate(R.layout.dat_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.dat_button;
      Button datButton = ViewBindings.findChildViewById(rootView, id);
      if (datButton == null) {
        break missingId;
      }

      id = R.id.dat_last_modified;
      TextView datLastModified = ViewBindings.findChildViewById(rootView, id);
      if (datLastModified == null) {
        break missingId;
      }

      id = R.id.dat_name;
      TextView datName = ViewBindings.findChildViewById(rootView, id);
      if (datName == null) {
        break missingId;
      }

      id = R.id.dat_size;
      TextView datSize = ViewBindings.findChildViewById(rootView, id);
      if (datSize == null) {
        break missingId;
      }

      // The root cast runs only after all four children are found. A root that is not a
      // ConstraintLayout throws ClassCastException.
      return new DatItemBinding((ConstraintLayout) rootView, datButton, datLastModified, datName,
          datSize);
    }
    // id still holds the lookup that failed, for example R.id.dat_size if only the size view is
    // absent, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
