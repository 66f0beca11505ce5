/*
 * A list item holding an id with an optional frequency and temperature, shown through
 * AxialForceSubHolder in the axial_force_sub_item layout. Being a data class, its equality covers
 * all three fields.
 */
package com.selrivex.datafly.ui.measurement.filling

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.selrivex.datafly.R
import com.selrivex.datafly.ui.measurement.filling.zl.AxialForceAdapter

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

data class AxialForceSubItem (
    var id: String,
    var frequency: Double? = null,
    var temperature: Double? = null)
    : AbstractFlexibleItem<AxialForceSubHolder>() {

    init {
        // Swiping is turned off for every instance.
        isSwipeable = false
    }

    override fun getLayoutRes(): Int {
        return R.layout.axial_force_sub_item
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): AxialForceSubHolder {
        // This cast needs the list to be run by an AxialForceAdapter. Any other adapter throws
        // ClassCastException here.
        return AxialForceSubHolder(view, adapter as AxialForceAdapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: AxialForceSubHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored, so every partial update rewrites both texts in full.
        holder.bind(this)
    }
}
