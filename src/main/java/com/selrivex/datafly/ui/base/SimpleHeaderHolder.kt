/*
 * Holds a section header row for a FlexibleAdapter list and fills its title with the display name
 * SimpleHeaderItem maps from the item's key.
 */
package com.selrivex.datafly.ui.base

import android.view.View

import com.selrivex.datafly.databinding.SectionHeaderItemBinding

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder

class SimpleHeaderHolder(view: View, adapter: FlexibleAdapter<*>) :
    FlexibleViewHolder(view, adapter) {
  private val binding = SectionHeaderItemBinding.bind(view)

  fun bind(item: SimpleHeaderItem) {
    binding.title.text = SimpleHeaderItem.getSectionDisplayName(item.key, itemView.context)
  }
}
