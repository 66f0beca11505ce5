/*
 * Fills one dat_item row from a TDataItem with its name, last-modified time and size, and decides
 * whether the row can be tapped.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step2a

import android.view.View

import com.selrivex.datafly.data.measurement.File
import com.selrivex.datafly.databinding.DatItemBinding
import com.selrivex.datafly.util.common.getFormatAsFileSize

import eu.davidea.viewholders.FlexibleViewHolder

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TDataHolder(view: View, val adapter: TDataAdapter) : FlexibleViewHolder(view, adapter) {

    private val binding: DatItemBinding = DatItemBinding.bind(view)

    init {
        // The position is read when the click happens, because a recycled holder moves between
        // rows.
        binding.root.setOnClickListener { adapter.clickListener.onItemViewClick(bindingAdapterPosition) }
    }

    fun bind(item: TDataItem) {
        val data = item.dataFile
        binding.datName.text = data.name
        // Only CSV files can be picked
        if (!data.name.substringAfterLast('.', "").equals("csv", true))
            // The extension is matched ignoring case, so "a.CSV" passes, while a name with no dot
            // yields "" and stays disabled. The else branch re-enables recycled rows.
            binding.root.isEnabled = false
        else
            binding.root.isEnabled = true
        // The time is in seconds and is scaled to milliseconds, so 1000 becomes 1000000.
        binding.datLastModified.text = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA)
                .format(Date(data.modifiedTimeOnUtc() * 1000))
        binding.datSize.text = data.size.getFormatAsFileSize()
    }
}
