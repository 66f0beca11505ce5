/*
 * Shows one sub-row of the axial force list as key and value texts and turns a tap on the row into
 * an edit request. The binding and click listener are set once per holder, and bind only rewrites
 * the texts.
 */
package com.selrivex.datafly.ui.measurement.filling

import android.view.View

import com.selrivex.datafly.databinding.AxialForceSubItemBinding
import com.selrivex.datafly.ui.measurement.filling.zl.AxialForceAdapter

import eu.davidea.viewholders.FlexibleViewHolder

class AxialForceSubHolder (view: View, adapter: AxialForceAdapter) :
    FlexibleViewHolder(view, adapter) {

    private lateinit var binding  : AxialForceSubItemBinding

    init {
        binding = AxialForceSubItemBinding.bind(view)
        binding.root.setOnClickListener{
            // The position is read at tap time, so it follows moves. If the item there is not of
            // this type, the tap does nothing.
            val item = adapter.getItem(bindingAdapterPosition) as? com.selrivex.datafly.ui.measurement.filling.zl.AxialForceSubItem
                    ?: return@setOnClickListener
            adapter.showEdit(bindingAdapterPosition, item)
        }
    }

    fun bind(item: AxialForceSubItem) {
        binding.rowKey.text = "#" + item.id + ": "
        var content = ""
        // For id "3", frequency 50.0 and temperature 21.5, the texts are "#3: " and "50.0 Hz (21.5
        // °C)". A missing frequency shows "?", and a missing temperature adds nothing.
        if (item.frequency != null) {
            content += item.frequency.toString() + " Hz"
        } else  {
            content += "?"
        }
        if (item.temperature != null) {
            content += " (${item.temperature} °C)"
        }
        binding.rowValue.text = content
    }
}
