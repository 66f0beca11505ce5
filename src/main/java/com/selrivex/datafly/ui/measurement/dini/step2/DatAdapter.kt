package com.selrivex.datafly.ui.measurement.dini.step2

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * 简单随用的FlexiableAdapter的实现
 */
class DatAdapter(controller: DataPullController)
    : FlexibleAdapter<IFlexible<*>>(null, controller, true) {

    init {
        // Shows section headers as soon as items are set, so files appear grouped under their
        // header.
        setDisplayHeadersAtStartUp(true)
    }

    /**
     * callback of action clicking on the list item
     */
    val clickListener: OnDatClickListener = controller

    /**
     * The controller passed to DatAdapter must implement this.
     */
    interface OnDatClickListener {
        fun onDatViewClick(position: Int)

        fun onDatViewLongClick(v: View, position: Int): Boolean
    }
}
