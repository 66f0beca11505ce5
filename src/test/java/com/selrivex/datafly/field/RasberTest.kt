/*
 * Covers the Rasber inclinometer screens on fake external storage. Each test writes CSVs under
 * Documents/rasber/<site>/<hole>/, launches the app, grants the folder through the tree picker and
 * reads the list's texts. The first test walks the site, hole and file levels. The second hands on
 * a task and its points the way the task screens do, then checks matching, CSV picking and the
 * initial value flag. tearDown destroys the activity and resets the Toothpick scopes, so each test
 * starts with fresh singletons.
 */
package com.selrivex.datafly.field

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.businesslogic.backend.TaskParcel
import com.selrivex.datafly.field.FieldApp.Companion.storage
import com.selrivex.datafly.ui.base.controller.withFadeTransaction
import com.selrivex.datafly.ui.measurement.rasber.step2a.RasberDataListController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import toothpick.Toothpick
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp") // the whole tree on one screen
class RasberTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets its own FieldApp.
     */
    private val app = FieldApp()
    private val ctx get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        app.controller.pause().stop().destroy()
        Toothpick.reset()
    }

    /**
     * Six columns and two depths. The file names carry a yyyyMMddHHmmss stamp, which the screens
     * show as a date.
     */
    private val csv = "Depth,A0,A180,A0+A180,(A0-A180)/2,Profile\n0.5,1.0,-1.0,0.0,1.0,0.0\n1.0,2.0,-2.0,0.0,2.0,1.0\n"

    /**
     * Only the list's texts are read, so toolbar and card texts cannot satisfy the containsAll
     * checks.
     */
    private fun rows() = app.texts(app.activity.findViewById<RecyclerView>(R.id.recycler))

    private fun grantRasber() {
        // The grant link appears once the screen finds no access. grantFolder then answers the
        // picker with the rasber tree.
        app.await("no grant yet") { ctx.getString(R.string.enable_access_rasber_dir) in app.texts() }
        app.tap(ctx.getString(R.string.enable_access_rasber_dir))
        app.grantFolder("primary:Documents/rasber")
    }

    /** J23: measurement tab → Rasber card → grant Documents/rasber → sites → holes → CSVs. */
    @Test
    fun grantsTheRasberFolderAndListsSitesHolesAndCsvs() {
        storage("Documents/rasber/North/CX1/20240315093000原始数据.csv", csv)
        storage("Documents/rasber/North/CX1/20240316093000原始数据.csv", csv)
        storage("Documents/rasber/North/CX2/20240315100000原始数据.csv", csv)
        // An empty hole folder under a second site. The assertion below expects Empty to report 0
        // holes.
        java.io.File(android.os.Environment.getExternalStorageDirectory(), "Documents/rasber/Empty/CX9").mkdirs()
        storage("Documents/rasber/North/CX3/备注.txt", "") // a hole not yet measured: no CSV
        app.launch()
        app.tap("瑞茨柏 测斜仪")
        assertTrue(app.top is RasberDataListController)
        grantRasber()
        app.await("sites") { "North" in rows() }
        // North reports three holes: CX1, CX2 and CX3. CX3 counts even though it holds only a text
        // file.
        assertTrue(rows().toString(), rows().containsAll(listOf("共有 3 个测孔", "Empty", "共有 0 个测孔")))

        app.tap("North")
        assertTrue(rows().toString(), rows().containsAll(listOf("CX1", "共有 2 次探测记录", "CX2", "共有 1 次探测记录", "CX3", "共有 0 次探测记录")))
        app.tap("CX1")
        // newest first, the stamp shown as a date
        val shown = rows()
        // The 16 March entry must be present and come before the 15 March entry, which means
        // newest first.
        assertTrue(shown.toString(), shown.indexOf("2024-03-16 09:30:00") in 0 until shown.indexOf("2024-03-15 09:30:00"))
    }

    /**
     * J24: with the task's points (handed on as the task screens do), match a site: holes named
     * like points are matched with that day's CSV; another CSV of the day can be picked; the
     * "re-take initial value" flag toggles. Upload: RasberUploadTest.
     */
    @Test
    fun matchesASiteToTheTaskPointsAndPicksACsvPerHole() {
        storage("Documents/rasber/North/CX1/20240315093000原始数据.csv", csv)
        storage("Documents/rasber/North/CX1/20240315150000原始数据.csv", csv)
        storage("Documents/rasber/North/CX1/20240301093000原始数据.csv", csv)
        storage("Documents/rasber/North/cx2/20240315100000原始数据.csv", csv)
        storage("Documents/rasber/North/CX3/20240314100000原始数据.csv", csv)
        storage("Documents/rasber/North/CX4/备注.txt", "") // a hole not yet measured: no CSV
        app.launch()
        // Noon on 15 March 2024 in the local zone, so only CSVs stamped that day are matched.
        val day = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 15, 12, 0) }.timeInMillis
        taskSingleton().run {
            dateTasksQuery = day
            updateTaskStack(TaskParcel(task("测斜")))
            // CX2 is matched through its short name while its folder is cx2, so matching ignores
            // case.
            updateMonitoringPointsStack(listOf(point("CX1"), point("Hole 2", simple = "CX2"), point("CX3"), point("CX4")))
        }
        app.router.pushController(RasberDataListController().withFadeTransaction())
        app.idle()
        grantRasber()
        app.await("sites") { "North" in rows() }

        // The match button is the first shown action_button in the list, here on the North site's
        // row.
        val match = app.find(app.activity.findViewById(R.id.recycler)) { it.id == R.id.action_button && it.isShown }!!
        match.performClick()
        app.await("matched") { "CX1 (已匹配)" in rows() }
        // CX1 and cx2 (by short name, any case) have CSVs of the day; CX3 has none; CX4 no CSV
        assertTrue(rows().toString(), rows().containsAll(listOf("cx2 (已匹配)", "CX3", "CX4")))
        // The 3 counts matched files (two for CX1 and one for cx2); the 4 counts the task's
        // points.
        assertTrue(app.texts().toString(), "匹配 3/4" in app.texts()) // the action mode title

        app.tap("CX1 (已匹配)")
        // every CSV of the day is taken (the count is of files), until one is picked
        assertEquals(listOf("2024-03-15 15:00:00", "2024-03-15 09:30:00"), matchedCsvs())
        app.tap("2024-03-15 09:30:00")
        assertEquals(listOf("2024-03-15 09:30:00"), matchedCsvs())
        // Tapping a CSV from another day leaves the picked set unchanged.
        app.tap("2024-03-01 09:30:00") // not of the task's day: stays unpicked
        assertEquals(listOf("2024-03-15 09:30:00"), matchedCsvs())

        // The more button is a sibling of the title TextView, so the row is reached through the
        // title's parent.
        val cx1 = app.find(app.activity.findViewById(R.id.recycler)) { it is TextView && it.text == "CX1 (已匹配)" }!!.parent as View
        cx1.findViewById<View>(R.id.more).performClick()
        app.tapPopupItem(ctx.getString(R.string.action_init_flag_set))
        assertTrue(rows().toString(), "CX1 (已匹配, 重取初值)" in rows())
    }

    /**
     * Returns, in list order, the titles of the CSV rows whose matched flag is visible.
     */
    private fun matchedCsvs(): List<String> =
        app.all(app.activity.findViewById(R.id.recycler)) { it.id == R.id.matched_flag && it.visibility == View.VISIBLE }
            .map { ((it.parent as View).findViewById<TextView>(R.id.title)).text.toString() }
}
