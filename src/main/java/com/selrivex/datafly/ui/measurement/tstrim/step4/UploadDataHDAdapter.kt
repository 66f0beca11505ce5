/*
 * Sticky-header list adapter whose controller serves both as the FlexibleAdapter listener and as
 * the click handler for measuring points, picker views and checkboxes. It also stores one flag,
 * set by setExpandableCol and read back by hasExpandableCol.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step4

import android.view.View
import com.selrivex.datafly.ui.base.IUploadAdapter
import eu.davidea.flexibleadapter.FlexibleAdapter

class UploadDataHDAdapter(controller: UploadDataHDController) :
    FlexibleAdapter<UploadDataHDItem>(null, controller, true), IUploadAdapter {

    /**
     * ex: reset will show or not, default: false
     */
    private var isShowIfReset: Boolean = false

    init {
        /* Show Headers at startUp (no scroll required) */
        @Suppress("DEPRECATION")
        setDisplayHeadersAtStartUp(true)
        setStickyHeaders(true)
    }

    /**
     * Same controller instance given to the superclass, typed here as this adapter's own callback
     * interface.
     */
    val clickListener: OnClickListener = controller

    interface OnClickListener {
        fun onMeasuringPointClick(v: View, position: Int, hasXY: Boolean)
        fun onPickerViewClick(position: Int)
        fun onCheckBoxClick(position: Int)
    }

    override fun setExpandableCol(isShow: Boolean) {
        this.isShowIfReset = isShow
    }

    override fun hasExpandableCol(): Boolean {
        return isShowIfReset
    }
}
