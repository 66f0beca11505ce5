package com.selrivex.datafly.util.view

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/**
 * Calls [callback] once the recycler's pending item animations have all finished (at once when
 * there are none).
 */
fun RecyclerView.onAnimationsFinished(callback: (RecyclerView) -> Unit) = post(
    object : Runnable {
        override fun run() {
            val animator = itemAnimator
            if (animator != null && animator.isRunning) {
                animator.isRunning { post(this) }
            } else {
                callback(this@onAnimationsFinished)
            }
        }
    }
)

/**
 * Draws a vertical-list divider from a drawable resource between the items.
 */
fun RecyclerView.setDivider(@DrawableRes drawableRes: Int) {
    val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return
    addItemDecoration(
        DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(drawable)
        }
    )
}

/**
 * Shrinks [fab] to its icon while the list scrolls down and extends it again while it scrolls
 * up. Returns the listener added, so the caller can remove it.
 */
fun RecyclerView.shrinkOnScroll(fab: ExtendedFloatingActionButton): RecyclerView.OnScrollListener {
    val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0 && fab.isExtended) {
                fab.shrink()
            } else if (dy < 0 && !fab.isExtended) {
                fab.extend()
            }
        }
    }
    addOnScrollListener(listener)
    return listener
}

/**
 * The form of [RecyclerView.shrinkOnScroll] called on the button.
 */
fun ExtendedFloatingActionButton.shrinkOnScroll(recycler: RecyclerView): RecyclerView.OnScrollListener =
    recycler.shrinkOnScroll(this)
