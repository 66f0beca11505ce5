/*
 * A FlexibleAdapter for the data table. It starts with no items, takes the view as its listener
 * and turns on stable ids. Headers are shown from the start.
 */
package com.selrivex.datafly.ui.measurement.dini.step3

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class DataTableAdapter(view: DataTableView) : FlexibleAdapter<IFlexible<*>>(null, view, true) {
    init {
        setDisplayHeadersAtStartUp(true)
    }

    /**
     * Row and checkbox clicks are passed straight to the view, so it must implement
     * OnRowClickListener.
     */
    val clickListener: OnRowClickListener = view

    interface OnRowClickListener {
        fun onCheckBoxClick(position: Int, isChecked: Boolean)
        fun onRowClick(position: Int)
    }
}
