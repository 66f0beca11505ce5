/*
 * Runs the horizontal displacement flow end to end against the test backend. An xlsx is written
 * and task T-105 is opened. The file is imported from the Trimble list, the point rows are edited
 * on screen and the resulting upload request is inspected. The checks read the texts on screen,
 * the recorded server calls and the single uploaded form.
 */
package com.selrivex.datafly.field

import android.view.View
import com.selrivex.datafly.R
import com.selrivex.datafly.ui.measurement.tstrim.step2a.TDataListController
import com.selrivex.datafly.ui.measurement.tstrim.step4.UploadDataHDController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class HorizontalDisplacementUploadTest : FieldBackendTest() {

    /**
     * J21: task T-105 → Trimble list → import an xlsx → the task's points (GetPointsByPlan) matched
     * by short name (S1 坐标法-X takes x, S2 坐标法-Y takes y); S1 switched to Y; S2 flagged reset;
     * upload → AnalysisMonitorData with the displacements, no file.
     */
    @Test
    fun matchesTheTaskPointsAndUploadsHorizontalDisplacement() {
        // Row 1 is the header and is dropped. Rows 2 and 3 give S1 the values 100.012 and 200.034,
        // and S2 the values 99.5 and 200.25. The first cell of each row is a shared string
        // reference.
        xlsx("Download/hd.xlsx", listOf("点号", "S1", "S2"), listOf("1:3" to listOf("s:0", "1", "2"),
            "1:3" to listOf("s:1", "100.012", "200.034"), "1:3" to listOf("s:2", "99.5", "200.25")))
        openTask("T-105")
        assertTrue(top is TDataListController)
        field.menu(R.id.action_import_data)
        pick("Download/hd.xlsx")
        assertTrue(top is UploadDataHDController)
        // Matching finishes off the main thread, so the screen is polled. S1 is a 坐标法-X point and
        // shows its x. S2 is a 坐标法-Y point and shows its y.
        waitFor("matched rows") { "X: 100.01200" in texts() && "Y: 200.25000" in texts() }
        assertTrue(server.calls.any { it.endsWith("GetPointsByPlan?PlanID=P1&GroupID=G5&WorkPointID=W1") })
        // S2: against its last value 200.1 and its initial value 200.0
        assertTrue(texts().toString(), texts().containsAll(listOf("0.15000", "0.25000")))

        // Switching S1's direction to Y makes its value 200.034, which is what the upload then
        // carries as CurrentValue.
        row("S1").findViewById<View>(R.id.measuring_point).performClick()
        field.tapPopupItem(activity.getString(R.string.action_direction_y))
        assertTrue(texts().toString(), "Y: 200.03400" in texts())

        activity.findViewById<View>(R.id.header_more).performClick()
        field.tapPopupItem(activity.getString(R.string.col_reset))
        // The reset column is turned on from the header menu before S2's checkbox is tapped. S2's
        // flag then appears in the upload as "IsInitValue":"1".
        row("S2").findViewById<View>(R.id.pt_is_reset).performClick()

        field.menu(R.id.action_upload)
        // Two monitoring points, and both of them matched.
        assertEquals("一共有 2 个监测点\n匹配了 2 个测量点", lastDialog<androidx.appcompat.app.AlertDialog>().text())
        ok()
        val upload = uploaded()
        assertEquals("""[{"Point":"S1","PointName":"S-01","CurrentValue":200.034},""" +
            """{"Point":"S2","PointName":"S-02","CurrentValue":200.25,"IsInitValue":"1"}]""", upload.fields["PointsData"])
        assertEquals(listOf("PR1", "W1", "G5", "P1"), listOf("ProjectID", "WorkPointID", "SurveyGroupID", "PlanID").map { upload.fields[it] })
        // MonitorDate is sent as local time to the minute, for example 2024-03-15 09:30. No file
        // goes with this upload.
        assertTrue(upload.fields["MonitorDate"]!!, upload.fields["MonitorDate"]!!.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
        assertTrue(upload.files.isEmpty())
    }
}
