/*
 * Describes one project row for a FlexibleAdapter list, filed under a shared section header, and
 * hands all view filling to ProjectHolder.bind whenever the adapter binds the row.
 */
package com.selrivex.datafly.ui.measurement.dini.step2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.ui.base.SimpleHeaderItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible

data class ProjectItem(val projectName: String, val header: SimpleHeaderItem = SimpleHeaderItem("project_on_remote")) :
    AbstractSectionableItem<ProjectHolder, SimpleHeaderItem>(header) {

    override fun getLayoutRes(): Int = R.layout.project_item

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>?>?
    ): ProjectHolder = ProjectHolder(view, adapter as ProjectAdapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>?>,
        holder: ProjectHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Position and payloads are ignored, so every bind, partial or full, redraws the whole
        // row.
        holder.bind(this)
    }
}
