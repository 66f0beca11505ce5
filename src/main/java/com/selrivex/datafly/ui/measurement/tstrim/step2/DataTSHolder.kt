/*
 * Binds one data file row (name, last-modified time, formatted size) and forwards clicks and long
 * clicks to the adapter's click listener with the row's position.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step2

import android.view.View
import com.selrivex.datafly.databinding.DatItemBinding
import com.selrivex.datafly.util.common.getFormatSize
import eu.davidea.viewholders.FlexibleViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DataTSHolder(view: View, val adapter: DataTSAdapter) : FlexibleViewHolder(view, adapter) {

    private val binding: DatItemBinding = DatItemBinding.bind(view)

    init {
        binding.root.setOnClickListener {
            // The position is read when clicked, not when bound, so it stays correct after rows
            // above are removed.
            adapter.clickListener.onItemViewClick(bindingAdapterPosition)
        }
        binding.root.setOnLongClickListener {
            adapter.clickListener.onItemViewLongClick(it, bindingAdapterPosition)
        }
    }

    fun bind(item: DataTSItem) {
        val file = item.dataFile
        binding.datName.text = file.name
        // Uses a fixed 24-hour year/month/day pattern with the Chinese locale whatever the device
        // locale.
        val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA)
        binding.datLastModified.text = dateFormat.format(Date(file.lastModified()))
        binding.datSize.text = getFormatSize(file)
    }

}
