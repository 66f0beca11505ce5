/*
 * Binds one WaterLevelItem row: a title with the point name and the computed water level, and an
 * optional subtitle with the tube-head values. Clicks on the row or on its button call the
 * adapter's showEdit with the holder's current position and item.
 */
package com.selrivex.datafly.ui.measurement.filling.sw

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.selrivex.datafly.databinding.WaterLevelItemBinding
import eu.davidea.viewholders.FlexibleViewHolder

class WaterLevelHolder(
        view: View,
        adapter: WaterLevelAdapter
) : FlexibleViewHolder(view, adapter) {
    private val binding = WaterLevelItemBinding.bind(view)

    init {
        binding.root.setOnClickListener {
            // Reads the position when the click happens, not at bind time, so the item edited
            // matches the row's current place.
            adapter.showEdit(bindingAdapterPosition, adapter.getItem(bindingAdapterPosition) as WaterLevelItem)
        }
        binding.rowButton.setOnClickListener {
            adapter.showEdit(bindingAdapterPosition, adapter.getItem(bindingAdapterPosition) as WaterLevelItem)
        }
    }

    fun bind(item: WaterLevelItem) = binding.run {
        // For example, "P1: 8.2 m" is shown, or "P1: ?" when either value is missing.
        title.text = "${item.point.name}: ${item.waterLevelElevation()?.let { "$it m" } ?: "?"}"

        val tubeHeadElev = item.tubeHeadElev
        val tubeHeadDepth = item.tubeHeadDepth

        // Hides the subtitle only when both values are null. A single missing value shows as "-",
        // for example elevation "12.5 m" with depth "-".
        if (tubeHeadElev == null && tubeHeadDepth == null) {
            subtitle.isGone = true
        } else {
            subtitle.isVisible = true

            val elevation = tubeHeadElev?.let { "$it m" } ?: "-"
            val dept = tubeHeadDepth?.let { "$it m" } ?: "-"
            subtitle.text = "管口高程 $elevation，管口深度 $dept"
        }
    }
}
