/*
 * Wraps a position callback so that the first onItemSelected call is swallowed and every later
 * selection reaches the block, using one flag per listener instance.
 */
package com.selrivex.datafly.widget.listener

import android.view.View
import android.widget.AdapterView

/**
 * A spinner listener that skips the first selection, the one the spinner reports by itself when
 * it is laid out with its adapter, and passes on every later one.
 */
class IgnoreFirstSpinnerListener(private val block: (Int) -> Unit) : AdapterView.OnItemSelectedListener {

    /**
     * Cleared on the first call and never set again, so each instance skips exactly one call.
     */
    private var firstSelection = true

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (firstSelection) {
            firstSelection = false
            return
        }
        block(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
