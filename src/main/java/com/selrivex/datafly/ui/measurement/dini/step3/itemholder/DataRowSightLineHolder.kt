/*
 * Fills a sight-line row with its from and to points, the height difference to five decimals and
 * the sight distance to three, in the default locale's number format.
 */
package com.selrivex.datafly.ui.measurement.dini.step3.itemholder

import com.selrivex.datafly.data.measurement.LevelingData
import com.selrivex.datafly.databinding.DataRowSightLineItemBinding

import eu.davidea.flexibleadapter.FlexibleAdapter

class DataRowSightLineHolder(
    override val binding: DataRowSightLineItemBinding,
    adapter: FlexibleAdapter<*>
) : DataRowHolder<DataRowSightLineItemBinding>(binding.root, adapter) {

    override fun bindName(item: DataRowItem) {
    }

    override fun onSetValue(item: DataRowItem) {
        val s = item.data as? LevelingData.SightLine ?: return

        binding.slFrom.text = s.from
        binding.slTo.text = s.to
        binding.slHeightDiff.text = String.format("%.5f", s.elevationDifference)
        // For example, a distance of 42.1 shows as 42.100.
        binding.slDistance.text = String.format("%.3f", s.sightDistance)
    }
}
