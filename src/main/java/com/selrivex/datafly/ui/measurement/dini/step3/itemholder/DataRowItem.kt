/*
 * Wraps one LevelingData record as a FlexibleAdapter table row and picks the point or sight-line
 * layout and holder from the record's subtype. The constructor defaults the type and a
 * HeaderRowItem built from it, so every row of one kind gets a header that compares equal. On
 * binding, a non-empty payload list calls the holder's name-only update; otherwise the holder runs
 * the full value fill.
 */
package com.selrivex.datafly.ui.measurement.dini.step3.itemholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.selrivex.datafly.R
import com.selrivex.datafly.data.measurement.LevelingData
import com.selrivex.datafly.databinding.DataRowPointItemBinding
import com.selrivex.datafly.databinding.DataRowSightLineItemBinding
import com.selrivex.datafly.ui.measurement.dini.step3.DataTableAdapter
import com.selrivex.datafly.ui.measurement.dini.step3.TableType

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible

data class DataRowItem(
    val data: LevelingData,
    private val type: TableType = setTableTypeByData(data),
    private val header: HeaderRowItem = HeaderRowItem(type)
) : AbstractSectionableItem<DataRowHolder<*>, HeaderRowItem>(header) {

    enum class ChangeField {
        NAME
    }

    override fun getLayoutRes(): Int {
        return when (type) {
            TableType.POINT -> R.layout.data_row_point_item
            TableType.SIGHT_LINE -> R.layout.data_row_sight_line_item
        }
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): DataRowHolder<*> {
        return when (type) {
            TableType.POINT -> {
                val binding = DataRowPointItemBinding.bind(view)
                // Point holders need the concrete adapter for its click listener, so any other
                // adapter type throws ClassCastException here.
                val dataRowAdapter = adapter as DataTableAdapter
                DataRowPointHolder(binding, dataRowAdapter)
            }
            TableType.SIGHT_LINE -> {
                val binding = DataRowSightLineItemBinding.bind(view)
                DataRowSightLineHolder(binding, adapter)
            }
        }
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: DataRowHolder<*>,
        position: Int,
        payloads: List<Any>?
    ) {
        // Payloads arrive only on partial change notifications; null or empty means a full rebind.
        if (!payloads.isNullOrEmpty()) {
            holder.bindName(this)
        } else {
            holder.onSetValue(this)
        }
    }

    companion object {
        private fun setTableTypeByData(data: LevelingData): TableType {
            return when (data) {
                is LevelingData.Point -> TableType.POINT
                is LevelingData.SightLine -> TableType.SIGHT_LINE
            }
        }
    }
}
