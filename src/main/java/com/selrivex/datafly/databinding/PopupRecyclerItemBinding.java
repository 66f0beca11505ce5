/*
 * Gives typed access to the views of the popup_recycler_item layout. Both inflate overloads build
 * the view tree and pass its root to bind, which can also be called directly on a view inflated
 * elsewhere. bind looks up btn_del, item_action and item_name, and either returns a binding with
 * every field set or throws. No field of a built binding is therefore ever null.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

/**
 * Binds R.layout.popup_recycler_item: a selectable row with a delete button.
 */
public final class PopupRecyclerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnDel;

  @NonNull
  public final LinearLayout itemAction;

  @NonNull
  public final TextView itemName;

  /**
   * This constructor is private, so only bind creates a binding, and only after all three child
   * views were found.
   */
  private PopupRecyclerItemBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnDel,
      @NonNull LinearLayout itemAction, @NonNull TextView itemName) {
    this.rootView = rootView;
    this.btnDel = btnDel;
    this.itemAction = itemAction;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach set to false, so the root still gets layout
    // params from the parent while adding it stays under attachToParent.
    View root = inflater.inflate(R.layout.popup_recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRecyclerItemBinding bind(@NonNull View rootView) {
    // The first missing view is the one reported.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that was
    // absent and the views after it are not searched.
    missingId: {
      id = R.id.btn_del;
      ImageButton btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.item_action;
      LinearLayout itemAction = ViewBindings.findChildViewById(rootView, id);
      if (itemAction == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new PopupRecyclerItemBinding((LinearLayout) rootView, btnDel, itemAction, itemName);
    }
    // getResourceName turns the int id into its package:type/name form, so the message names the
    // view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
