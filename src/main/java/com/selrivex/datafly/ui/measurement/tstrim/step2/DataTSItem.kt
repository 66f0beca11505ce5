/*
 * Wraps a local java.io.File as a sectioned row for a FlexibleAdapter. The adapter inflates
 * dat_item and asks this item for a DataTSHolder, then passes the item back to that holder so it
 * can fill its views.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step2

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.selrivex.datafly.R
import com.selrivex.datafly.ui.base.SimpleHeaderItem

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible

import java.io.File

data class DataTSItem(
        val dataFile: File,
        val header: SimpleHeaderItem = SimpleHeaderItem("project_on_local")) :
        AbstractSectionableItem<DataTSHolder, SimpleHeaderItem>(header) {

    override fun getLayoutRes(): Int = R.layout.dat_item

    /**
     * This item only works inside a DataTSAdapter, because the cast throws for any other adapter.
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): DataTSHolder =
            DataTSHolder(view, adapter as DataTSAdapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: DataTSHolder, position: Int, payloads: MutableList<Any>) {
        // Position and payloads are ignored, so every bind redraws the whole row from this item.
        holder.bind(this)
    }
}
