package com.selrivex.datafly.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selrivex.datafly.App
import com.selrivex.datafly.R
import com.selrivex.datafly.ui.home.HomeActivity
import com.bluelinelabs.conductor.Router
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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

    private fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication() as App
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launcher.component!!.className)
        controller = Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    @Test
    fun opensOnTheMeasurementTabWithTheThreeInstruments() {
        val activity = launch()
        val texts = textsOnScreen(activity.window.decorView)
        shot(activity.window.decorView)
        println("TEXTS ON SCREEN: $texts")

        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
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
        val router = HomeActivity::class.java.getDeclaredField("router")
            .apply { isAccessible = true }.get(activity) as Router
        for (id in listOf(R.id.nav_schedule, R.id.nav_task, R.id.nav_more, R.id.nav_measurement)) {
            nav.selectedItemId = id
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(id.toString(), router.backstack.first().tag())
            println("TAB ${nav.menu.findItem(id).title}: ${textsOnScreen(activity.window.decorView)}")
        }
    }

    private fun textsOnScreen(view: View): List<String> =
        if (view.visibility != View.VISIBLE) emptyList()
        else if (view is ViewGroup) (0 until view.childCount).flatMap { textsOnScreen(view.getChildAt(it)) }
        else if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString())
        else emptyList()

    private fun shot(view: View) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target").mkdirs()
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
