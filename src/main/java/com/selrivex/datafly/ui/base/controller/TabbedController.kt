/*
 * Both hooks default to doing nothing, so an implementer overrides only the one it needs.
 */
package com.selrivex.datafly.ui.base.controller

import com.google.android.material.tabs.TabLayout

/**
 * A controller that shows the activity's tab strip while it is on screen. The activity calls
 * configureTabs when the controller comes in and cleanupTabs when it goes.
 */
interface TabbedController {

    fun configureTabs(tabs: TabLayout) {}

    fun cleanupTabs(tabs: TabLayout) {}
}
