/*
 * Base row of SimpleRecyclerViewAdapter. The adapter builds the holder, reads its layout id, then
 * calls bindData for each item. bindData records the item and then passes it to the subclass.
 */
package com.selrivex.datafly.ui.base.adapter;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a {@link SimpleRecyclerViewAdapter}. A subclass names its layout in
 * {@link #inflateLayoutResourceId()} (a constant: the adapter asks before the row is built) and
 * fills the inflated view in {@link #onBindData}.
 */
public abstract class BaseSimpleRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Holds the item last given to bindData. It is null until the first bind, and it is replaced
     * when the row is recycled.
     */
    private T data;

    public BaseSimpleRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @LayoutRes
    public abstract int inflateLayoutResourceId();

    public abstract void onBindData(T data, int position);

    /** The item this row shows now. */
    public T getData() {
        return data;
    }

    /**
     * This method is package-private, so only the adapter binds rows. The item is stored before
     * onBindData, so getData already returns it inside that call.
     */
    void bindData(T data, int position) {
        this.data = data;
        onBindData(data, position);
    }
}
