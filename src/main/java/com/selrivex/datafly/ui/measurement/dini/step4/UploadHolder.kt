/*
 * Binds one upload list row. setValue shows a monitoring point's name and initial value, then one
 * of two layouts. If the point has a matched leveling entry, it shows that entry with the current
 * and cumulative deformation and an enabled reset checkbox. Otherwise it shows a picker prompt
 * with the checkbox cleared and disabled. Clicks go back to the UploadAdapter through its
 * clickListener and onCheckReset, and showIfReset and hideIfReset toggle the reset column
 * separately from setValue.
 */
package com.selrivex.datafly.ui.measurement.dini.step4

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

import androidx.appcompat.content.res.AppCompatResources

import com.selrivex.datafly.R
import com.selrivex.datafly.databinding.UploadListItemBinding

import eu.davidea.viewholders.FlexibleViewHolder

import java.math.BigDecimal

class UploadHolder(
    view: View, private val adapter: UploadAdapter
) : FlexibleViewHolder(view, adapter) {
    private val binding = UploadListItemBinding.bind(view)
    private val context: Context = view.context

    fun showIfReset() {
        binding.colIfReset.visibility = View.VISIBLE
    }

    fun hideIfReset() {
        binding.colIfReset.visibility = View.GONE
    }

    fun setValue(item: UploadItem) {
        val monitoringPoint = item.dataParcel.monitoringPoint
        val measuringPoint = item.dataParcel.matchedLevelingData
        binding.monitoringName.text = monitoringPoint.name
        // Expects at least one initial_value_data entry; an empty list makes this indexing throw.
        // The five-decimal format follows the default locale.
        binding.monitoringValue.text = String.format("%.5f",
            monitoringPoint.initial_value_data[0].initial_value)
        // Both branches set visibilities and click handlers because a recycled holder may still
        // show the other branch's layout; INVISIBLE keeps the hidden view's space in the row.
        if (measuringPoint != null) {
            binding.select.visibility = View.INVISIBLE
            binding.measuringPoint.visibility = View.VISIBLE
            binding.measuringPoint.setOnClickListener {
                adapter.clickListener.onMeasuringPointClick(
                    it,
                    this.bindingAdapterPosition, item)
            }
            binding.measuringName.text = measuringPoint.name
            binding.measuringValue.text = String.format("%.5f", measuringPoint.elevation)
            binding.none.visibility = View.INVISIBLE
            binding.deformation.visibility = View.VISIBLE
            // Deformation since the last monitoring value, or since the initial value if there is none
            val diff: BigDecimal = BigDecimal(measuringPoint.elevation.toString()).subtract(
                if (monitoringPoint.last_monitor_data.isEmpty()) {
                    BigDecimal(
                        monitoringPoint.initial_value_data[0]
                            .initial_value.toString())
                } else {
                    BigDecimal(monitoringPoint.last_monitor_data[monitoringPoint.last_monitor_data
                    .size - 1].last_monitor_value.toString())
                })
            val diffValue = diff.toDouble()
            val currentDeform: Number = (diffValue * 1000)
            // A zero difference counts as upward.
            val drawableRes: Int = if (diffValue < 0) {
                R.drawable.ic_trending_down_16dp
            } else {
                R.drawable.ic_trending_up_16dp
            }
            val headDrawable: Drawable? = AppCompatResources.getDrawable(context, drawableRes)
            binding.currentDeform.text = String.format("%.2f", currentDeform)
            binding.currentDeform.setCompoundDrawablesWithIntrinsicBounds(
                headDrawable, null, null, null)
            // Cumulative deformation uses plain double arithmetic against the first initial value
            // and is scaled by 1000 like the current one.
            binding.cumulativeDeform.text = String.format("%.2f", (((measuringPoint.elevation
                    - monitoringPoint.initial_value_data[0].initial_value) * 1000)))
            binding.ptIsReset.isChecked = measuringPoint.isReset
            binding.ptIsReset.isEnabled = true

            binding.ptIsReset.setOnClickListener {
                adapter.onCheckReset(item)
            }
        } else {
            binding.measuringPoint.visibility = View.INVISIBLE
            binding.select.visibility = View.VISIBLE
            binding.select.setOnClickListener {
                adapter.clickListener.onPickerViewClick(
                    this.bindingAdapterPosition, item)
            }
            binding.deformation.visibility = View.INVISIBLE
            binding.none.visibility = View.VISIBLE
            // 无对应预警点的检测点不需要归一化：
            binding.ptIsReset.isChecked = false
            binding.ptIsReset.isEnabled = false
        }
    }
}
