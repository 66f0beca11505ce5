package com.selrivex.datafly.util.view

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * How long SwipeRefreshLayout's spinner takes to shrink away once refreshing stops.
 */
private const val SPINNER_SCALE_DOWN_DURATION = 150L

/**
 * Stops the refresh spinner and runs [block] once it has gone; with no spinner running the block
 * runs at once. Posted, so a spinner started with post { isRefreshing = true } just before is
 * stopped too.
 */
fun SwipeRefreshLayout.onProgressFinished(block: () -> Unit) {
    post {
        if (isRefreshing) {
            isRefreshing = false
            postDelayed({ block() }, SPINNER_SCALE_DOWN_DURATION)
        } else {
            block()
        }
    }
}
