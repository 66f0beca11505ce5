/*
 * Base for the table's data-row holders: each subclass exposes its own typed view binding and
 * fills its row either fully or name-only.
 */
package com.selrivex.datafly.ui.measurement.dini.step3.itemholder

import android.view.View

import androidx.viewbinding.ViewBinding

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder

abstract class DataRowHolder<VB : ViewBinding>(
    view: View,
    adapter: FlexibleAdapter<*>
) : FlexibleViewHolder(view, adapter) {

    abstract val binding: VB

    abstract fun onSetValue(item: DataRowItem)

    abstract fun bindName(item: DataRowItem)

}
