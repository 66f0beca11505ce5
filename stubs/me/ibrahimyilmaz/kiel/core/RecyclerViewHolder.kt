/*
 * Stand-in for Kiel (me.ibrahimyilmaz.kiel, a RecyclerView adapter builder), which no registry
 * serves. Only what this app calls.
 */
package me.ibrahimyilmaz.kiel.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * View holder for items of type T; adapterOf binds it through the registered onBindViewHolder.
 */
abstract class RecyclerViewHolder<T>(view: View) : RecyclerView.ViewHolder(view)
