/*
 * Adapter for the local CSV list. The controller is passed to FlexibleAdapter as its listener and
 * also kept as the click target that holders call.
 */
package com.selrivex.datafly.ui.measurement.rasber.step2

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class CsvAdapter(controller: DataISImportController): FlexibleAdapter<IFlexible<*>>(null, controller, true) {
    val clickListener: OnCsvClickListener

    init {
        setDisplayHeadersAtStartUp(true)
        clickListener = controller
    }

    interface OnCsvClickListener {
        fun onCsvViewClick(position: Int)

        fun onCsvViewLongClick(v: View, position: Int): Boolean
    }
}
