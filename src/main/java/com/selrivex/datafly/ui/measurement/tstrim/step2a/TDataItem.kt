/*
 * Row item that pairs a measurement File with its project name under a section header, which
 * defaults to "project_on_local". It lets a TDataHolder render the row.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step2a

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.selrivex.datafly.R
import com.selrivex.datafly.data.measurement.File
import com.selrivex.datafly.ui.base.SimpleHeaderItem

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * As a data class, two items are equal only when the file, the project name and the header all
 * match.
 */
data class TDataItem(
        val dataFile: File,
        val projectName: String,
        val header: SimpleHeaderItem = SimpleHeaderItem("project_on_local")) :
        AbstractSectionableItem<TDataHolder, SimpleHeaderItem>(header) {

    override fun getLayoutRes(): Int = R.layout.dat_item

    /**
     * This item only works inside a TDataAdapter, because the cast throws for any other adapter.
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): TDataHolder =
            TDataHolder(view, adapter as TDataAdapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: TDataHolder, position: Int, payloads: MutableList<Any>) {
        // Holder binding always redraws from the full item and never from payloads.
        holder.bind(this)
    }
}
