/*
 * Header row for the upload list: it binds the upload_list_header layout, shows or hides the
 * headerIfReset column from the adapter's expandable-column flag, and marks the sorted column
 * title with an arrow. Clicking either column title asks the UploadAdapter to sort, unless a
 * String filter is set, in which case the adapter's click listener is told through
 * onSortFuncBlocking instead. The more button opens a popup that toggles the expandable column and
 * rebinds the whole list. The adapter must implement IUploadAdapter, because binding and the popup
 * cast to it without a check, while the sort paths quietly return when it is not an UploadAdapter.
 */
package com.selrivex.datafly.ui.base

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.databinding.UploadListHeaderBinding
import com.selrivex.datafly.ui.measurement.dini.step4.UploadAdapter
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * As a data class, any two headers with the same ignore value compare equal.
 */
data class UploadHeaderItem(val ignore: Boolean = true) :
    AbstractHeaderItem<UploadHeaderItem.UploadHeaderHolder>() {

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
    ): UploadHeaderHolder = UploadHeaderHolder(view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: UploadHeaderHolder,
        position: Int,
        payloads: MutableList<Any>?,
    ) {
        // The visibility is set on every bind because holders are reused, so a recycled header
        // must not keep the previous state; GONE also frees the column's width.
        if ((adapter as IUploadAdapter).hasExpandableCol()) {
            holder.showIfReset()
        } else {
            holder.hideIfReset()
        }
        // The arrows are restored from the adapter's sortFlag so that a rebind after
        // notifyDataSetChanged keeps the current sort marks.
        holder.setHolderWithSorted()
    }

    override fun getLayoutRes(): Int {
        return R.layout.upload_list_header
    }

    inner class UploadHeaderHolder(view: View, adapter: FlexibleAdapter<*>) :
        FlexibleViewHolder(view, adapter, true) {

        private val binding = UploadListHeaderBinding.bind(view)

        init {
            // Listeners are attached once per holder here rather than in bindViewHolder, so
            // rebinding does not add them again.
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

        /**
         * The first when puts the arrow on the sorted column and the second clears the other
         * column. For example, a sortFlag of -2 gives the deform title ▾ and a plain name title.
         * Any value other than ±1 or ±2 leaves both texts as they are.
         */
        fun setHolderWithSorted() {
            val adapterWrapper = mAdapter as? UploadAdapter
                ?: return
            when (adapterWrapper.sortFlag) {
                1 -> binding.headerMonitoringName.text = "监测点 ▴"
                -1 -> binding.headerMonitoringName.text = "监测点 ▾"
                2 -> binding.headerDeform.text = "形变量 ▴"
                -2 -> binding.headerDeform.text = "形变量 ▾"
            }
            when (adapterWrapper.sortFlag) {
                1, -1 -> binding.headerDeform.text = "形变量"
                2, -2 -> binding.headerMonitoringName.text = "监测点"
            }
        }

        private fun sortByPtName() {
            val adapterWrapper = mAdapter as? UploadAdapter
                ?: return
            // A null filter counts as empty. While a text filter is set, sorting is refused and
            // the titles stay unchanged.
            if ((adapterWrapper.getFilter(String::class.java) ?: "").isNotEmpty()) {
                adapterWrapper.clickListener.onSortFuncBlocking()
                return
            }
            // sortFlag is read only after the adapter sorts, so the arrow shows the new state: 1
            // gives ▴ and any other value gives ▾.
            adapterWrapper.sortByPtName()
            if (adapterWrapper.sortFlag == 1) {
                binding.headerMonitoringName.text = "监测点 ▴"
            } else {
                binding.headerMonitoringName.text = "监测点 ▾"
            }
            binding.headerDeform.text = "形变量"
        }

        private fun sortByDeformCur() {
            val adapterWrapper = mAdapter as? UploadAdapter
                ?: return
            if ((adapterWrapper.getFilter(String::class.java) ?: "").isNotEmpty()) {
                adapterWrapper.clickListener.onSortFuncBlocking()
                return
            }
            // As with the name sort, the flag is read after sorting: 2 gives ▴ and anything else
            // gives ▾.
            adapterWrapper.sortByDeformCur()
            binding.headerMonitoringName.text = "监测点"
            if (adapterWrapper.sortFlag == 2) {
                binding.headerDeform.text = "形变量 ▴"
            } else {
                binding.headerDeform.text = "形变量 ▾"
            }
        }

        private fun popupMore() {
            val view = binding.headerMore
            // A new menu is built on each click, so its checked state always comes from the
            // adapter's current flag.
            val popupMenu = PopupMenu(view.context, view)
            val inflater = popupMenu.menuInflater
            inflater.inflate(R.menu.popup_header_more, popupMenu.menu)
            val menu = popupMenu.menu
            val showColText =
                SpannableString(view.context.getString(R.string.show_column))
            // A span with flags 0 covers the whole title and greys it out. Menu item 0 is then
            // relabelled with it, so the menu resource must have at least one item.
            showColText.setSpan(
                ForegroundColorSpan(Color.GRAY),
                0,
                showColText.length,
                0,
            )
            menu.getItem(0).title = showColText
            val resetItem = menu.findItem(R.id.menu_if_reset)
            resetItem.isChecked = (mAdapter as IUploadAdapter).hasExpandableCol()
            popupMenu.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.menu_if_reset -> {
                        val adapterWrapper = mAdapter as IUploadAdapter
                        // The toggle relies on notifyDataSetChanged to rebind every item,
                        // including this header, whose bindViewHolder then shows or hides the
                        // column.
                        adapterWrapper.setExpandableCol(!adapterWrapper.hasExpandableCol())
                        mAdapter.notifyDataSetChanged()
                    }
                }
                // Returning true marks every menu click as handled, even for ids other than
                // menu_if_reset.
                true
            }
            popupMenu.show()
        }
    }
}
