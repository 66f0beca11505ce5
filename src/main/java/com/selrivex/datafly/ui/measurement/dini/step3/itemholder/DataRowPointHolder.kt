/*
 * Shows one leveling point with its name, elevation and fixed flag. Row taps and checkbox taps go
 * to the adapter's click listener by position. Values that differ from the record's originals are
 * drawn in other colours.
 */
package com.selrivex.datafly.ui.measurement.dini.step3.itemholder

import android.content.res.ColorStateList

import androidx.core.content.ContextCompat

import com.selrivex.datafly.R
import com.selrivex.datafly.data.measurement.LevelingData
import com.selrivex.datafly.databinding.DataRowPointItemBinding
import com.selrivex.datafly.ui.measurement.dini.step3.DataTableAdapter

class DataRowPointHolder(
    override val binding: DataRowPointItemBinding,
    private val adapter: DataTableAdapter
) : DataRowHolder<DataRowPointItemBinding>(binding.root, adapter) {

    /**
     * Captured before any rebind changes it. Because views are recycled, each branch below sets
     * both text and colour, and this value restores the layout's own colour.
     */
    private val predefinedTextColor: ColorStateList = binding.ptName.textColors

    init {
        itemView.setOnClickListener {
            // Position is read at click time, so it stays correct after rows move.
            adapter.clickListener.onRowClick(bindingAdapterPosition)
        }
        binding.ptIsFixed.setOnClickListener {
            // The checkbox has already toggled when this runs, so isChecked is the new state.
            adapter.clickListener.onCheckBoxClick(bindingAdapterPosition, binding.ptIsFixed.isChecked)
        }
    }

    override fun bindName(item: DataRowItem) {
    }

    override fun onSetValue(item: DataRowItem) {
        val p = item.data as? LevelingData.Point ?: return

        binding.ptName.apply {
            if (p.rename == null) {
                text = p.name
                setTextColor(predefinedTextColor)
            } else {
                text = p.rename
                setTextColor(ContextCompat.getColor(context, R.color.trimble_blue))
            }
        }

        binding.ptElevation.apply {
            if (p.diffToDatum == 0.0) {
                text = String.format("%.5f", p.elevation)
                setTextColor(predefinedTextColor)
            } else {
                // For example, elevation 100.0 with diffToDatum 0.25 shows 100.25000, while the
                // stored elevation stays unchanged.
                val newElevation = p.elevation + p.diffToDatum
                text = String.format("%.5f", newElevation)
                setTextColor(ContextCompat.getColor(context, R.color.trimble_gray))
            }
        }

        binding.ptIsFixed.isChecked = p.isFixed
    }
}
