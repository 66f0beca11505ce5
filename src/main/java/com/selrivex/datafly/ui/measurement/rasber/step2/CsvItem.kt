/*
 * List entry for one local file, grouped under a section header and drawn from dat_item into a
 * CsvHolder. Equality comes from the data class, comparing both file and header.
 */
package com.selrivex.datafly.ui.measurement.rasber.step2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.ui.base.SimpleHeaderItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible

data class CsvItem(
        val csvFile: File,
        val header: SimpleHeaderItem = SimpleHeaderItem("project_on_local")
): AbstractSectionableItem<CsvHolder, SimpleHeaderItem>(header) {

    override fun createViewHolder(
            view: View,
            adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): CsvHolder {
        // Assumes the item lives only in a CsvAdapter; any other adapter, or null, makes the cast
        // throw.
        return CsvHolder(view, adapter as CsvAdapter)
    }

    override fun bindViewHolder(
            adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
            holder: CsvHolder,
            position: Int,
            payloads: MutableList<Any>
    ) {
        // Payloads are ignored, so every update rebinds the whole row.
        holder.bind(this)
    }

    override fun getLayoutRes(): Int = R.layout.dat_item
}

/**
 * File here means java.io.File, through this file-private alias.
 */
private typealias File = java.io.File
