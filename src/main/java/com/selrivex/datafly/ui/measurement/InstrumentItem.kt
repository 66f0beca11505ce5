/*
 * Wraps one Instrument as a FlexibleAdapter item under a header built from the instrument's type,
 * and creates and binds its InstrumentHolder rows.
 */
package com.selrivex.datafly.ui.measurement

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.data.Instrument
import com.selrivex.datafly.ui.base.SimpleHeaderItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible

data class InstrumentItem(
    val model: Instrument,
    private val header: SimpleHeaderItem = SimpleHeaderItem(model.type),
) : AbstractSectionableItem<InstrumentHolder, SimpleHeaderItem>(header) {

    override fun getLayoutRes() = R.layout.measurement_instrument_item

    /**
     * The cast requires this item to be shown only by an InstrumentAdapter, whose click handler
     * the holder calls.
     */
    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
    ): InstrumentHolder = InstrumentHolder(view, adapter as InstrumentAdapter)

    /**
     * Position and payloads are ignored, so every bind redraws the whole row.
     */
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: InstrumentHolder,
        position: Int,
        payloads: MutableList<Any?>,
    ) { holder.bind(this) }
}
