/*
 * Binds one model row: the title view is exposed for callers to fill, and loadThumbnail queues an
 * image request for the thumbnail.
 */
package com.selrivex.datafly.ui.measurement

import android.view.View
import android.widget.TextView
import coil.Coil
import coil.request.ImageRequest
import com.selrivex.datafly.data.Instrument
import com.selrivex.datafly.databinding.MeasurementInstrumentItemBinding
import me.ibrahimyilmaz.kiel.core.RecyclerViewHolder

/**
 * One instrument model in a group row of the older MeasurementController.
 */
class ModelHolder(view: View) : RecyclerViewHolder<Instrument.Group.Model>(view) {

    private val binding = MeasurementInstrumentItemBinding.bind(view)

    val title: TextView = binding.instrumentTitle

    fun loadThumbnail(assetUrl: String) {
        val context = binding.thumbnail.context
        val request = ImageRequest.Builder(context)
            .data(assetUrl)
            .target(binding.thumbnail)
            .build()
        // enqueue returns at once; the app-wide image loader sets the image on the thumbnail view
        // when loading completes.
        Coil.imageLoader(context).enqueue(request)
    }
}
