/*
 * Pager adapter with two pages, point rows and sight-line rows, each a DataTableView fed from one
 * half of dataSet. The first non-null dataSet raises the count from 0 to 2 through a full refresh.
 * Later ones are rebound into pages already tracked in boundViews, which bindView fills and
 * recycleView empties.
 */
package com.selrivex.datafly.ui.measurement.dini.step3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrivex.datafly.R
import com.selrivex.datafly.databinding.DataBrowseBinding
import com.selrivex.datafly.ui.measurement.dini.step3.itemholder.DataRowItem
import com.selrivex.datafly.widget.RecyclerViewPagerAdapter

class DataBrowseAdapter(private val controller: DataBrowseController)
    : RecyclerViewPagerAdapter() {

    companion object {
        const val POINT_LIST = 1
        const val SIGHT_LINE_LIST = 2
    }

    var dataSet: Pair<List<DataRowItem>, List<DataRowItem>>? = null
        set(value) {
            value ?: return
            field?.also {
                if (field !== value) {
                    field = value

                    val first = dataView(0)
                    first.onBind(value.first)
                    val next = dataView(1)
                    next.onBind(value.second)
                }
            } ?: run {
                field = value
                notifyDataSetChanged()
            }
        }

    private val boundViews = mutableListOf<View>()

    override fun inflateView(container: ViewGroup, viewType: Int): View {
        val b = DataBrowseBinding.inflate(LayoutInflater.from(container.context), container, false)
        b.root.apply {
            onCreate(controller, b, viewType)
            return this
        }
    }

    override fun bindView(view: View, position: Int) {
        when (position) {
            0 -> (view as DataTableView).onBind(dataSet!!.first)
            1 -> (view as DataTableView).onBind(dataSet!!.second)
        }
        // Kept so dataSet changes and onDestroy can reach the live pages.
        boundViews.add(view)
    }

    override fun recycleView(view: View, position: Int) {
        (view as DataTableView).onRecycle()
        boundViews.remove(view)
    }

    /**
     * Zero until dataSet is set, which keeps bindView's non-null assertions from running early.
     */
    override fun getCount(): Int = dataSet?.let {
        return@let 2
    } ?: 0

    override fun getPageTitle(position: Int): CharSequence = when (position) {
        0 -> controller.applicationContext!!.getString(R.string.title_point_list)
        1 -> controller.applicationContext!!.getString(R.string.title_sight_line_list)
        else -> ""
    }

    override fun getViewType(position: Int): Int = when (position) {
        0 -> POINT_LIST
        1 -> SIGHT_LINE_LIST
        else -> -1
    }

    /**
     * Only pages still bound at this point are destroyed.
     */
    fun onDestroy() {
        boundViews.forEach {
            (it as? DataTableView)?.onDestroy()
        }
    }

    private fun dataView(position: Int): DataTableView = boundViews[position] as DataTableView

}
