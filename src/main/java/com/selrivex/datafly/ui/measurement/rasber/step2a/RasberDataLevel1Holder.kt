/*
 * Binds a second-level entry under a folder. Tapping the row toggles its expansion. The more
 * button opens a popup menu that flips the entry's hasSetInit flag and asks the adapter to rebind
 * the row. Binding shows the name, and only for matched entries adds a status suffix and shows the
 * more button. It also shows a count of the entry's sub-items.
 */
package com.selrivex.datafly.ui.measurement.rasber.step2a

import android.view.View
import androidx.appcompat.widget.PopupMenu

import com.selrivex.datafly.R
import com.selrivex.datafly.databinding.RasberDataLevel1ItemBinding

import eu.davidea.viewholders.ExpandableViewHolder

class RasberDataLevel1Holder(
    view: View,
    adapter: RasberDataAdapter
) : ExpandableViewHolder(view, adapter) {

    private val binding = RasberDataLevel1ItemBinding.bind(view)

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
        with(binding.more) {
            setOnClickListener { v ->
                val item = adapter.getItem(bindingAdapterPosition) as RasberDataLevel1Item
                moreMenu(v, item, adapter)
            }
        }
    }

    private fun moreMenu(
        v: View,
        item: RasberDataLevel1Item,
        adapter: RasberDataAdapter
    ) = PopupMenu(v.context, v).apply {
        menuInflater.inflate(R.menu.popup_rasber_data_level1, menu)
        // One menu entry serves both directions. When the flag is already set, only its title
        // changes to the remove wording.
        if (item.hasSetInit) {
            menu.findItem(R.id.action_init_flag_set).setTitle(R.string.action_init_flag_remove)
        }
        setOnMenuItemClickListener { itemId ->
            when (itemId.itemId) {
                R.id.action_init_flag_set -> {
                    item.hasSetInit = !item.hasSetInit
                    // Rebinding the row refreshes the title suffix so it reflects the flipped
                    // flag.
                    adapter.notifyItemChanged(bindingAdapterPosition)
                    true
                }
                else -> false
            }
        }
        show()
    }

    fun bind(item: RasberDataLevel1Item) {
        if (item.isExpanded) {
            binding.expandableFlag.rotation = 90F
        } else {
            binding.expandableFlag.rotation = 0F
        }
        if (item.isMatched()) {
            val s = if (item.hasSetInit) "已匹配, 重取初值" else "已匹配"
            binding.title.text = "${item.documentFile.name} ($s)"
            // The more button appears only for matched entries, so the init-flag menu can only be
            // reached from them.
            binding.more.visibility = View.VISIBLE
        } else {
            binding.title.text = item.documentFile.name
            binding.more.visibility = View.GONE
        }
        binding.subtitle.text = "共有 ${item.subItems?.size ?: 0} 次探测记录"
    }
}
