/*
 * Binds a top-level folder row. Tapping the row toggles its expansion. The action button collapses
 * all level-0 items before reporting a match request for this position. Binding shows expansion by
 * rotating the arrow, shows the folder name and child count, and disables the action button once
 * the item has matched.
 */
package com.selrivex.datafly.ui.measurement.rasber.step2a

import android.view.View

import com.selrivex.datafly.databinding.RasberDataLevel0ItemBinding

import eu.davidea.viewholders.ExpandableViewHolder

class RasberDataLevel0Holder(view: View, adapter: RasberDataAdapter) :
    ExpandableViewHolder(view, adapter) {

    private val binding = RasberDataLevel0ItemBinding.bind(view)

    init {
        with(binding.root) {
            setOnClickListener {
                if (adapter.isExpanded(bindingAdapterPosition)) {
                    adapter.collapse(bindingAdapterPosition, true)
                } else {
                    adapter.expand(bindingAdapterPosition, true)
                }
            }
        }
        with(binding.actionButton) {
            // Visibility is read once, when the holder is created, so later changes to
            // isMatchActionEnable only affect newly created holders.
            visibility = if (adapter.isMatchActionEnable) View.VISIBLE else View.GONE
            setOnClickListener {
                adapter.collapseAll(0)
                adapter.clickListener.onMatch(bindingAdapterPosition) }
        }
    }

    fun bind(item: RasberDataLevel0Item) {
        if (item.isExpanded) {
            binding.expandableFlag.rotation = 90F
        } else {
            binding.expandableFlag.rotation = 0F
        }
        binding.title.text = item.documentFile.name
        val subCount = item.subItems?.size ?: 0
        binding.subtitle.text = "共有 $subCount 个测孔"
        // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without children
        // keep the same layout.
        binding.expandableFlag.visibility = if (subCount == 0) View.INVISIBLE else View.VISIBLE
        binding.actionButton.isEnabled = !item.hasMatched
    }
}
