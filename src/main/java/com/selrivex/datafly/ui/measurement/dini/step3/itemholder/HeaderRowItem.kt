/*
 * Table header row whose layout and holder depend only on the table type. Because it is a data
 * class over type alone, two headers of the same type are equal, so every data row of one type
 * gets an equal header. Binding writes nothing, so the header shows its layout as inflated.
 */
package com.selrivex.datafly.ui.measurement.dini.step3.itemholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.selrivex.datafly.R
import com.selrivex.datafly.databinding.HeaderRowPointItemBinding
import com.selrivex.datafly.databinding.HeaderRowSightLineItemBinding
import com.selrivex.datafly.ui.measurement.dini.step3.TableType

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible

data class HeaderRowItem(val type: TableType) : AbstractHeaderItem<HeaderRowHolder<*>>() {

    /**
     * Pairs each type with its own header layout, the same way data rows pick theirs.
     */
    override fun getLayoutRes(): Int {
        return when (type) {
            TableType.POINT -> R.layout.header_row_point_item
            TableType.SIGHT_LINE -> R.layout.header_row_sight_line_item
        }
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): HeaderRowHolder<*> {
        // These holders take the adapter as FlexibleAdapter<*>, so no cast is needed, unlike point
        // data rows.
        return when (type) {
            TableType.POINT -> {
                val binding = HeaderRowPointItemBinding.bind(view)
                HeaderRowPointHolder(binding, adapter)
            }
            TableType.SIGHT_LINE -> {
                val binding = HeaderRowSightLineItemBinding.bind(view)
                HeaderRowSightLineHolder(binding, adapter)
            }
        }
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: HeaderRowHolder<*>,
        position: Int,
        payloads: List<Any>?
    ) {
    }
}
