/*
 * Binds one sub-row. It shows the id, then the frequency in Hz or "?" when unset, and adds the
 * temperature in brackets when set. A tap passes the current position and item to the adapter's
 * showEdit.
 */
package com.selrivex.datafly.ui.measurement.filling.zl

import android.view.View
import com.selrivex.datafly.databinding.AxialForceSubItemBinding
import eu.davidea.viewholders.FlexibleViewHolder

class AxialForceSubHolder(view: View, adapter: AxialForceAdapter)
    : FlexibleViewHolder(view, adapter) {

    private val binding = AxialForceSubItemBinding.bind(view)

    init {
        binding.root.setOnClickListener {
            // No item while the row has no position (a layout pending or the row removed).
            val item = adapter.getItem(bindingAdapterPosition) as? AxialForceSubItem ?: return@setOnClickListener
            adapter.showEdit(bindingAdapterPosition, item)
        }
    }

    fun bind(item: AxialForceSubItem) {
        binding.rowKey.text = "#${item.id}: "
        val freqText = if(item.frequency != null) "${item.frequency} Hz" else "?"
        // For example, frequency null with temperature 4.0 gives "? (4.0 °C)".
        binding.rowValue.text = if(item.temperature == null) freqText else "$freqText (${item.temperature} °C)"
    }
}
