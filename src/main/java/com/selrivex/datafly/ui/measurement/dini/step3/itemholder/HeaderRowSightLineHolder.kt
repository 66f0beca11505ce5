/*
 * Holder for the sight-line table's header; it only carries the typed binding, since header
 * binding writes nothing.
 */
package com.selrivex.datafly.ui.measurement.dini.step3.itemholder

import com.selrivex.datafly.databinding.HeaderRowSightLineItemBinding

import eu.davidea.flexibleadapter.FlexibleAdapter

class HeaderRowSightLineHolder(
    override val binding: HeaderRowSightLineItemBinding,
    adapter: FlexibleAdapter<*>
) : HeaderRowHolder<HeaderRowSightLineItemBinding>(binding.root, adapter) {
}
