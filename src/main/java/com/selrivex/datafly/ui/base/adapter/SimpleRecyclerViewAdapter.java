/*
 * Shows a list of items in rows of a single holder class. setHolder names the class;
 * onCreateViewHolder reads the layout id through layoutResourceId, inflates it and builds the
 * holder with newHolder. onBindViewHolder passes each item to the holder. The data methods change
 * datas and then send the matching notify call, so RecyclerView stays in step with the list.
 */
package com.selrivex.datafly.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are all of one holder class, given by {@link #setHolder}. The holder
 * is built by reflection from its (View) constructor; an inner holder class also gets its outer
 * instance, given by {@link #outer}.
 */
public class SimpleRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseSimpleRecyclerViewHolder<T>> {

    private final LayoutInflater inflater;
    /**
     * This is the only copy of the items. getDatas returns this same list, so changes made through
     * it need a notify call before RecyclerView shows them.
     */
    private final List<T> datas = new ArrayList<>();
    private Class<? extends BaseSimpleRecyclerViewHolder> holderClass;
    private Object outer;
    /**
     * A value of 0 means the layout id has not been read yet; no valid resource has id 0.
     */
    private int layoutResourceId = 0;

    public SimpleRecyclerViewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public SimpleRecyclerViewAdapter<T> setHolder(Class<? extends BaseSimpleRecyclerViewHolder> holderClass) {
        this.holderClass = holderClass;
        // The cached layout id belongs to the previous holder class, so it is cleared and read
        // again for the new one.
        this.layoutResourceId = 0;
        return this;
    }

    /** The instance an inner (non-static) holder class belongs to. */
    public SimpleRecyclerViewAdapter<T> outer(Object outer) {
        this.outer = outer;
        return this;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void updateData(List<T> newDatas) {
        datas.clear();
        // A null list leaves the adapter empty; otherwise the items are copied in the order given.
        if (newDatas != null) datas.addAll(newDatas);
        notifyDataSetChanged();
    }

    public void addData(T data) {
        datas.add(data);
        // The new item is last, so its position is the old size: with 3 items, it is inserted at
        // 3.
        notifyItemInserted(datas.size() - 1);
    }

    public void remove(T data) {
        // indexOf compares with equals. Only the first equal item is removed, and an item not in
        // the list changes nothing.
        int position = datas.indexOf(data);
        if (position < 0) return;
        datas.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public BaseSimpleRecyclerViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Row creation needs the holder class for its layout and its constructor, so it fails at
        // once without one.
        if (holderClass == null) throw new IllegalStateException("setHolder() was not called");
        View itemView = inflater.inflate(layoutResourceId(), parent, false);
        return newHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseSimpleRecyclerViewHolder<T> holder, int position) {
        holder.bindData(datas.get(position), position);
    }

    /**
     * The holder's layout must be known before a holder can be built with its view, so it is read
     * once from an instance allocated without running a constructor.
     */
    private int layoutResourceId() {
        // The probe runs only while no id is cached; later rows reuse the stored value until
        // setHolder clears it.
        if (layoutResourceId == 0) {
            try {
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
                theUnsafe.setAccessible(true);
                Object unsafe = theUnsafe.get(null);
                // allocateInstance creates the holder without running any constructor, so its
                // fields keep their default values. inflateLayoutResourceId must therefore not
                // depend on them.
                BaseSimpleRecyclerViewHolder<?> probe = (BaseSimpleRecyclerViewHolder<?>) unsafeClass
                        .getMethod("allocateInstance", Class.class).invoke(unsafe, holderClass);
                layoutResourceId = probe.inflateLayoutResourceId();
            } catch (ReflectiveOperationException e) {
                // A failed probe becomes an IllegalStateException that names the holder class.
                throw new IllegalStateException("Cannot read the layout of " + holderClass.getName(), e);
            }
        }
        return layoutResourceId;
    }

    @SuppressWarnings("unchecked")
    private BaseSimpleRecyclerViewHolder<T> newHolder(View itemView) {
        try {
            // The first constructor whose parameters fit is used; private ones are allowed, since
            // setAccessible is called below.
            for (Constructor<?> constructor : holderClass.getDeclaredConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                Object[] args = null;
                // The check accepts a parameter typed View or any supertype of View.
                if (params.length == 1 && params[0].isAssignableFrom(View.class)) {
                    args = new Object[]{itemView};
                } else if (params.length == 2 && outer != null && params[0].isInstance(outer)
                        && params[1].isAssignableFrom(View.class)) {
                    args = new Object[]{outer, itemView};
                }
                if (args != null) {
                    constructor.setAccessible(true);
                    return (BaseSimpleRecyclerViewHolder<T>) constructor.newInstance(args);
                }
            }
        } catch (InvocationTargetException e) {
            // The holder constructor's own exception is unwrapped so that it becomes the cause,
            // not the reflection wrapper.
            throw new IllegalStateException("Cannot build " + holderClass.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + holderClass.getName(), e);
        }
        // Reached when no constructor fits. If outer is missing, the message adds a hint that an
        // inner class needs outer().
        throw new IllegalStateException(holderClass.getName() + " has no (View) constructor"
                + (outer == null ? "; an inner class needs outer()" : ""));
    }
}
