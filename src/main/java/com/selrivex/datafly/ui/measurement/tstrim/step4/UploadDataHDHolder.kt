/*
 * Shows one horizontal-displacement upload row and turns its clicks into callbacks on the
 * adapter's click listener. setValue fills the row from the item's monitoring point and its
 * matched reading, and picks one of three layouts: no reading matched, a reading with no
 * displacement chosen, or a chosen displacement with its current and cumulative change. The reset
 * column is shown or hidden separately by showIfReset and hideIfReset. The click listeners read
 * the bound position when they fire, so they work for whatever item the holder holds at that
 * moment.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step4

import android.view.View

import com.selrivex.datafly.businesslogic.upload.UploadingData
import com.selrivex.datafly.databinding.UploadListItemDataHdBinding

import eu.davidea.viewholders.FlexibleViewHolder

import java.math.BigDecimal

class UploadDataHDHolder(view: View, adapter: UploadDataHDAdapter) :
    FlexibleViewHolder(view, adapter) {

    private val binding = UploadListItemDataHdBinding.bind(view)

    init {
        binding.select.setOnClickListener {
            // The picker, checkbox and measuring-point callbacks all get the adapter position
            // minus one, not the raw position.
            adapter.clickListener.onPickerViewClick(bindingAdapterPosition - 1)
        }
        binding.ptIsReset.setOnClickListener {
            adapter.clickListener.onCheckBoxClick(bindingAdapterPosition - 1)
        }
        binding.measuringPoint.setOnClickListener {
            // Counts as selected only when both the X and Y values are present; if either is null
            // the listener gets false.
            val isSelected = (adapter.getItem(bindingAdapterPosition)
                ?.dataParcel
                ?.matchedDataHD
                ?.xD != null
                    && adapter.getItem(bindingAdapterPosition)
                ?.dataParcel
                ?.matchedDataHD
                ?.yD != null)
            adapter.clickListener.onMeasuringPointClick(
                it,
                bindingAdapterPosition - 1,
                isSelected
            )
        }
    }

    fun showIfReset() {
        binding.colIfReset.visibility = View.VISIBLE
    }

    fun hideIfReset() {
        binding.colIfReset.visibility = View.GONE
    }

    fun setValue(item: UploadDataHDItem) {
        val monitoringPoint = item.dataParcel.monitoringPoint
        val dataHD: UploadingData.HorizontalDisplacement? = item.dataParcel.matchedDataHD
        binding.monitoringName.text =
            monitoringPoint.simple_name.ifEmpty { monitoringPoint.name }
        // Reads element 0 of initial_value_data, so that list must not be empty here or in the
        // displacement sums below.
        binding.monitoringValue.text = String.format(
            "%.5f",
            monitoringPoint.initial_value_data[0].initial_value.toDouble()
        )
        // With no matched reading the picker shows instead of the reading, and the reset checkbox
        // is cleared and disabled.
        if (dataHD == null) {
            binding.measuringPoint.visibility = View.INVISIBLE
            binding.select.visibility = View.VISIBLE
            binding.displacement.visibility = View.INVISIBLE
            binding.none.visibility = View.VISIBLE
            binding.ptIsReset.let {
                it.isChecked = false
                it.isEnabled = false
            }
        } else {
            binding.select.visibility = View.INVISIBLE
            binding.measuringPoint.visibility = View.VISIBLE
            binding.measuringName.text = dataHD.name
            if (dataHD.displacement == null) {
                // The placeholder text depends on the point's type_af; any type not listed shows
                // the raw type in quotes.
                binding.measuringValue.text = when (monitoringPoint.type_af) {
                    "坐标法-X" -> "未知位移方向"
                    "坐标法-Y" -> "未知位移方向"
                    "视准线法-" -> "未知位移数值"
                    else -> "未知观测方法 \"${monitoringPoint.type_af}\""
                }
                binding.none.visibility = View.VISIBLE
                binding.displacement.visibility = View.INVISIBLE
                binding.ptIsReset.let {
                    it.isChecked = false
                    it.isEnabled = false
                }
            } else {
                // Prefix tells which axis the chosen displacement was taken from
                binding.measuringValue.text = StringBuilder()
                    .apply {
                        // Uses equality, so if xD and yD hold the same value the X branch wins; a
                        // value equal to neither gets no prefix. For example, displacement 1.23
                        // equal to xD gives "X: 1.23000".
                        when (dataHD.displacement) {
                            dataHD.xD -> append("X: ")
                            dataHD.yD -> append("Y: ")
                        }
                    }
                    .append("%.5f")
                    .toString()
                    .format(dataHD.displacement!!.toDouble())
                binding.none.visibility = View.INVISIBLE
                binding.displacement.visibility = View.VISIBLE
                // The change since last time subtracts the newest entry of last_monitor_data, or
                // the initial value when that list is empty; for example, 10.5 minus a last value
                // of 10.2 shows 0.30000. Going through toString keeps the number as it prints in
                // decimal.
                binding.currentDisplacement.text = String.format(
                    "%.5f",
                    BigDecimal(dataHD.displacement!!).subtract(
                        if (monitoringPoint.last_monitor_data.isNotEmpty())
                            BigDecimal(
                                monitoringPoint.last_monitor_data[monitoringPoint.last_monitor_data.size - 1]
                                    .last_monitor_value
                                    .toString()
                            )
                        else
                            BigDecimal(monitoringPoint.initial_value_data[0].initial_value.toString())
                    )
                )
                // The cumulative change always subtracts the initial value, so with initial 10.0
                // and displacement 10.5 it shows 0.50000.
                binding.cumulativeDisplacement.text = String.format(
                    "%.5f",
                    BigDecimal(dataHD.displacement!!).subtract(
                        BigDecimal(monitoringPoint.initial_value_data[0].initial_value.toString())
                    )
                )
                // The checkbox can only be used once a displacement is chosen, and it then shows
                // the reading's isReset flag.
                binding.ptIsReset.let {
                    it.isChecked = dataHD.isReset
                    it.isEnabled = true
                }
            }
        }
    }
}
