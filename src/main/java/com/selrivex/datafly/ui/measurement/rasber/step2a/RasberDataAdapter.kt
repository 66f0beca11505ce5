/*
 * Adapts a two-level expandable list of folders for a flexible adapter and asks the library to
 * expand items at startup. The controller serves as both the adapter's listener and the click
 * listener used by the holders. matchedItems collects matched second-level entries.
 */
package com.selrivex.datafly.ui.measurement.rasber.step2a

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableItem
import eu.davidea.flexibleadapter.items.IFlexible

class RasberDataAdapter(
    controller: RasberDataListController
) : FlexibleAdapter<IFlexible<*>>(null, controller, true) {
    init {
        expandItemsAtStartUp()
    }

    interface OnRasberDataClickListener {
        fun onRasberItemClick(position: Int)
        fun onMatch(position: Int)
    }

    val clickListener: OnRasberDataClickListener = controller

    var isMatchActionEnable: Boolean = false

    private val level0Items: List<RasberDataLevel0Item>
        get() = getCurrentItems().asSequence()
            .filterIsInstance<AbstractExpandableItem<*, *>>()
            .filter { it.expansionLevel == 0 }
            .filterIsInstance<RasberDataLevel0Item>()
            .toList()

    /**
     * Only level-0 items whose hasMatched is true are searched, so a matched child under an
     * unflagged parent is left out.
     */
    fun matchedItems(): List<RasberDataLevel1Item> = level0Items.asSequence()
        .filter { it.hasMatched }
        .flatMap {
            it.subItems.asSequence()
        }
        .filter { it.isMatched() }
        .toList()
}
