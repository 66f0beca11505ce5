/*
 * Holds the water level rows and updates their tube head elevation and depth in place, either one
 * row through the edit dialog or many from matched spreadsheet rows; both paths look the row up by
 * adapter position and refresh only that position.
 */
package com.selrivex.datafly.ui.measurement.filling.sw

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class WaterLevelAdapter(val controller: WaterLevelController) :
        FlexibleAdapter<IFlexible<*>>(null, controller, true),
        WaterLevelEditDialog.Listener {

    fun showEdit(index: Int, data: WaterLevelItem) = WaterLevelEditDialog(this, index, data).showDialog(controller.router)

    fun onXlsxDataLoad(matchedList: List<Triple<Int, Double, Double>>) {
        matchedList.forEach { (index, elevation, depth) ->
            val item = getItem(index) as WaterLevelItem
            item.tubeHeadElev = elevation
            item.tubeHeadDepth = depth
            notifyItemChanged(index, item)
        }
    }

    override fun submitEdit(index: Int, elev: Double, depth: Double) {
        val item = getItem(index) as WaterLevelItem
        item.tubeHeadElev = elev
        item.tubeHeadDepth = depth
        notifyItemChanged(index, item)
    }

    fun recordedItems(): List<WaterLevelItem> =
            currentItems.filterIsInstance<WaterLevelItem>()
                    .filter { it.waterLevelElevation() != null }

}
