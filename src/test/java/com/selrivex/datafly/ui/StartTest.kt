/*
 * Starts MainActivity the way the launcher does, then checks the landing tab and the bottom
 * navigation. The first test also draws the window into target/screen.png and prints the texts on
 * screen. The second prints each tab's texts as it goes. tearDown destroys the activity and resets
 * Toothpick, so every test must call launch first.
 */
package com.selrivex.datafly.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selrivex.datafly.R
import com.selrivex.datafly.launchFromLauncher
import com.selrivex.datafly.routerOf
import com.selrivex.datafly.textsOnScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import android.os.Looper
import toothpick.Toothpick
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start as a launcher makes it: App, then the MAIN/LAUNCHER activity of the manifest.
 * Also the README's start command: it writes target/screen.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        Toothpick.reset()
    }

    /**
     * Idles the main looper so work posted during start-up has run before the screen is read.
     */
    private fun launch(): MainActivity {
        controller = launchFromLauncher()
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    @Test
    fun opensOnTheMeasurementTabWithTheThreeInstruments() {
        val activity = launch()
        val texts = textsOnScreen(activity.window.decorView)
        shot(activity.window.decorView)
        // Printed for the README's start command.
        println("TEXTS ON SCREEN: $texts")

        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        // The measurement tab is the one selected at start.
        assertEquals(R.id.nav_measurement, nav.selectedItemId)
        for (header in listOf(R.string.level_instrument, R.string.inclinometer, R.string.total_station)) {
            assertTrue(activity.getString(header), activity.getString(header) in texts)
        }
        assertTrue(texts.containsAll(listOf("Trimble DiNi", "瑞茨柏 测斜仪", "Trimble 全站仪")))
    }

    @Test
    fun eachBottomNavItemOpensItsTab() {
        val activity = launch()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        val router = routerOf(activity)
        // nav_measurement comes last, so the test ends on the tab it started on.
        for (id in listOf(R.id.nav_schedule, R.id.nav_task, R.id.nav_more, R.id.nav_measurement)) {
            nav.selectedItemId = id
            shadowOf(Looper.getMainLooper()).idle()
            // The selected tab is the root of the router's backstack, tagged with its menu item id
            // as a string.
            assertEquals(id.toString(), router.backstack.first().tag())
            println("TAB ${nav.menu.findItem(id).title}: ${textsOnScreen(activity.window.decorView)}")
        }
    }

    private fun shot(view: View) {
        // Width and height are at least 1 because createBitmap rejects zero sizes, which a view
        // that has not been laid out would have.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // The native graphics mode makes draw render real pixels into the bitmap.
        view.draw(Canvas(bitmap))
        File("target").mkdirs()
        // The path is relative to the working directory the tests run in.
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
