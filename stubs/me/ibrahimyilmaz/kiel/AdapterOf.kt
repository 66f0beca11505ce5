/*
 * Stand-in for Kiel (me.ibrahimyilmaz.kiel, a RecyclerView adapter builder), which no registry
 * serves. Only what this app calls.
 */
package me.ibrahimyilmaz.kiel

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import me.ibrahimyilmaz.kiel.core.RecyclerViewHolder

/**
 * Builds a ListAdapter whose rows are chosen by the item's class: each register() maps an item
 * type to a layout, a view holder factory and a bind callback.
 */
fun <T : Any> adapterOf(build: AdapterBuilder<T>.() -> Unit): ListAdapter<T, RecyclerViewHolder<T>> =
    KielListAdapter(AdapterBuilder<T>().apply(build).registrations)

class AdapterBuilder<T : Any> {
    val registrations = mutableListOf<Registration<T>>()

    inline fun <reified Type : T, VH : RecyclerViewHolder<Type>> register(
        @LayoutRes layoutResource: Int,
        noinline viewHolder: (View) -> VH,
        noinline onBindViewHolder: ((vh: VH, position: Int, item: Type) -> Unit)? = null
    ) {
        @Suppress("UNCHECKED_CAST")
        registrations += Registration(
            Type::class.java,
            layoutResource,
            viewHolder as (View) -> RecyclerViewHolder<T>,
            onBindViewHolder as ((RecyclerViewHolder<T>, Int, T) -> Unit)?
        )
    }

    class Registration<T>(
        val type: Class<*>,
        @LayoutRes val layoutResource: Int,
        val viewHolder: (View) -> RecyclerViewHolder<T>,
        val onBindViewHolder: ((RecyclerViewHolder<T>, Int, T) -> Unit)?
    )
}

private class KielListAdapter<T : Any>(
    private val registrations: List<AdapterBuilder.Registration<T>>
) : ListAdapter<T, RecyclerViewHolder<T>>(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}) {

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val index = registrations.indexOfFirst { it.type.isInstance(item) }
        check(index >= 0) { "No view holder registered for ${item.javaClass.name}" }
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder<T> {
        val registration = registrations[viewType]
        val view = LayoutInflater.from(parent.context)
            .inflate(registration.layoutResource, parent, false)
        return registration.viewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder<T>, position: Int) {
        registrations[holder.itemViewType].onBindViewHolder?.invoke(holder, position, getItem(position))
    }
}
