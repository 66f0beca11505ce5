/*
 * Represents one folder as a level-1 expandable list row whose children are the folder's CSV
 * files, collected when the row is created. The row stays linked to at most one monitoring point,
 * and it counts as matched while that link is set.
 */
package com.selrivex.datafly.ui.measurement.rasber.step2a

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lazygeniouz.dfc.file.DocumentFileCompat
import com.selrivex.datafly.R
import com.selrivex.datafly.data.backend.models.MonitoringPoint
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableItem
import eu.davidea.flexibleadapter.items.IFlexible

data class RasberDataLevel1Item(val documentFile: DocumentFileCompat) : AbstractExpandableItem<RasberDataLevel1Holder, RasberDataSubItem>() {
    var matchedMonitoringPoint: MonitoringPoint? = null
    var hasSetInit = false

    init {
        // Sub items are the CSV files of this folder, sorted by name in descending order
        documentFile.listFiles()
                .filter { it.isFile() && it.extension.equals("csv", true) }
                .forEach { addSubItem(RasberDataSubItem(it)) }
        // subItems stays null when no CSV file was added, so the check avoids sorting nothing.
        // Descending order puts the name that sorts last at the top.
        if (subItems != null && subItems.size > 1) subItems.sortByDescending { it.documentFile.name }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): RasberDataLevel1Holder = RasberDataLevel1Holder(view, adapter as RasberDataAdapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: RasberDataLevel1Holder, position: Int, payloads: MutableList<Any?>?) = holder.bind(this)

    override fun getExpansionLevel(): Int = 1

    override fun getLayoutRes(): Int = R.layout.rasber_data_level1_item

    fun isMatched() = matchedMonitoringPoint != null

    /**
     * Only valid once at least one data file is flagged as matched, because first throws when none
     * is.
     */
    fun matchedDataItem() = subItems.first { it.isMatched }
}
