/*
 * Wraps a local File as a sectionable FlexibleAdapter item under a SimpleHeaderItem.
 * FlexibleAdapter asks it for its layout and builds a DatHolder through createViewHolder. On each
 * bind the item passes itself to the holder, so DatHolder.bind fills the row from datFile.
 */
package com.selrivex.datafly.ui.measurement.dini.step2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.ui.base.SimpleHeaderItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import java.io.File

/**
 * Equality covers both datFile and header, so the same file under different headers gives
 * unequal items.
 */
data class DatItem(
        val datFile: File,
        @get:JvmName("getHeader_2") val header: SimpleHeaderItem = SimpleHeaderItem("project_on_local")
) : AbstractSectionableItem<DatHolder, SimpleHeaderItem>(header) {

    override fun getLayoutRes(): Int {
        return R.layout.dat_item
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): DatHolder {
        // The cast requires the item to sit in a DatAdapter, since DatHolder needs its
        // clickListener; any other adapter throws ClassCastException.
        return DatHolder(view, adapter as DatAdapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: DatHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored, so every partial update rebinds the whole row.
        holder.bind(this)
    }

    override fun toString(): String {
        return "DatItem(datFile=$datFile, header=$header)"
    }
}
