/*
 * List adapter whose controller serves both as its FlexibleAdapter listener and as the receiver of
 * row clicks, which holders report by position.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step2a

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class TDataAdapter(controller: TDataListController) :
        FlexibleAdapter<IFlexible<*>>(null, controller, true) {

    val clickListener: OnItemClickListener

    init {
        setDisplayHeadersAtStartUp(true)

        clickListener = controller
    }

    interface OnItemClickListener {
        fun onItemViewClick(position: Int)
    }
}
