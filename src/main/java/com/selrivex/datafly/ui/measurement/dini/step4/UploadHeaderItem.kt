/*
 * Supplies a static header row for a FlexibleAdapter list: the adapter inflates
 * upload_list_header, wraps it in UploadHeaderHolder, and binding leaves the views as inflated.
 */
package com.selrivex.datafly.ui.measurement.dini.step4

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * As a data class, equality depends only on ignore, so two default instances compare equal.
 */
data class UploadHeaderItem(val ignore: Boolean = true) :
    AbstractHeaderItem<UploadHeaderItem.UploadHeaderHolder>() {

    override fun getLayoutRes() = R.layout.upload_list_header

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) = UploadHeaderHolder(view, adapter)

    /**
     * Binds nothing, since the item's only field, ignore, is not used for display.
     */
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: UploadHeaderHolder,
        position: Int, payloads: MutableList<Any>?
    ) {
    }

    /**
     * The true argument marks this holder as a sticky header in FlexibleAdapter.
     */
    inner class UploadHeaderHolder(view: View, adapter: FlexibleAdapter<*>) :
        FlexibleViewHolder(view, adapter, true)
}
