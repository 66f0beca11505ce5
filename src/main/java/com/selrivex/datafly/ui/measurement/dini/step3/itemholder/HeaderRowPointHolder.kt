/*
 * Holder for the point table's header; it adds nothing beyond the typed binding for the header
 * layout.
 */
package com.selrivex.datafly.ui.measurement.dini.step3.itemholder

import com.selrivex.datafly.databinding.HeaderRowPointItemBinding

import eu.davidea.flexibleadapter.FlexibleAdapter

class HeaderRowPointHolder(
    override val binding: HeaderRowPointItemBinding,
    adapter: FlexibleAdapter<*>
) : HeaderRowHolder<HeaderRowPointItemBinding>(binding.root, adapter) {
}
