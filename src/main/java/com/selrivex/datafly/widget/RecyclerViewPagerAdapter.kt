package com.selrivex.datafly.widget

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import java.util.Stack

/**
 * A PagerAdapter whose pages are plain views kept for reuse: a page that leaves the pager is
 * recycled and handed to the next page of the same view type instead of inflating a new one.
 */
abstract class RecyclerViewPagerAdapter : PagerAdapter() {

    private val pool = SparseArray<Stack<View>>()

    /** Inflates a new page view of [viewType]. */
    protected abstract fun inflateView(container: ViewGroup, viewType: Int): View

    /** Fills [view] with the data of the page at [position]. */
    protected abstract fun bindView(view: View, position: Int)

    /** Called when [view] leaves the pager at [position], before it goes back to the pool. */
    protected open fun recycleView(view: View, position: Int) {}

    /** The view type of a page; pages of one type share recycled views. */
    protected open fun getViewType(position: Int): Int = 0

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val viewType = getViewType(position)
        val view = pool.get(viewType)?.takeIf { it.isNotEmpty() }?.pop()
            ?: inflateView(container, viewType)
        bindView(view, position)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as View
        container.removeView(view)
        recycleView(view, position)
        val viewType = getViewType(position)
        val stack = pool.get(viewType) ?: Stack<View>().also { pool.put(viewType, it) }
        stack.push(view)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
}
