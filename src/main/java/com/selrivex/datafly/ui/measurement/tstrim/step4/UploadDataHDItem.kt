/*
 * Ties a horizontal-displacement upload parcel to its row layout and holder inside a sectioned
 * flexible list. Binding first shows or hides the reset column based on the adapter, then lets the
 * holder fill the row. setDisplacementDirection changes the parcel's reading in place, and the new
 * value appears on the next bind.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step4

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.selrivex.datafly.R
import com.selrivex.datafly.businesslogic.upload.UploadingData
import com.selrivex.datafly.ui.base.IUploadAdapter
import com.selrivex.datafly.ui.base.UploadHeaderItem

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible

data class UploadDataHDItem(
    val dataParcel: UploadItemDataHDParcel,
    private val header: UploadHeaderItem = UploadHeaderItem(),
) : AbstractSectionableItem<UploadDataHDHolder, UploadHeaderItem>(header) {
    override fun getLayoutRes(): Int = R.layout.upload_list_item_data_hd

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ) = UploadDataHDHolder(view, adapter as UploadDataHDAdapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: UploadDataHDHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // The adapter must also implement IUploadAdapter, or this cast throws.
        if ((adapter as IUploadAdapter).hasExpandableCol()) holder.showIfReset() else holder.hideIfReset()
        holder.setValue(this)
    }

    /**
     * Copies xD or yD into displacement; when no reading is matched, it does nothing.
     */
    fun setDisplacementDirection(isXDirection: Boolean) {
        val dataHD: UploadingData.HorizontalDisplacement =
            dataParcel.matchedDataHD ?: return
        dataHD.displacement = if (isXDirection) dataHD.xD else dataHD.yD
    }
}
