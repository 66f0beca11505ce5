/*
 * Builds one vertical list per instance for subclasses to place in their own layout and fill with
 * an adapter; this frame adds no children itself.
 */
package com.selrivex.datafly.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A base for sheets that list their entries (layouts navigation_view_*) in a vertical [recycler].
 * The recycler is not added to this view: a subclass places it in its own layout.
 */
open class SimpleNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Initialized while the base constructor runs, so subclass initializers can already configure
     * it.
     */
    val recycler: RecyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
