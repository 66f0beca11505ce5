/*
 * Renders one local CSV file row, showing its name, last-modified time and formatted size. Taps
 * and long presses are forwarded, with the holder's current adapter position, to the adapter's
 * click listener.
 */
package com.selrivex.datafly.ui.measurement.rasber.step2

import android.view.View
import com.selrivex.datafly.databinding.DatItemBinding
import com.selrivex.datafly.util.common.getFormatSize
import eu.davidea.viewholders.FlexibleViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CsvHolder(view: View, val adapter: CsvAdapter): FlexibleViewHolder(view, adapter) {
    private val binding: DatItemBinding = DatItemBinding.bind(view)

    init {
        binding.root.setOnClickListener {
            // The position is read at click time, so it tracks later moves. It can be NO_POSITION
            // (-1) while the row is being removed.
            adapter.clickListener.onCsvViewClick(bindingAdapterPosition)
        }
        binding.root.setOnLongClickListener {
            adapter.clickListener.onCsvViewLongClick(it, bindingAdapterPosition)
        }
    }

    fun bind(item: CsvItem) {
        val csvFile = item.csvFile
        binding.datName.text = csvFile.name
        // Minute precision with a 24-hour clock; a new formatter is built on each bind.
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA)
        binding.datLastModified.text = format.format(Date(csvFile.lastModified()))
        binding.datSize.text = getFormatSize(csvFile)
    }
}
