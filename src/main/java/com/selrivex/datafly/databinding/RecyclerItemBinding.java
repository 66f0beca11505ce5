/*
 * Wraps the recycler_item layout so callers reach its ConstraintLayout root and two text views
 * through final fields. Both inflate overloads build the view tree and pass it to bind, and bind
 * can also be used on a tree inflated elsewhere. bind looks up the subtitle and then the title,
 * and constructs the binding only when both exist. Otherwise it throws a NullPointerException that
 * names the first missing id.
 */
package com.selrivex.datafly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivex.datafly.R;

@SuppressWarnings("ALL")
public final class RecyclerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind assigns the root view itself here, so holder and getRoot() return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout holder;

  @NonNull
  public final TextView recyclerItemSubtitle;

  @NonNull
  public final TextView recyclerItemTitle;

  private RecyclerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout holder, @NonNull TextView recyclerItemSubtitle,
      @NonNull TextView recyclerItemTitle) {
    this.rootView = rootView;
    this.holder = holder;
    this.recyclerItemSubtitle = recyclerItemSubtitle;
    this.recyclerItemTitle = recyclerItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for root during inflation, and attaching is done
    // separately, so attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      ConstraintLayout holder = (ConstraintLayout) rootView;

      id = R.id.recycler_item_subtitle;
      TextView recyclerItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerItemSubtitle == null) {
        // id still holds R.id.recycler_item_subtitle at this break, so the code after the block
        // reports this view and the title is never searched.
        break missingId;
      }

      id = R.id.recycler_item_title;
      TextView recyclerItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerItemTitle == null) {
        break missingId;
      }

      return new RecyclerItemBinding((ConstraintLayout) rootView, holder, recyclerItemSubtitle,
          recyclerItemTitle);
    }
    // Gives "package:type/entry", e.g. "com.selrivex.datafly:id/recycler_item_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
