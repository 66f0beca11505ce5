/*
 * Pairs a monitoring point with optional matched leveling data and exposes two deformation values
 * through ISort. Both values are computed from the leveling elevation each time they are read.
 * Both return null until matchedLevelingData is set.
 */
package com.selrivex.datafly.ui.measurement.dini.step4

import com.selrivex.datafly.businesslogic.upload.UploadingData
import com.selrivex.datafly.data.backend.models.MonitoringPoint
import com.selrivex.datafly.ui.base.ISort
import java.math.BigDecimal

data class UploadItemDataParcel (
    val monitoringPoint: MonitoringPoint,
    var matchedLevelingData: UploadingData.Leveling? = null
): ISort {

    // Derived from the matched leveling data; assignments are ignored
    override var currentDeform: Double?
        get() = this.currentDeform()
        set(value) {  }

    // Derived from the matched leveling data; assignments are ignored
    override var cumulativeDeform: Double?
        get() = this.cumulativeDeform()
        set(value) {  }

    /**
     * Returns elevation minus the last entry of last_monitor_data, or minus the first initial
     * value when there are no monitor entries. Converting through strings into BigDecimal keeps
     * decimal digits exact, so elevation 10.25 minus 10.2 gives 0.05. When there is no monitor
     * data, initial_value_data must not be empty.
     */
    private fun currentDeform(): Double? {

        if(matchedLevelingData == null) return null

        val lastValue = if(monitoringPoint.last_monitor_data.isNotEmpty()) {
            BigDecimal(monitoringPoint.last_monitor_data[monitoringPoint.last_monitor_data.size - 1].last_monitor_value.toString())
        }
        else {
            BigDecimal(monitoringPoint.initial_value_data[0].initial_value.toString())
        }

        val currentElevation = BigDecimal(matchedLevelingData!!.elevation.toString())

        val currentDeformBD = currentElevation.subtract(lastValue)

        return currentDeformBD.toDouble()
    }

    /**
     * Uses plain Double subtraction, unlike currentDeform, so the result can carry binary rounding
     * error. Requires initial_value_data to be non-empty.
     */
    private fun cumulativeDeform(): Double? {

        if(matchedLevelingData == null) return null

        val firstVal = monitoringPoint.initial_value_data[0].initial_value
        return matchedLevelingData!!.elevation - firstVal

    }
}
