/*
 * Models a top-level folder as an expandable item. Its children are built at construction from the
 * folder's non-empty subdirectories and then sorted in descending order. It creates and binds
 * RasberDataLevel0Holder views.
 */
package com.selrivex.datafly.ui.measurement.rasber.step2a

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lazygeniouz.dfc.file.DocumentFileCompat
import com.selrivex.datafly.R

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableItem
import eu.davidea.flexibleadapter.items.IFlexible

data class RasberDataLevel0Item(
    val documentFile: DocumentFileCompat
) : AbstractExpandableItem<RasberDataLevel0Holder, RasberDataLevel1Item>() {
    /**
     * Construction lists the folder and every subdirectory, so building an item does file I/O.
     * Plain files and empty subdirectories add no child.
     */
    init {
        documentFile
            .listFiles()
            .asSequence()
            .filter { it.isDirectory() }
            .filter { it.listFiles().isNotEmpty() }
            .forEach { addSubItem(RasberDataLevel1Item(it)) }
        if (subItems != null && subItems.size > 1) {
            // Descending by the name of the first record, falling back to the folder name
            subItems.sortWith(object : Comparator<RasberDataLevel1Item> {
                // The arguments are compared in swapped order, o1 before o, which gives descending
                // order. For example, keys "a" and "b" put the "b" child first.
                override fun compare(o: RasberDataLevel1Item, o1: RasberDataLevel1Item): Int {
                    val name = o1.subItems?.first()?.documentFile?.name ?: o1.documentFile.name
                    val name1 = o.subItems?.first()?.documentFile?.name ?: o.documentFile.name
                    return compareValues(name, name1)
                }
            })
        }
    }

    /**
     * matchedItems in the adapter only searches items where this is true. The holder disables the
     * match button while it is true.
     */
    var hasMatched: Boolean = false

    override fun getLayoutRes(): Int = R.layout.rasber_data_level0_item

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): RasberDataLevel0Holder {
        // The cast assumes this item is only shown by a RasberDataAdapter. Any other adapter
        // throws ClassCastException here.
        return RasberDataLevel0Holder(view, adapter as RasberDataAdapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: RasberDataLevel0Holder,
        position: Int,
        payloads: MutableList<Any?>?
    ) {
        holder.bind(this)
    }

    override fun getExpansionLevel(): Int = 0
}
