/*
 * Binds the data_browse layout, whose root is the app's DataTableView holding one RecyclerView
 * found by id. inflate delegates to bind, and bind throws rather than return a binding without the
 * recycler.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;
import com.selrivex.datafly.ui.measurement.dini.step3.DataTableView;

public final class DataBrowseBinding implements ViewBinding {
  @NonNull
  private final DataTableView rootView;

  @NonNull
  public final RecyclerView recycler;

  private DataBrowseBinding(@NonNull DataTableView rootView, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public DataTableView getRoot() {
    return rootView;
  }

  @NonNull
  public static DataBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, which bind needs. With
    // attachToParent true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.data_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataBrowseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.recycler;
      // findChildViewById returns null, leading to the exception below, both when no child of the
      // root has this id and when the root is not a ViewGroup.
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root must be a DataTableView, or this cast throws ClassCastException.
      return new DataBrowseBinding((DataTableView) rootView, recycler);
    }
    // For example, a layout without the recycler yields a message ending in id/recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
