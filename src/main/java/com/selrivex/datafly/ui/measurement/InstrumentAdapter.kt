/*
 * Shows instruments as sectioned items and opens a screen for the one tapped. At construction it
 * passes its model count to a callback and then loads one InstrumentItem per model.
 * InstrumentHolder routes taps back here, and each handled tap pushes a controller onto the owning
 * controller's router.
 */
package com.selrivex.datafly.ui.measurement

import com.bluelinelabs.conductor.Controller
import com.selrivex.datafly.data.Instrument
import com.selrivex.datafly.data.InstrumentCode
import com.selrivex.datafly.ui.base.controller.withFadeTransaction
import com.selrivex.datafly.ui.measurement.dini.DiniController
import com.selrivex.datafly.ui.measurement.rasber.step2a.RasberDataListController
import com.selrivex.datafly.ui.measurement.tstrim.step2a.TDataListController
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class InstrumentAdapter(
    private val controller: InstrumentController,
    models: List<Instrument>,
    setHeaderPosition: (position: Int) -> Unit = {},
) : FlexibleAdapter<IFlexible<*>>(null, controller, true) {

    init {
        setDisplayHeadersAtStartUp(true)
        // Called synchronously inside the constructor with the number of models, which does not
        // count the header.
        setHeaderPosition(models.size)
        updateDataSet(models.map(::InstrumentItem))
    }

    fun onInstrumentItemClick(code: InstrumentCode) {
        // Codes other than these three open nothing.
        when (code) {
            InstrumentCode.DINI -> goto(DiniController())
            InstrumentCode.RASBER -> goto(RasberDataListController())
            InstrumentCode.TRIM_TS -> goto(TDataListController())
            else -> Unit
        }
    }

    private fun goto(targetController: Controller) {
        controller.router.pushController(withFadeTransaction(targetController))
    }
}
