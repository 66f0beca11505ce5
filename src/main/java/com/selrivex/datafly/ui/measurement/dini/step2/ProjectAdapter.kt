package com.selrivex.datafly.ui.measurement.dini.step2

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

/**
 *  Adapter for the project list; the controller receives the download clicks.
 */

class ProjectAdapter(
  controller: DataPullController
) : FlexibleAdapter<IFlexible<*>?>(null, controller, true) {

  /**
   * Starts with no items and registers the controller as listener, with stable ids on.
   */
  init {
    setDisplayHeadersAtStartUp(true)
  }

  /**
   * Receives download clicks from the project rows.
   */
  interface OnProjectClickListener {
    fun onDownloadClick(position: Int)

  }

  /**
   * The controller itself must implement OnProjectClickListener.
   */
  val clickListener: OnProjectClickListener = controller
}
