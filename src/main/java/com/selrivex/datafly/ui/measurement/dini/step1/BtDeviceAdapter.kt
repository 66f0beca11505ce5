/*
 * A list adapter for device rows. It shows headers from the start, and the controller that builds
 * it receives both item clicks and pin clicks.
 */
package com.selrivex.datafly.ui.measurement.dini.step1

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class BtDeviceAdapter(controller: BtDeviceController) : FlexibleAdapter<IFlexible<*>>(
    null, controller, true
) {

  val clickListener: OnDeviceClickListener

  init {
    setDisplayHeadersAtStartUp(true)

    clickListener = controller
  }

  interface OnDeviceClickListener {

    fun onPinClick(position: Int)
  }
}
