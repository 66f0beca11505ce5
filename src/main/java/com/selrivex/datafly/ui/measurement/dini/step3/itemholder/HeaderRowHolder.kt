/*
 * Base for header-row holders; it gives each subclass a typed view binding but, unlike data rows,
 * has no bind hooks.
 */
package com.selrivex.datafly.ui.measurement.dini.step3.itemholder

import android.view.View

import androidx.viewbinding.ViewBinding

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder

abstract class HeaderRowHolder<VB: ViewBinding>(
    view: View,
    adapter: FlexibleAdapter<*>
) : FlexibleViewHolder(view, adapter) {

    abstract val binding: VB
}
