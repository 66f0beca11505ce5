/*
 * Shows monitoring points as exactly two rows once there is at least one point. The first row is a
 * header with the point count, and the second holds one non-clickable chip per point name. Each
 * row's position doubles as its view type, and onCreateViewHolder picks the layout from it. The
 * inner Holder reads the adapter's current points when bound. update swaps the list and rebinds
 * every row, and an empty list shows no rows.
 */
package com.selrivex.datafly.ui.task.prep

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.Chip
import com.selrivex.datafly.data.backend.models.MonitoringPoint
import com.selrivex.datafly.databinding.ChipGroupItemBinding
import com.selrivex.datafly.databinding.SectionHeaderItemBinding

class MonitoringPointAdapter(
    private var points: List<MonitoringPoint> = emptyList()
) : RecyclerView.Adapter<MonitoringPointAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val bindingHeader = SectionHeaderItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val bindingChips = ChipGroupItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Both layouts are inflated on every call; only the one matching viewType is returned. The
        // holder keeps the bindings of its own call, so Holder.bind writes into its own view.
        val view = if (viewType == 0) bindingHeader.root else bindingChips.root
        return Holder(view, bindingHeader, bindingChips)
    }

    /**
     * The row count does not grow with the points: every point goes into the single chip row.
     */
    override fun getItemCount(): Int = if (points.isEmpty()) 0 else 2

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(position)
    }

    fun update(points: List<MonitoringPoint>) {
        this.points = points
        notifyDataSetChanged()
    }

    /**
     * Returning the position makes position 0 the header type and position 1 the chip type. This
     * works because getItemCount never exceeds two.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Holder is an inner class so bind reads the adapter's points as they are after the latest
     * update().
     */
    inner class Holder(
        val view: View,
        private val bindingHeader: SectionHeaderItemBinding,
        private val bindingChips: ChipGroupItemBinding,
    ) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int) {
            if (position == 0) {
                // The header appends the point count to its label, e.g. a list of 3 points ends
                // the text with 3.
                bindingHeader.title.text = "监测点：${points.size}"
            } else {
                // A rebind after update() replaces the chips of the earlier points.
                bindingChips.chipGroup.removeAllViews()
                points.forEach {
                    addChipToGroup(it.name)
                }
            }
        }

        private fun addChipToGroup(pointName: String) {
            // A fresh chip is built from the row's context for each name on each bind.
            val chip = Chip(view.context)
            chip.text = pointName
            chip.isClickable = false
            bindingChips.chipGroup.addView(chip)
        }

    }

}
