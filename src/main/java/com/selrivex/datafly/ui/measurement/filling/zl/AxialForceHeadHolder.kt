/*
 * Binds one monitoring point header row in the expandable sensor list and sends its clicks back to
 * AxialForceAdapter. Tapping the row toggles expansion at the holder's current position. The row
 * button opens editing only for a point whose type is set, and otherwise asks the adapter for an
 * alert. bind refreshes the arrow, title, type badge and recorded count.
 */
package com.selrivex.datafly.ui.measurement.filling.zl

import android.view.View
import com.selrivex.datafly.databinding.AxialForceHeadItemBinding
import com.selrivex.datafly.util.view.setRoundedBG
import eu.davidea.viewholders.ExpandableViewHolder

class AxialForceHeadHolder(view: View, adapter: AxialForceAdapter) :
    ExpandableViewHolder(view, adapter) {

    private val binding = AxialForceHeadItemBinding.bind(view)

    init {
        binding.root.setOnClickListener {
            // The position is read at click time, so the toggle targets the row's current place
            // even after inserts or removals above it.
            if (adapter.isExpanded(bindingAdapterPosition)) {
                adapter.collapse(bindingAdapterPosition, true)
            } else {
                adapter.expand(bindingAdapterPosition, true)
            }
        }
        binding.rowButton.setOnClickListener {
            (adapter.getItem(bindingAdapterPosition) as? AxialForceHeadItem)?.run {
                if (isAssignedType())
                    adapter.showEdit(bindingAdapterPosition)
                else
                    adapter.showUnassignedTypeAlert()
            }
        }
    }

    fun bind(item: AxialForceHeadItem) {
        if (item.isExpanded) {
            // The arrow turns 90 degrees when expanded and back to 0 when collapsed.
            binding.expandableFlag.rotation = 90f
        } else {
            binding.expandableFlag.rotation = 0f
        }
        with(item) {
            binding.let {
                it.title.text = item.point.name
                if (item.point.type_af.isNullOrEmpty()) {
                    // INVISIBLE rather than GONE keeps the badge's space, so the title and
                    // subtitle do not shift between points.
                    it.attrType.visibility = View.INVISIBLE
                } else {
                    with(it.attrType) {
                        // A recycled row may come from a point without type, so show it again.
                        visibility = View.VISIBLE
                        text = item.point.type_af
                        setRoundedBG()
                    }
                }
                // For example, with five sub items of which two count as recorded, the subtitle
                // shows 2/5 after the label.
                it.subtitle.text = "传感器: ${item.recordedItems().size}/${item.subItems.size}"
            }
        }
    }

}
