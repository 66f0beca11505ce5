/*
 * Represents one upload row in a FlexibleAdapter list. The row wraps an UploadItemDataParcel and
 * sits under an UploadStatisticHeaderItem section header. Binding calls showIfReset or hideIfReset
 * on the holder, depending on the adapter's hasExpandableCol flag, then passes the item to the
 * holder. Filtering matches on the monitoring point's name.
 */
package com.selrivex.datafly.ui.measurement.dini.step4

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.ui.base.IUploadAdapter
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFilterable
import eu.davidea.flexibleadapter.items.IFlexible

data class UploadItem(
    val dataParcel: UploadItemDataParcel,
    // Renamed getter so it does not clash with the inherited getHeader()
    @get:JvmName("getHeader_2")
    val header: UploadStatisticHeaderItem = UploadStatisticHeaderItem())
    : AbstractSectionableItem<UploadHolder, UploadStatisticHeaderItem>(header), IFilterable<String> {

    override fun getLayoutRes(): Int = R.layout.upload_list_item

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): UploadHolder {
        // The cast requires the list's adapter to be an UploadAdapter; any other adapter throws
        // ClassCastException here.
        return UploadHolder(view, adapter as UploadAdapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: UploadHolder,
        position: Int,
        payloads: MutableList<Any?>?
    ) {
        // From here on, adapter is smart-cast to IUploadAdapter; a null or different adapter
        // throws instead of binding.
        adapter as IUploadAdapter

        // Both branches are needed because recycled holders keep the state set by their previous
        // bind.
        if(adapter.hasExpandableCol()) {
            holder.showIfReset()
        }
        else {
            holder.hideIfReset()
        }

        holder.setValue(this)
    }

    override fun filter(constraint: String): Boolean {
        // The match ignores case, so "ab" matches "Point AB1"; an empty constraint matches every
        // item.
        return dataParcel.monitoringPoint.name.contains(constraint, true)
    }
}
