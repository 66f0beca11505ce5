/*
 * Fills the header row of an upload list with two summary lines, sortable column titles and a
 * popup that toggles an extra column. bindViewHolder shows or hides the reset column from the
 * adapter's flag, redraws the sort arrows from UploadAdapter.sortFlag, then recomputes the summary
 * from allItems. Clicking a column title asks UploadAdapter to sort and updates the arrows at
 * once. The popup flips the expandable-column flag and forces a full rebind, so bindViewHolder
 * runs again and applies the new visibility.
 */
package com.selrivex.datafly.ui.measurement.dini.step4

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.databinding.UploadListStatisticHeaderBinding
import com.selrivex.datafly.ui.base.IUploadAdapter
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import kotlin.math.abs

data class UploadStatisticHeaderItem(val ignore: Boolean = true) : AbstractHeaderItem<UploadStatisticHeaderItem.Holder>() {
    override fun getLayoutRes(): Int {
        return R.layout.upload_list_statistic_header
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): Holder {
        return Holder(view, adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: Holder,
        position: Int, payloads: List<Any>?
    ) {
        // The adapter must implement IUploadAdapter; any other adapter, or null, makes this cast
        // throw.
        if ((adapter as IUploadAdapter).hasExpandableCol()) holder.showIfReset()
        else holder.hideIfReset()
        holder.setHolderWithSorted()
        holder.setStatistic()
    }

    inner class Holder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter, true) {
        private val binding: UploadListStatisticHeaderBinding = UploadListStatisticHeaderBinding.bind(view)

        init {
            binding.headerMore.setOnClickListener { popupMore() }
            binding.headerMonitoringName.setOnClickListener { sortByPtName() }
            binding.headerDeform.setOnClickListener { sortByDeformCur() }
        }

        fun showIfReset() {
            binding.headerIfReset.visibility = View.VISIBLE
        }

        fun hideIfReset() {
            binding.headerIfReset.visibility = View.GONE
        }

        fun setHolderWithSorted() {
            if (mAdapter !is UploadAdapter) return
            val adapter = mAdapter as UploadAdapter
            // sortFlag's sign gives the direction (negative ▾, positive ▴) and its size picks the
            // column (1 name, 2 deformation). Any other value, such as 0, leaves both titles as
            // they are.
            when (adapter.sortFlag) {
                -2 -> binding.headerDeform.text = "形变量 ▾"
                -1 -> binding.headerMonitoringName.text = "监测点 ▾"
                1 -> binding.headerMonitoringName.text = "监测点 ▴"
                2 -> binding.headerDeform.text = "形变量 ▴"
            }
            // The second and third checks strip the arrow from the column that is not sorted. For
            // example, sortFlag -2 gives "形变量 ▾" and a plain "监测点".
            when (adapter.sortFlag) {
                -2, 2 -> binding.headerMonitoringName.text = "监测点"
            }
            when (adapter.sortFlag) {
                -1, 1 -> binding.headerDeform.text = "形变量"
            }
        }

        private fun sortByPtName() {
            if (mAdapter !is UploadAdapter) return
            val adapter = mAdapter as UploadAdapter
            // A non-empty String filter blocks sorting; a null filter counts as empty. When
            // blocked, the listener is told and the titles stay unchanged.
            if ((adapter.getFilter(String::class.java) ?: "").isNotEmpty()) {
                adapter.clickListener.onSortFuncBlocking()
                return
            }
            adapter.sortByPtName()
            // The arrow is read from sortFlag after sorting, so the adapter decides the direction.
            // Any value other than 1 shows ▾.
            if (adapter.sortFlag == 1) binding.headerMonitoringName.text = "监测点 ▴"
            else binding.headerMonitoringName.text = "监测点 ▾"
            binding.headerDeform.text = "形变量"
        }

        private fun sortByDeformCur() {
            if (mAdapter !is UploadAdapter) return
            val adapter = mAdapter as UploadAdapter
            if ((adapter.getFilter(String::class.java) ?: "").isNotEmpty()) {
                adapter.clickListener.onSortFuncBlocking()
                return
            }
            adapter.sortByDeformCur()
            binding.headerMonitoringName.text = "监测点"
            if (adapter.sortFlag == 2) binding.headerDeform.text = "形变量 ▴"
            else binding.headerDeform.text = "形变量 ▾"
        }

        private fun popupMore() {
            val more = binding.headerMore
            val popup = PopupMenu(more.context, more)
            popup.menuInflater.inflate(R.menu.popup_header_more, popup.menu)
            val menu = popup.menu

            // The first menu item's title is replaced by the show_column text and drawn in gray
            // over its whole length.
            val spStr = SpannableString(more.context.getString(R.string.show_column))
            spStr.setSpan(ForegroundColorSpan(Color.GRAY), 0, spStr.length, 0)
            menu.getItem(0).title = spStr

            // The check mark is rebuilt from the adapter's current flag each time the popup opens.
            menu.findItem(R.id.menu_if_reset).isChecked = (mAdapter as IUploadAdapter).hasExpandableCol()

            popup.setOnMenuItemClickListener { item: MenuItem ->
                when (item.itemId) {
                    R.id.menu_if_reset -> {
                        (mAdapter as IUploadAdapter).setExpandableCol(!(mAdapter as IUploadAdapter).hasExpandableCol())
                        // Rebinding every row also rebinds this header, which shows or hides
                        // headerIfReset.
                        mAdapter.notifyDataSetChanged()
                    }
                }
                // Every menu click is reported as handled, including items with no branch.
                true
            }

            popup.show()
        }

        fun setStatistic() {
            if (mAdapter !is UploadAdapter) return
            val list = (mAdapter as UploadAdapter).allItems.map { it.dataParcel }
            // Only items with matched leveling data take part. Each of them must carry
            // currentDeform and cumulativeDeform, because the !! below throws on null.
            val dataList = list.filter { it.matchedLevelingData != null }
            // With no matched items, the first line shows a notice and the second is cleared.
            if (list.none { it.matchedLevelingData != null }) {
                binding.statisticSingleMax.text = "当前未有匹配点"
                binding.statisticCumulativeMax.text = ""
                return
            }
            // The largest size is picked, but the signed value is shown. Between -0.0042 and
            // 0.003, the first wins and is shown as "-4.20 mm".
            val maxSingle = dataList.maxByOrNull { abs(it.currentDeform!!) }
            val maxCumulative = dataList.maxByOrNull { abs(it.cumulativeDeform!!) }
            // This is never null here, since dataList has at least one item.
            maxSingle?.let {
                val name = maxSingle.monitoringPoint.name
                // The value is scaled by 1000 for the mm label and given two decimals.
                val lCur = String.format("%.2f", maxSingle.currentDeform!! * 1000.0)
                val std = "单次最大：$name  $lCur mm"
                binding.statisticSingleMax.text = std
            }
            maxCumulative?.let {
                val name = maxCumulative.monitoringPoint.name
                val lSum = String.format("%.2f", maxCumulative.cumulativeDeform!! * 1000.0)
                val stdSum = "累计最大：$name  $lSum mm"
                binding.statisticCumulativeMax.text = stdSum
            }
        }
    }
}
