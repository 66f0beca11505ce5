/*
 * Displays one local dat file as a list row and forwards taps to the adapter's listener. Click
 * listeners are set once in init and report bindingAdapterPosition, while bind only fills in the
 * name, last-modified time and formatted size of the item's file.
 */
package com.selrivex.datafly.ui.measurement.dini.step2

import android.view.View
import com.selrivex.datafly.databinding.DatItemBinding
import com.selrivex.datafly.util.common.getFormatSize
import eu.davidea.viewholders.FlexibleViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DatHolder(view: View, val adapter: DatAdapter)
    : FlexibleViewHolder(view, adapter) {

    private val binding = DatItemBinding.bind(view)

    init {
        binding.root.setOnClickListener {
            // The position is read at click time, so it follows later moves; it is
            // RecyclerView.NO_POSITION (-1) when the holder is no longer bound.
            adapter.clickListener.onDatViewClick(bindingAdapterPosition)
        }
        binding.root.setOnLongClickListener { v ->
            adapter.clickListener.onDatViewLongClick(v, bindingAdapterPosition)
        }
    }

    /**
     * Binds the data from the given dat item to this DatHolder.
     *
     * @param item The dat item from which to get the data.
     */
    fun bind(item: DatItem) {
        val datFile = item.datFile
        binding.datName.text = datFile.name
        // A new formatter is made on each bind and uses the device's default time zone;
        // Locale.CHINA only sets the symbols. A missing file has lastModified 0, so it shows as
        // the epoch.
        val lastModifiedDate = SimpleDateFormat("yyyy/MM/dd HH:mm",
                Locale.CHINA).format(Date(datFile.lastModified()))
        binding.datLastModified.text = lastModifiedDate
        binding.datSize.text = getFormatSize(datFile)
    }
}
