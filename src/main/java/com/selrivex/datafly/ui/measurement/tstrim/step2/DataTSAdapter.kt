/*
 * Adapter whose items hold data files; the controller is given to FlexibleAdapter as listener and
 * kept as clickListener, which every row holder calls on click and long click.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step2

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class DataTSAdapter(controller: DataListController) : FlexibleAdapter<IFlexible<*>>(null, controller, true) {

    interface OnItemClickListener {
        fun onItemViewClick(position: Int)
        fun onItemViewLongClick(v: View, position: Int): Boolean
    }

    val clickListener: OnItemClickListener

    init {
        setDisplayHeadersAtStartUp(true)
        clickListener = controller
    }
}
