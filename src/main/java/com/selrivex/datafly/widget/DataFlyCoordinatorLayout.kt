package com.selrivex.datafly.widget

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import com.google.android.material.appbar.AppBarLayout

/**
 * The home screen's root, which decides whether its app bar lifts when the content scrolls.
 */
class DataFlyCoordinatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CoordinatorLayout(context, attrs) {

    /**
     * With [lift] the app bar lifts (raises its elevation) once the content is scrolled under it;
     * without, it stays flat whatever the scroll.
     */
    fun setLiftAppBarOnScroll(lift: Boolean) {
        children.filterIsInstance<AppBarLayout>().forEach { appBar ->
            appBar.isLiftOnScroll = lift
            if (!lift) appBar.setLifted(false)
        }
    }
}
