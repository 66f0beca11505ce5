/*
 * Holds one monitoring point's tube-head elevation and depth as mutable values, so edits can
 * change them in place. The item builds WaterLevelHolder rows from water_level_item and binds
 * itself into them.
 */
package com.selrivex.datafly.ui.measurement.filling.sw

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.data.backend.models.MonitoringPoint
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import java.math.BigDecimal

data class WaterLevelItem(
    val point: MonitoringPoint,
    var tubeHeadElev: Double? = null,
    var tubeHeadDepth: Double? = null
) : AbstractFlexibleItem<WaterLevelHolder>() {

  /**
   * Returns null unless both values are set. It subtracts depth from elevation through BigDecimal
   * built from the decimal strings, so 0.3 minus 0.1 gives 0.2 rather than the double result
   * 0.19999999999999998.
   */
  fun waterLevelElevation() = tubeHeadElev?.let { elev ->
    tubeHeadDepth?.let { dept ->
      (BigDecimal("$elev") - BigDecimal("$dept")).toDouble()
    }
  }

  override fun createViewHolder(
      view: View,
      adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
  ): WaterLevelHolder {
    // Throws ClassCastException if the adapter is not a WaterLevelAdapter.
    return WaterLevelHolder(view, adapter as WaterLevelAdapter)
  }

  override fun bindViewHolder(
      adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
      holder: WaterLevelHolder,
      position: Int,
      payloads: MutableList<Any?>
  ) {
    // Ignores payloads and rebinds every field on each call.
    holder.bind(this)
  }

  override fun getLayoutRes() = R.layout.water_level_item
}
