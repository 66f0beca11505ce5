package com.selrivex.datafly.ui.measurement.dini

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.selrivex.datafly.R
import com.selrivex.datafly.backend.BackendAppTest
import com.selrivex.datafly.data.serial.SerialService
import com.selrivex.datafly.data.serial.diniDatDir
import com.selrivex.datafly.ui.measurement.dini.step3.DataBrowseController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The DiNi screens opened from the task tab (task T-101, 竖向位移, project PR1, group G1) against
 * the backend stand-in; the local TASK.dat is a loop D1 → D2 → BM1 → D1.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DiniTaskTest : BackendAppTest() {

    /** Logs in, opens T-101 from the task tab and TASK.dat from its data page; returns the point table. */
    private fun browseForTask(): View {
        File("src/test/resources/dini/task.dat").copyTo(File(diniDatDir(app), "TASK.dat"))
        val serial = Robolectric.setupService(SerialService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SerialService::class.java), serial.onBind(Intent()))
        logIn()
        launch()
        tab(R.id.nav_task)
        waitFor("task T-101") { "T-101" in texts() }
        tap("T-101")
        assertTrue(top is DiniController)
        tap("TASK.dat")
        assertTrue(top is DataBrowseController)
        waitFor("the point table") { "BM1" in texts() }
        val pager = top!!.view!!.findViewById<ViewPager>(R.id.pager)
        return (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.findViewById<View>(R.id.pt_name) != null }
    }

    private fun rows(table: View) = table.findViewById<RecyclerView>(R.id.recycler).let { r -> (0 until r.childCount).map { r.getChildAt(it) } }
        .filter { it.findViewById<CheckBox>(R.id.pt_is_fixed) != null }

    /** J16: the datum points of the task's project (GET ControlPoint) fix the file's points of that name. */
    @Test
    fun j16_datumPointsOfTheTasksProjectFixThePoints() {
        val table = browseForTask()
        waitFor("the datum") { "4.50000" in texts(table) }
        assertTrue(server.calls.any { it.endsWith("/ControlPoint?ProjectID=PR1") })
        // BM1 (4.49900 in the file) is shown at its datum height and fixed; BM2 is not in the file.
        assertEquals(listOf("D1", "4.47655", "D2", "4.79900", "BM1", "4.50000"), texts(table).drop(3))
        assertEquals(listOf(false, false, true), rows(table).map { it.findViewById<CheckBox>(R.id.pt_is_fixed).isChecked })
    }
}
