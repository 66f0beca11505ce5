/*
 * Fills one instrument row with a title that joins manufacturer and name, and a thumbnail that
 * Coil loads from the asset URL. A tap on the row reports the instrument code to the adapter.
 */
package com.selrivex.datafly.ui.measurement

import android.view.View
import coil.Coil
import coil.request.ImageRequest
import com.selrivex.datafly.databinding.MeasurementInstrumentItemBinding
import eu.davidea.viewholders.FlexibleViewHolder

class InstrumentHolder(view: View, val adapter: InstrumentAdapter) : FlexibleViewHolder(view, adapter) {

    private val binding = MeasurementInstrumentItemBinding.bind(view)

    fun bind(item: InstrumentItem) {
        val model = item.model

        // Set on every bind, so it replaces the listener left by a recycled row's earlier item.
        binding.root.setOnClickListener { adapter.onInstrumentItemClick(model.code) }
        binding.instrumentTitle.text = "%s %s".format(model.manufacturer, model.name)
        model.assetUrl.let { assetUrl ->
            with(binding.thumbnail) {
                val context = this.context
                val loader = Coil.imageLoader(context)

                val request = ImageRequest.Builder(context)
                    .data(assetUrl)
                    .target(this)
                    .build()
                // Loads the image asynchronously into this thumbnail view.
                loader.enqueue(request)
            }
        }
    }
}
