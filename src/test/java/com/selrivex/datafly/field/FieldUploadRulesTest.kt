package com.selrivex.datafly.field

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.businesslogic.backend.TaskParcel
import com.selrivex.datafly.field.FieldApp.Companion.storage
import com.selrivex.datafly.ui.measurement.filling.zl.AxialForceAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules, refusals and error paths the field uploads rest on, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class FieldUploadRulesTest : FieldBackendTest() {

    private fun subtitle(point: String) = row(point).findViewById<TextView>(R.id.subtitle).text.toString()

    private fun analysisCalls() = server.calls.count { it.endsWith("/AnalysisMonitorData") }

    /**
     * Water level: a missing depth is refused in the dialog; confirming with nothing recorded
     * sends nothing; a refused upload (the token expired at the server) shows the server's message.
     */
    @Test
    fun waterLevelRefusals() {
        openTask("T-103")
        waitFor("points") { "SW-01: ?" in texts() }
        tap("SW-01: ?")
        fill(R.id.tube_head_elevation to "12.5")
        assertEquals("管口深度为必填属性", toast())
        assertTrue("SW-01: ?" in texts())

        field.menu(R.id.action_upload)
        assertEquals("一共有 2 个监测点\n已记录 0 个监测点", ok().text())
        assertEquals(0, analysisCalls())

        tap("SW-01: ?")
        fill(R.id.tube_head_elevation to "12.5", R.id.tube_head_depth to "3.2")
        server.expireTokens()
        field.menu(R.id.action_upload)
        ok()
        waitFor("refusal") { toast()?.contains("Token已过期") == true }
        assertEquals(1, analysisCalls())
        assertTrue(server.uploads.isEmpty())
    }

    /**
     * Axial force: a point without a type refuses sensors (the attention dialog); a duplicate sensor
     * number is refused; a "考虑温度" type counts a sensor recorded only with its temperature.
     */
    @Test
    fun axialForceSensorRules() {
        openTask("T-104")
        waitFor("points") { "ZL-04" in texts() }
        row("ZL-04").findViewById<View>(R.id.row_button).performClick(); idle()
        assertTrue(lastDialog<androidx.appcompat.app.AlertDialog>().text().startsWith("请先登录平台设置该监测点的支撑轴力监测类型"))
        lastDialog<androidx.appcompat.app.AlertDialog>().dismiss(); idle()

        row("ZL-01").findViewById<View>(R.id.row_button).performClick(); idle()
        fill(R.id.axial_force_measurer_id to "A1", R.id.axial_force_measurer_frequency to "1500")
        assertEquals("编号已存在", toast())
        assertEquals("传感器: 0/1", subtitle("ZL-01"))

        row("ZL-03").findViewById<View>(R.id.row_button).performClick(); idle()
        fill(R.id.axial_force_measurer_id to "C1", R.id.axial_force_measurer_frequency to "1500")
        assertEquals("传感器: 0/1", subtitle("ZL-03"))
        tap("#C1: ")
        fill(R.id.axial_force_measurer_temperature to "18")
        assertEquals("传感器: 1/1", subtitle("ZL-03"))

        // ZL-04's row bound again to ZL-01, as a recycled row is: ZL-01's type shows
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        val adapter = recycler.adapter as AxialForceAdapter
        val holder = recycler.findContainingViewHolder(row("ZL-04"))!!
        adapter.bindViewHolder(holder, adapter.getGlobalPositionOf(adapter.headItems().first()))
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.attr_type).visibility)

        // The task is cleared (as a screen that ends does) and set again: the points are queried again
        val queries = { server.calls.count { "GetPointsByPlan" in it } }
        val task = taskSingleton().currentTask().blockingFirst()
        val before = queries()
        taskSingleton().updateTaskStack(TaskParcel())
        taskSingleton().updateTaskStack(task)
        waitFor("points queried again") { queries() == before + 1 }
    }

    /**
     * Rasber: a CSV whose header is not the inclinometer's stops the upload with a message and
     * sends nothing; with a ProfileK column the hole's values come from that column.
     */
    @Test
    fun rasberCsvThatDoesNotParseStopsTheUpload() {
        val today = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        val csv = "Documents/rasber/North/CX1/${today}093000原始数据.csv"
        storage(csv, "Depth;A0;A180\n0.5;1;-1\n")
        matchSite()

        val upload = activity.window.decorView.findViewById<View>(R.id.action_upload)
        upload.performClick()
        waitFor("refusal") { toast() == "CX1成果数据内容解析为空，请确认数据格式无误" }
        assertEquals(0, analysisCalls())

        storage(csv, "Depth,A0,A180,A0+A180,(A0-A180)/2,Profile,ProfileK\n0.5,3.0,-3.0,0.0,3.0,0.0,-2.5\n")
        upload.performClick()
        assertEquals("""[{"Point":"CX1","PointName":"CX-01","CxSubData":[{"Depth":"0.5","CurrentValue":-2.5,"A0":3.0,"A180":-3.0}]}]""",
            uploaded().fields["PointsData"])
    }

    /**
     * Horizontal displacement, matching by hand: a point without a match picks a measured entry
     * from the list; an entry another point uses is refused; "clear" frees it.
     */
    @Test
    fun horizontalDisplacementMatchedByHand() {
        xlsx("Download/hd.xlsx", listOf("点号", "S1", "P9"), listOf("1:3" to listOf("s:0", "1", "2"),
            "1:3" to listOf("s:1", "100.012", "200.034"), "1:3" to listOf("s:2", "99.5", "200.25")))
        openTask("T-105")
        field.menu(R.id.action_import_data)
        pick("Download/hd.xlsx")
        waitFor("S1 matched") { "X: 100.01200" in texts() }

        row("S2").findViewById<View>(R.id.select).performClick(); idle()
        select("P9")
        assertEquals("未知位移方向", row("S2").findViewById<TextView>(R.id.measuring_value).text)
        row("S2").findViewById<View>(R.id.measuring_point).performClick()
        field.tapPopupItem(activity.getString(R.string.action_direction_y))
        assertEquals("Y: 200.25000", row("S2").findViewById<TextView>(R.id.measuring_value).text)

        row("S2").findViewById<View>(R.id.measuring_point).performClick()
        field.tapPopupItem(activity.getString(R.string.action_reselect_point))
        select("S1")
        assertEquals(activity.getString(R.string.toast_obs_data_has_used), toast())
        row("S1").findViewById<View>(R.id.measuring_point).performClick()
        field.tapPopupItem(activity.getString(R.string.action_clear_point))
        row("S2").findViewById<View>(R.id.measuring_point).performClick()
        field.tapPopupItem(activity.getString(R.string.action_reselect_point))
        select("S1")
        assertEquals("S1", row("S2").findViewById<TextView>(R.id.measuring_name).text)
        assertEquals(View.VISIBLE, row("S1").findViewById<View>(R.id.select).visibility)
    }
}
