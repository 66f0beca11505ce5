/*
 * Runs the Rasber match and upload against the test backend. The CSV names carry today's stamp so
 * they count as the day's files when matched. CX1 gets two CSVs, and the earlier one is picked and
 * flagged. CX2's CSV has a seventh ProfileT column. The checks cover the PointsData JSON, the
 * survey group and the zipped files of the uploaded form.
 */
package com.selrivex.datafly.field

import android.view.View
import android.widget.TextView
import com.selrivex.datafly.R
import com.selrivex.datafly.field.FieldApp.Companion.storage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class RasberUploadTest : FieldBackendTest() {

    private val today = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
    /**
     * Turns yyyyMMdd into the list's yyyy-MM-dd form, so 20240315 becomes 2024-03-15.
     */
    private val shown = "${today.substring(0, 4)}-${today.substring(4, 6)}-${today.substring(6)}"
    private val header = "Depth,A0,A180,A0+A180,(A0-A180)/2,Profile"

    /**
     * Clicks the upload item through the window's view tree, then idles the looper so the request
     * is sent before uploaded() is read.
     */
    private fun upload() = activity.window.decorView.findViewById<View>(R.id.action_upload).performClick().also { idle() }

    /**
     * J24: the site matched; CX1's earlier CSV of the day picked and flagged "re-take initial
     * value"; CX2's CSV has a ProfileT column; upload → AnalysisMonitorData with each hole's
     * depths and the zipped CSVs.
     */
    @Test
    fun uploadsTheMatchedCsvsZippedWithTheRetakeFlag() {
        storage("Documents/rasber/North/CX1/${today}093000原始数据.csv", "$header\n0.5,1.0,-1.0,0.0,1.0,0.0\n1.0,2.0,-2.0,0.0,2.0,1.0\n")
        // A later CSV of the same day. Once 09:30 is picked, this file is in neither PointsData
        // nor the zip.
        storage("Documents/rasber/North/CX1/${today}150000原始数据.csv", "$header\n0.5,9,9,0,9,0\n")
        storage("Documents/rasber/North/CX2/${today}100000原始数据.csv", "$header,ProfileT\n0.5,3.0,-3.0,0.0,3.0,0.0,4.25\n")
        matchSite()
        field.tap("CX1 (已匹配)")
        field.tap("$shown 09:30:00")
        val cx1 = row("CX1 (已匹配)")
        cx1.findViewById<View>(R.id.more).performClick()
        field.tapPopupItem(activity.getString(R.string.action_init_flag_set))
        assertTrue(texts().toString(), "CX1 (已匹配, 重取初值)" in texts())

        upload()
        val sent = uploaded()
        // six columns: the value is the running sum of -(A0-A180)/2; with ProfileT: that column
        val points = sent.fields["PointsData"]!!
        // For CX1, (A0-A180)/2 is 1.0 and then 2.0, so CurrentValue is -1.0 and then -1.0 - 2.0 =
        // -3.0. CX2 takes its ProfileT value of 4.25 as it is.
        assertTrue(points, points.contains("""{"Point":"CX1","PointName":"CX-01","CxSubData":[{"Depth":"0.5","CurrentValue":-1.0,"A0":1.0,"A180":-1.0},""" +
            """{"Depth":"1.0","CurrentValue":-3.0,"A0":2.0,"A180":-2.0}],"IsInitValue":"1"}"""))
        assertTrue(points, points.contains("""{"Point":"CX2","PointName":"CX-02","CxSubData":[{"Depth":"0.5","CurrentValue":4.25,"A0":3.0,"A180":-3.0}]}"""))
        assertEquals("G2", sent.fields["SurveyGroupID"])
        val zip = sent.files["files"]!!
        assertTrue(zip.filename, zip.filename.endsWith(".zip"))
        val entries = ZipInputStream(zip.bytes.inputStream()).let { z -> generateSequence { z.nextEntry }.associate { it.name to String(z.readBytes()) } }
        // Each zip entry name is the hole name, an underscore, then the CSV's own file name.
        assertEquals(setOf("CX1_${today}093000原始数据.csv", "CX2_${today}100000原始数据.csv"), entries.keys)
        assertTrue(entries["CX1_${today}093000原始数据.csv"]!!.startsWith("$header\n0.5,1.0"))
    }
}
