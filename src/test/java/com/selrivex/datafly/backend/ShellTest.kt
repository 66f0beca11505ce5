package com.selrivex.datafly.backend

import android.content.Intent
import com.selrivex.datafly.R
import com.selrivex.datafly.ui.MainActivity
import com.selrivex.datafly.ui.home.HomeActivity
import com.selrivex.datafly.ui.more.MoreController
import com.selrivex.datafly.ui.setting.SettingsAdvancedController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShellTest : BackendAppTest() {

    /** J2: tabs; back pops a pushed screen, then returns to the start tab, then leaves. */
    @Test
    fun tabsAndBack() {
        launch()
        for (id in listOf(R.id.nav_schedule, R.id.nav_task, R.id.nav_more)) tab(id)
        tap(activity.getString(R.string.label_settings))
        assertTrue(top is SettingsAdvancedController)
        activity.onBackPressed(); idle()
        assertTrue(top is MoreController)
        activity.onBackPressed(); idle()
        assertEquals(R.id.nav_measurement.toString(), router.backstack.single().tag())
        assertFalse(activity.isFinishing)
        activity.onBackPressed(); idle()
        assertTrue(activity.isFinishing)
    }

    /** J1: the measurement shortcut opens the measurement tab, on a fresh start and while on another tab. */
    @Test
    fun measurementShortcut() {
        val shortcut = Intent(HomeActivity.SHORTCUT_MEASUREMENT).setClass(app, MainActivity::class.java)
        controller = Robolectric.buildActivity(MainActivity::class.java, shortcut).setup(); idle()
        assertEquals(R.id.nav_measurement.toString(), router.backstack.single().tag())
        tab(R.id.nav_more)
        controller!!.newIntent(shortcut); idle()
        assertEquals(R.id.nav_measurement.toString(), router.backstack.single().tag())
    }
}
