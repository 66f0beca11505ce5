package com.selrivex.datafly.ui.measurement.dini

import com.selrivex.datafly.businesslogic.upload.UploadingData
import com.selrivex.datafly.field.point
import com.selrivex.datafly.ui.measurement.dini.step4.UploadContract.PartialState
import com.selrivex.datafly.ui.measurement.dini.step4.UploadContract.ViewState
import com.selrivex.datafly.ui.measurement.dini.step4.UploadItemDataParcel
import org.junit.Assert.assertEquals
import org.junit.Test

/** The upload screen's automatic match, as its view state is reduced. */
class UploadMatchRuleTest {

    /**
     * A measured point goes to the first monitoring point whose name or short name is its name,
     * one point each, whether the task's points or the measured list arrives first.
     */
    @Test
    fun matchesByNameOrShortName_firstComeFirstServed_inEitherArrivalOrder() {
        for (listFirst in listOf(true, false)) {
            val parcels = PartialState.UploadItemDataParcels(listOf(point("D-01", "D1"), point("D1"), point("D-02", "D2"), point("D-03", "D3"))
                .map { UploadItemDataParcel(it) })
            val measured = PartialState.UploadingLevelingList(listOf("D1", "D2", "X9").map { UploadingData.Leveling(it, 4.0) })
            val states = if (listFirst) listOf(measured, parcels) else listOf(parcels, measured)
            val state = states.fold(ViewState.Builder().build()) { s, p -> p.computeNewState(s) }
            assertEquals(listOf("D1", null, "D2", null), state.uploadItemDataParcels.map { it.matchedLevelingData?.name })
            assertEquals(listOf(0, 2, -1), state.uploadingLevelingList.map { it.matchedPosition })
        }
    }
}
