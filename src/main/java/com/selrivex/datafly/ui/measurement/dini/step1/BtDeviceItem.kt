/*
 * List item that wraps a BluetoothDevice, with an optional section header and a pinned flag. The
 * adapter inflates its layout, builds a BtDeviceHolder for it and hands the item to that holder on
 * every bind. As a data class, its equality compares the device, header and isPinned.
 */
package com.selrivex.datafly.ui.measurement.dini.step1

import android.bluetooth.BluetoothDevice
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.ui.base.SimpleHeaderItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible

data class BtDeviceItem(
    val device: BluetoothDevice,
    // Renamed getter avoids clashing with the inherited getHeader()
    @get:JvmName("getHeader_2") val header: SimpleHeaderItem? = null,
    val isPinned: Boolean = false
) : AbstractSectionableItem<BtDeviceHolder, SimpleHeaderItem>(header) {

    override fun createViewHolder(
        view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): BtDeviceHolder {
        // The cast expects the item to live only in a BtDeviceAdapter; a null or different adapter
        // makes it throw.
        return BtDeviceHolder(view, adapter as BtDeviceAdapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: BtDeviceHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored, so every bind redraws the whole row.
        holder.bind(this)
    }

    override fun getLayoutRes() = R.layout.bt_device_item
}
