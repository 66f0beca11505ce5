package com.selrivex.datafly.field

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.ui.measurement.filling.sw.WaterLevelController
import com.selrivex.datafly.ui.measurement.filling.zl.AxialForceAdapter
import com.selrivex.datafly.ui.measurement.filling.zl.AxialForceController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class FillingUploadTest : FieldBackendTest() {

    /**
     * J27: task T-103 → the task's points; SW-01 edited by hand (tube-head elevation and depth);
     * SW-02 from an imported xlsx; upload → AnalysisMonitorData with the water levels.
     */
    @Test
    fun editsAndImportsWaterLevelsAndUploads() {
        xlsx("Download/sw.xlsx", listOf("点号", "SW2"), listOf("1:3" to listOf("s:0", "1", "2"), "1:3" to listOf("s:1", "11", "2.5")))
        openTask("T-103")
        assertTrue(top is WaterLevelController)
        waitFor("points") { texts().containsAll(listOf("SW-01: ?", "SW-02: ?")) }

        tap("SW-01: ?")
        fill(R.id.tube_head_elevation to "12.5", R.id.tube_head_depth to "3.2")
        assertTrue(texts().toString(), texts().containsAll(listOf("SW-01: 9.3 m", "管口高程 12.5 m，管口深度 3.2 m")))

        xlsx("Download/empty.xlsx", emptyList(), emptyList()) // no rows: refused, and the next file still opens
        field.menu(R.id.action_import_data)
        pick("Download/empty.xlsx")
        field.menu(R.id.action_import_data)
        pick("Download/sw.xlsx")
        waitFor("imported") { "SW-02: 8.5 m" in texts() }

        field.menu(R.id.action_upload)
        assertEquals("一共有 2 个监测点\n已记录 2 个监测点", ok().text())
        val upload = uploaded()
        assertEquals("""[{"Point":"SW1","PointName":"SW-01","CurrentValue":9.3,"NozzleDepth":3.2,"NozzleElevation":12.5},""" +
            """{"Point":"SW2","PointName":"SW-02","CurrentValue":8.5,"NozzleDepth":2.5,"NozzleElevation":11.0}]""", upload.fields["PointsData"])
        assertEquals("G3", upload.fields["SurveyGroupID"])
    }

    /**
     * J28: task T-104 → points with their sensors (last data); an xlsx whose merged A cells continue
     * ZL1; sensor A2 edited, A3 added with a temperature; ZL-02 swiped away; a second import; upload.
     */
    @Test
    fun recordsAxialForceSensorsAndUploads() {
        xlsx("Download/zl.xlsx", listOf("点号", "ZL1", "ZL2"), listOf("1:3" to listOf("s:0", "1", "2"),
            "1:3" to listOf("s:1", "A1", "1500.5"), "1:3" to listOf(null, "A2", "1490"), "1:3" to listOf("s:2", "B1", "1600")) +
            List(15) { "1:3" to listOf<String?>(null, null, null) } + // blank rows
            listOf("1:3" to listOf(null, "B9", "1")), // an empty A (A20) outside the merged range: dropped
            merged = listOf("A2:A3"))
        openTask("T-104")
        assertTrue(top is AxialForceController)
        waitFor("points") { "ZL-04" in texts() }
        assertEquals("传感器: 0/1", row("ZL-01").findViewById<android.widget.TextView>(R.id.subtitle).text)

        xlsx("Download/empty.xlsx", emptyList(), emptyList()) // no rows: refused, and the next file still opens
        field.menu(R.id.action_import_data)
        pick("Download/empty.xlsx")
        field.menu(R.id.action_import_data)
        pick("Download/zl.xlsx")
        waitFor("imported") { row("ZL-01").findViewById<android.widget.TextView>(R.id.subtitle).text == "传感器: 2/2" }
        assertEquals("传感器: 1/1", row("ZL-02").findViewById<android.widget.TextView>(R.id.subtitle).text)

        tap("ZL-01") // expands its sensors
        tap("#A2: ")
        fill(R.id.axial_force_measurer_frequency to "1491.5")
        assertEquals("1491.5 Hz", row("#A2: ").findViewById<android.widget.TextView>(R.id.row_value).text)
        row("ZL-01").findViewById<View>(R.id.row_button).performClick(); idle()
        fill(R.id.axial_force_measurer_id to "A3", R.id.axial_force_measurer_frequency to "1480", R.id.axial_force_measurer_temperature to "21.5")
        assertTrue(texts().toString(), "1480.0 Hz (21.5 °C)" in texts())

        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        // a swipe to the right, as ItemTouchHelper ends it: the row moved aside, then onSwiped
        val swiped = recycler.findContainingViewHolder(row("ZL-02"))!!.apply { itemView.translationX = recycler.width.toFloat() }
        (recycler.adapter as AxialForceAdapter).itemTouchHelperCallback.onSwiped(swiped, ItemTouchHelper.RIGHT)
        idle()
        assertTrue("ZL-02" !in texts())
        // Another import: ZL2's row reaches no row now, ZL3's reaches ZL-03 below ZL-01's sensors.
        xlsx("Download/zl2.xlsx", listOf("点号", "ZL2", "ZL3"), listOf("1:3" to listOf("s:0", "1", "2"),
            "1:3" to listOf("s:1", "B2", "1610"), "1:3" to listOf("s:2", "C1", "1700")))
        field.menu(R.id.action_import_data)
        pick("Download/zl2.xlsx")
        waitFor("imported to ZL-03") { row("ZL-03").findViewById<android.widget.TextView>(R.id.subtitle).text == "传感器: 0/1" }
        assertEquals("传感器: 0/0", row("ZL-04").findViewById<android.widget.TextView>(R.id.subtitle).text)

        field.menu(R.id.action_upload)
        assertEquals("一共有 3 个监测点\n已记录 1 个监测点", ok().text())
        assertEquals("""[{"Point":"ZL1","PointName":"ZL-01","zLSubData":[{"SensorNumber":"A1","Frequency":1500.5},""" +
            """{"SensorNumber":"A2","Frequency":1491.5},{"SensorNumber":"A3","Frequency":1480.0,"Temperature":21.5}]}]""",
            uploaded().fields["PointsData"])
    }
}
