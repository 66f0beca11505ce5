/*
 * Wraps a MonitoringPoint as an expandable header. Its children are one AxialForceSubItem for each
 * entry of last_monitor_data, built from that entry's attribute at construction. Whether a child
 * counts as recorded depends on the point's type_af, and that drives the header's recorded count.
 * Id lookups let callers test for or find a child by id.
 */
package com.selrivex.datafly.ui.measurement.filling.zl

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.data.backend.models.MonitoringPoint
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableItem
import eu.davidea.flexibleadapter.items.IFlexible

data class AxialForceHeadItem(val point: MonitoringPoint) :
    AbstractExpandableItem<AxialForceHeadHolder, AxialForceSubItem>() {

    init {
        // Children follow the order of last_monitor_data, and an empty list gives a header with no
        // children.
        setSubItems(point.last_monitor_data.map {
            AxialForceSubItem(it.attribute)
        })
    }

    fun recordedItems() = subItems.filter { isRecorded(it) }

    /**
     * TYPE_3 and TYPE_4 need both frequency and temperature, and every other type needs frequency
     * only. A child with frequency 12.5 and a null temperature counts as recorded under TYPE_1 but
     * not under TYPE_3.
     */
    private fun isRecorded(item: AxialForceSubItem): Boolean = when (point.type_af) {
        TYPE_3, TYPE_4 -> item.frequency != null && item.temperature != null
        else -> item.frequency != null
    }

    fun isAssignedType() = !point.type_af.isNullOrEmpty()

    /**
     * A linear scan that returns true at the first child whose id matches.
     */
    fun isIdExist(id: String): Boolean {
        for (item in subItems) {
            if (item.id == id) {
                return true
            }
        }
        return false
    }

    /**
     * Returns index of target entry which [AxialForceSubItem.id] is same as inputted or -1 if none is found.
     */
    fun indexOf(id: String): Int {
        // Returns the first match; with no children the range is empty and the result is -1.
        for (i in 0..subItems.lastIndex) {
            if (subItems[i].id == id) {
                return i
            }
        }
        return -1
    }

    // Overrides FlexibleAdapter

    override fun getLayoutRes(): Int = R.layout.axial_force_head_item

    /**
     * The cast throws if this item is shown by an adapter other than AxialForceAdapter.
     */
    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ) = AxialForceHeadHolder(view, (adapter as AxialForceAdapter))

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: AxialForceHeadHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored, so every update rebinds the whole row.
        holder.bind(this)
    }

    companion object {

        private const val TYPE_0 = ""
        private const val TYPE_1 = "钢支撑"
        private const val TYPE_2 = "钢筋混凝土支撑(不考虑温度)"
        private const val TYPE_3 = "钢筋混凝土支撑(混凝土应变计/考虑温度)"
        private const val TYPE_4 = "钢筋混凝土支撑(非混凝土应变计/考虑温度)"

    }

}
