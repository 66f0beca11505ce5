/*
 * Pairs a monitoring point with the horizontal-displacement upload data matched to it, which is
 * null by default and can be reassigned.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step4

import com.selrivex.datafly.businesslogic.upload.UploadingData
import com.selrivex.datafly.data.backend.models.MonitoringPoint

data class UploadItemDataHDParcel(
    val monitoringPoint: MonitoringPoint,
    var matchedDataHD: UploadingData.HorizontalDisplacement? = null
)
