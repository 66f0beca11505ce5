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
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.selrivex.datafly.ui.measurement.dini.step4.UploadController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowToast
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

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Taps the item [text] of the open popup menu (a list in a window of its own). */
    private fun tapPopupItem(text: String) = com.selrivex.datafly.field.FieldApp().let { it.controller = controller!!; it.tapPopupItem(text) }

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

    /** The rows of the upload screen's list: monitoring point name → row. */
    private fun uploadRows(): Map<String, View> = top!!.view!!.findViewById<RecyclerView>(R.id.recycler).let { r ->
        (0 until r.childCount).map { r.getChildAt(it) }.mapNotNull { row ->
            row.findViewById<TextView>(R.id.monitoring_name)?.let { it.text.toString() to row } }.toMap()
    }

    private fun rename(from: String, to: String) {
        tap(from)
        lastDialog<AlertDialog>().run {
            generateSequence(listOf(window!!.decorView)) { l -> l.flatMap { (it as? ViewGroup)?.children ?: emptySequence() }.ifEmpty { null } }
                .flatten().filterIsInstance<EditText>().first().setText(to)
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        waitFor("the rename to $to") { to in texts() }
    }

    private fun menu(id: Int) { shadowOf(activity).clickMenuItem(id); idle() }

    /**
     * J19: BM1 renamed F32 goes to the sync platform ("Upload to task"); then the FAB matches the
     * file's points to the task's (D1 by name, D-02 by short name, D-03 none), D1 is flagged reset,
     * and the results go to AnalysisMonitorData with TASK.dat.
     */
    @Test
    fun j19_uploadsToTheSyncPlatform_andMatchedResultsToTheTask() {
        browseForTask()
        rename("BM1", "F32")
        menu(R.id.action_upload_4_ts)
        lastDialog<MaterialDialog>().run {
            assertTrue(texts(view).contains("匹配到 1 条观测数据"))
            getActionButton(WhichButton.POSITIVE).performClick()
        }
        waitFor("the sync upload") { server.uploads.isNotEmpty() && toast() == "上传成功" }
        server.uploads.single().run {
            assertTrue(path.endsWith("/DataSyncForCJ"))
            assertEquals("""[{"point_name":"F32","point_altitude":4.499}]""", fields["point_datas"])
            assertEquals("TASK.dat", files["origin_data_file"]!!.filename)
        }

        activity.findViewById<View>(R.id.fab_layout).performClick(); idle()
        assertTrue(top is UploadController)
        waitFor("the task's points") { uploadRows().size == 3 }
        assertTrue(server.calls.any { it.endsWith("/GetPointsByPlan?PlanID=P1&GroupID=G1&WorkPointID=W1") })
        val matched = uploadRows().mapValues { (_, row) -> row.findViewById<TextView>(R.id.measuring_name).takeIf { it.isShown }?.text.toString() }
        assertEquals(mapOf("D1" to "D1", "D-02" to "D2", "D-03" to "null"), matched)

        // The reset column, shown from the header's menu; D1 flagged.
        activity.findViewById<View>(R.id.header_more).performClick()
        tapPopupItem(activity.getString(R.string.col_reset))
        assertFalse(uploadRows().getValue("D-03").findViewById<CheckBox>(R.id.pt_is_reset).isEnabled)
        uploadRows().getValue("D1").findViewById<View>(R.id.pt_is_reset).performClick()

        menu(R.id.action_upload)
        lastDialog<AlertDialog>().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        waitFor("the results upload") { server.uploads.size == 2 && toast() == "上传成功" }
        server.uploads[1].run {
            assertEquals("AnalysisMonitorData", path)
            assertEquals("""[{"Point":"D1","PointName":"D1","CurrentValue":4.47655,"IsInitValue":"1"},""" +
                """{"Point":"D2","PointName":"D-02","CurrentValue":4.799}]""", fields["PointsData"])
            assertEquals(listOf("PR1", "W1", "G1", "P1"), listOf("ProjectID", "WorkPointID", "SurveyGroupID", "PlanID").map { fields[it] })
            assertEquals(File(diniDatDir(app), "TASK.dat").readText(), String(files.getValue("files").bytes))
        }
    }
}
