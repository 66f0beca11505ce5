/*
 * Opens the DiNi screens from a task on top of FieldBackendTest, whose app, server, field helpers
 * and waitFor drive the UI and record the backend's calls and uploads. Before launching, each test
 * copies task.dat into the app's DiNi folder as TASK.dat and binds the serial service. Most tests
 * then browse the file's point table. They cover datum heights from the task's project, the
 * adjustment held on them, the upload to the sync platform, and the upload screen reached by the
 * FAB, with its matching, sorting, searching and refusals.
 */
package com.selrivex.datafly.ui.measurement.dini

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.actions.hasActionButton
import com.selrivex.datafly.R
import com.selrivex.datafly.bindSerialService
import com.selrivex.datafly.data.serial.diniDatDir
import com.selrivex.datafly.field.FieldBackendTest
import com.selrivex.datafly.ui.measurement.dini.step3.DataBrowseController
import com.selrivex.datafly.ui.measurement.dini.step4.UploadController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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
class DiniTaskTest : FieldBackendTest() {

    private fun localDatAndSerialService() {
        // Kotlin's copyTo does not overwrite by default, so it throws if TASK.dat already exists
        // in the folder.
        File("src/test/resources/dini/task.dat").copyTo(File(diniDatDir(app), "TASK.dat"))
        bindSerialService()
    }

    /** Logs in, opens T-101 from the task tab and TASK.dat from its data page; returns the point table. */
    private fun browseForTask(): View {
        localDatAndSerialService()
        openTask("T-101")
        // openTask lands on the DiNi controller, and tapping the file then pushes the browse
        // controller.
        assertTrue(top is DiniController)
        tap("TASK.dat")
        assertTrue(top is DataBrowseController)
        // BM1 is a point of the file, so its name shows once the table has loaded.
        waitFor("the point table") { "BM1" in texts() }
        val pager = top!!.view!!.findViewById<ViewPager>(R.id.pager)
        // Scans the pager's laid-out pages for the one that holds a pt_name view, which is the
        // point table. single throws if no page matches or if more than one does.
        return (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.findViewById<View>(R.id.pt_name) != null }
    }

    /**
     * RecyclerView's childCount counts only laid-out rows. The filter leaves out header rows,
     * since only point rows carry the pt_is_fixed checkbox.
     */
    private fun rows(table: View) = table.findViewById<RecyclerView>(R.id.recycler).let { r -> (0 until r.childCount).map { r.getChildAt(it) } }
        .filter { it.findViewById<CheckBox>(R.id.pt_is_fixed) != null }

    /** J16: the datum points of the task's project (GET ControlPoint) fix the file's points of that name. */
    @Test
    fun j16_datumPointsOfTheTasksProjectFixThePoints() {
        val table = browseForTask()
        // The datum comes from the server after the table shows, so the test waits for 4.50000.
        waitFor("the datum") { "4.50000" in texts(table) }
        assertTrue(server.calls.any { it.endsWith("/ControlPoint?ProjectID=PR1") })
        // BM1 (4.49900 in the file) is shown at its datum height and fixed; BM2 is not in the file.
        assertEquals(listOf("D1", "4.47655", "D2", "4.79900", "BM1", "4.50000"), texts(table).drop(3))
        // Only BM1, the point the datum names, is fixed.
        assertEquals(listOf(false, false, true), rows(table).map { it.findViewById<CheckBox>(R.id.pt_is_fixed).isChecked })

        // J17: the adjustment holds BM1 at the datum height the table shows.
        field.menu(R.id.action_adjustment)
        // Run adjustment is looked up inside the adjustment dialog, not in the activity.
        field.tap("Run adjustment", root = lastDialog<android.app.Dialog>().window!!.decorView)
        waitFor("the adjustment") { "4.47655" !in texts(table) }
        // chunked(2) turns the name and height pairs into a map. BM1 stays at 4.50000 while D1 and
        // D2 move.
        assertEquals(mapOf("D1" to "4.47914", "D2" to "4.80065", "BM1" to "4.50000"),
            texts(table).drop(3).chunked(2).associate { (name, height) -> name to height })
    }

    /** The rows of the upload screen's list: monitoring point name → row. */
    private fun uploadRows(): Map<String, View> = top!!.view!!.findViewById<RecyclerView>(R.id.recycler).let { r ->
        (0 until r.childCount).map { r.getChildAt(it) }.mapNotNull { row ->
            row.findViewById<TextView>(R.id.monitoring_name)?.let { it.text.toString() to row } }.toMap()
    }

    private fun rename(from: String, to: String) {
        // Tapping a point's name opens the rename dialog, and its first EditText takes the new
        // name.
        tap(from)
        lastDialog<AlertDialog>().run {
            (field.find(window!!.decorView) { it is EditText } as EditText).setText(to)
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        // The wait ends when the new name appears anywhere on the screen.
        waitFor("the rename to $to") { to in texts() }
    }

    /**
     * J19: BM1 renamed F32 goes to the sync platform ("Upload to task"); then the FAB matches the
     * file's points to the task's (D1 by name, D-02 by short name, D-03 none), D1 is flagged reset,
     * and the results go to AnalysisMonitorData with TASK.dat.
     */
    @Test
    fun j19_uploadsToTheSyncPlatform_andMatchedResultsToTheTask() {
        browseForTask()
        rename("BM1", "F32")
        field.menu(R.id.action_upload_4_ts)
        lastDialog<MaterialDialog>().run {
            // Only F32 matches, so the dialog counts one observation and offers its positive
            // button.
            assertTrue(texts(view).contains("匹配到 1 条观测数据"))
            getActionButton(WhichButton.POSITIVE).performClick()
        }
        uploaded().run {
            assertTrue(path.endsWith("/DataSyncForCJ"))
            // point_datas carries the renamed point and its height as a JSON array.
            assertEquals("""[{"point_name":"F32","point_altitude":4.499}]""", fields["point_datas"])
            // The raw file goes along under origin_data_file with its own name.
            assertEquals("TASK.dat", files["origin_data_file"]!!.filename)
        }

        fab()
        assertTrue(top is UploadController)
        // The test waits until three task points are listed and D1's automatic match is shown.
        waitFor("the task's points, matched") { uploadRows().size == 3 && measured("D1") == "D1" }
        // The plan, group and work point ids of T-101 select the task's points.
        assertTrue(server.calls.any { it.endsWith("/GetPointsByPlan?PlanID=P1&GroupID=G1&WorkPointID=W1") })
        // A hidden measuring name gives null, and ?.text.toString() turns that null into the
        // string "null", which is how D-03 appears in the expected map.
        val matched = uploadRows().mapValues { (_, row) -> row.findViewById<TextView>(R.id.measuring_name).takeIf { it.isShown }?.text.toString() }
        assertEquals(mapOf("D1" to "D1", "D-02" to "D2", "D-03" to "null"), matched)

        // The reset column, shown from the header's menu; D1 flagged.
        activity.findViewById<View>(R.id.header_more).performClick()
        // The reset column stays hidden until it is chosen from the header's popup.
        field.tapPopupItem(activity.getString(R.string.col_reset))
        // D-03 has no matched observation, so its reset box is disabled.
        assertFalse(uploadRows().getValue("D-03").findViewById<CheckBox>(R.id.pt_is_reset).isEnabled)
        uploadRows().getValue("D1").findViewById<View>(R.id.pt_is_reset).performClick()

        field.menu(R.id.action_upload)
        // ok() confirms the upload dialog.
        ok()
        // The wait needs both the sync upload and the results upload to be recorded, and the
        // success toast to be shown.
        waitFor("the results upload") { server.uploads.size == 2 && toast() == "上传成功" }
        server.uploads[1].run {
            assertEquals("AnalysisMonitorData", path)
            // Only D1, the flagged row, carries IsInitValue "1". D-03 has no match and is left
            // out, and D2's value is its file height 4.79900, written as 4.799.
            assertEquals("""[{"Point":"D1","PointName":"D1","CurrentValue":4.47655,"IsInitValue":"1"},""" +
                """{"Point":"D2","PointName":"D-02","CurrentValue":4.799}]""", fields["PointsData"])
            // The task's project, work point, group and plan ids go as separate fields.
            assertEquals(listOf("PR1", "W1", "G1", "P1"), listOf("ProjectID", "WorkPointID", "SurveyGroupID", "PlanID").map { fields[it] })
            // The whole TASK.dat is sent unchanged under files.
            assertEquals(File(diniDatDir(app), "TASK.dat").readText(), String(files.getValue("files").bytes))
        }
    }

    /** Browses TASK.dat for T-101 and goes on with the FAB to the upload screen, its rows matched. */
    private fun uploadScreen() {
        browseForTask()
        fab()
        // Uses the same wait as j19: three rows with D1 matched.
        waitFor("the task's points, matched") { uploadRows().size == 3 && measured("D1") == "D1" }
    }

    /**
     * Returns the names in the order the rows are laid out, so any sorting shows in the list
     * order.
     */
    private fun names() = uploadRows().keys.toList()
    /**
     * Gives null when the measuring name is hidden, which is when the point has no match.
     */
    private fun measured(point: String) = uploadRows().getValue(point).findViewById<TextView>(R.id.measuring_name)
        .takeIf { it.isShown }?.text?.toString()

    /**
     * Matching by hand: an observation another point uses is refused; a free one is taken; "clear"
     * frees one; the confirmation counts the matched points.
     */
    @Test
    fun matchingByHand_refusesAUsedObservation_andClearFreesIt() {
        uploadScreen()
        // D-03's select button opens the choice of observations, and select then picks one of them
        // by name.
        uploadRows().getValue("D-03").findViewById<View>(R.id.select).performClick(); idle()
        select("D1")
        // D1's observation already belongs to D1, so the pick is refused and D-03 stays unmatched.
        assertEquals(activity.getString(R.string.toast_obs_data_has_used), toast())
        assertEquals(null, measured("D-03"))
        uploadRows().getValue("D-03").findViewById<View>(R.id.select).performClick(); idle()
        // BM1's observation is not in use, so D-03 takes it.
        select("BM1")
        assertEquals("BM1", measured("D-03"))

        uploadRows().getValue("D1").findViewById<View>(R.id.measuring_point).performClick()
        // Clearing D1 frees its observation.
        field.tapPopupItem(activity.getString(R.string.action_clear_point))
        assertEquals(null, measured("D1"))
        uploadRows().getValue("D-03").findViewById<View>(R.id.measuring_point).performClick()
        field.tapPopupItem(activity.getString(R.string.action_reselect_point))
        // Reselecting for D-03 now takes D1, which was freed above, in place of BM1.
        select("D1")
        assertEquals("D1", measured("D-03"))
        field.menu(R.id.action_upload)
        // D-02 keeps D2 and D-03 holds D1, while D1 has no match, so two of the three points count
        // as matched.
        assertEquals("一共有 3 个监测点\n匹配了 2 个测量点",
            lastDialog<AlertDialog>().text())
    }

    /** Sorting by name both ways and by deformation; a search filters by name; no sorting while filtered. */
    @Test
    fun sortAndSearch() {
        uploadScreen()
        // Clicks a header by id and idles so the sort is applied before the names are read.
        val header = { id: Int -> top!!.view!!.findViewById<View>(id).performClick(); idle() }
        header(R.id.header_monitoring_name)
        assertEquals(listOf("D1", "D-02", "D-03"), names())
        // A second click on the same header reverses the order.
        header(R.id.header_monitoring_name)
        assertEquals(listOf("D-03", "D-02", "D1"), names())
        header(R.id.header_deform)
        // Sorting by deformation gives an order that does not follow the names.
        assertEquals(listOf("D-02", "D1", "D-03"), names())

        val search = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("d-", false)
        // The lowercase query matches D-02 and D-03 and drops D1; the filter is applied only after
        // a wait.
        waitFor("the search") { names() == listOf("D-02", "D-03") }
        header(R.id.header_monitoring_name)
        assertEquals("如需对搜索结果进行排序，请先排序，再搜索。", toast())
        // While the list is filtered, a sort click only shows the toast, and the order is kept.
        assertEquals(listOf("D-02", "D-03"), names())
    }

    /**
     * Refusals: no point named as the sync platform's offers no upload there; the server's refusal
     * of the results (the token expired) is shown and nothing is stored.
     */
    @Test
    fun refusals_noSyncPointMatched_andTheServersMessage() {
        browseForTask()
        field.menu(R.id.action_upload_4_ts)
        lastDialog<MaterialDialog>().run {
            // No point in TASK.dat has a sync-platform name, so the count is zero and there is no
            // positive button.
            assertTrue(texts(view).contains("匹配到 0 条观测数据"))
            assertFalse(hasActionButton(WhichButton.POSITIVE))
            // The dialog is dismissed, so no sync upload is made.
            dismiss()
        }
        fab()
        waitFor("the task's points, matched") { uploadRows().size == 3 && measured("D1") == "D1" }
        // expireTokens makes the server refuse the next results upload.
        server.expireTokens()
        field.menu(R.id.action_upload)
        ok()
        // The server's own message is shown as the toast.
        waitFor("the refusal") { toast() == "Token已过期" }
        // Neither the sync upload nor the results upload was stored.
        assertTrue(server.uploads.isEmpty())
    }

    /** A .dat browsed from the measurement tab, with no task opened: the FAB goes no further. */
    @Test
    fun withNoTask_theFabAsksForOne() {
        localDatAndSerialService()
        // The app is launched with no openTask, so no task is chosen.
        launch()
        tap("Trimble DiNi")
        tap("TASK.dat")
        waitFor("the point table") { "BM1" in texts() }
        fab()
        // The FAB stays on the browse screen and shows a toast instead of moving on.
        assertEquals("请选定监测任务后再进行下一步匹配。", toast())
        assertTrue(top is DataBrowseController)
        // With no task there is no project to ask ControlPoint for, so no such call is made.
        assertTrue(server.calls.none { it.contains("/ControlPoint") })
    }
}
