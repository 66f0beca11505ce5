/*
 * Presents one list row where the user picks a leveling grade from a spinner and sees three values
 * from that grade's precision index. The selected index is kept in state, so it survives
 * rebinding. Each bind rebuilds the spinner adapter from the grade names in params, restores the
 * selection from state and fills the texts. A later user pick writes the new index into state and
 * refreshes the texts through setDesc. Holder looks up the spinner and the three text views once
 * for each created view.
 */
package com.selrivex.datafly.ui.measurement.dini.step3.itemholder.sheet

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.selrivex.datafly.R
import com.selrivex.datafly.data.AdjustmentParams
import com.selrivex.datafly.widget.listener.IgnoreFirstSpinnerListener

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * params must not be empty and state must be a valid index into it, because every bind and every
 * selection reads params[state].
 */
open class GradeItem(val params: Array<AdjustmentParams.Leveling>, var state: Int = 0) : AbstractFlexibleItem<GradeItem.Holder>() {

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): Holder {
        return Holder(view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: Holder, position: Int, payloads: MutableList<Any>?) {
        holder.apply {
            //spinner
            spinner.apply {
                // The adapter is rebuilt on each bind, so the spinner entries follow params in
                // order and spinner position n maps to params[n].
                val spinnerAdapter = ArrayAdapter(itemView.context, android.R.layout.simple_spinner_item,
                        params.map { it.gradeName })
                spinnerAdapter.setDropDownViewResource(R.layout.comon_spinner_item)
                this.adapter = spinnerAdapter

                // The pick is stored in state before setDesc reads it, so the texts describe the
                // grade just chosen and the choice is kept for later binds.
                onItemSelectedListener = IgnoreFirstSpinnerListener { position ->
                    state = position
                    setDesc(params[state].precisionIndex, holder)
                }
                setSelection(state)
            }
            // The texts are filled here straight from state rather than left to the selection
            // listener.
            setDesc(params[state].precisionIndex, holder)
        }
    }

    private fun setDesc(precisionIndex: AdjustmentParams.Leveling.PrecisionIndex, holder: Holder) {
        holder.apply {
            text1.text = String.format("", precisionIndex.m_sigma)
            // Shows -2 when q_type is set and -1 otherwise, parsed as HTML in legacy mode.
            text2.text = HtmlCompat.fromHtml("${if (precisionIndex.q_type) -2 else -1}", HtmlCompat.FROM_HTML_MODE_LEGACY)
            text3.text = String.format("", precisionIndex.alpha)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    override fun getLayoutRes(): Int {
        return R.layout.navigation_view_grade
    }

    class Holder(view: View, adapter: FlexibleAdapter<*>): FlexibleViewHolder(view, adapter) {
        val spinner: Spinner = itemView.findViewById(R.id.nav_view_item)
        val text1: TextView = itemView.findViewById(R.id.nav_view_item1)
        val text2: TextView = itemView.findViewById(R.id.nav_view_item2)
        val text3: TextView = itemView.findViewById(R.id.nav_view_item3)
    }
}
