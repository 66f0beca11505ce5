/*
 * Holds one instrument group row's views: the group title and a nested list where that group's
 * models are shown.
 */
package com.selrivex.datafly.ui.measurement

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.data.Instrument
import me.ibrahimyilmaz.kiel.core.RecyclerViewHolder

class GroupHolder(view: View) : RecyclerViewHolder<Instrument.Group>(view) {
    /**
     * Both lookups run once per holder, so the inflated layout must contain these two ids.
     */
    val title: TextView = view.findViewById(R.id.group_title)
    val recycler: RecyclerView = view.findViewById(R.id.instrument_list)
}
