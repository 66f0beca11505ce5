/*
 * Exercises the Trimble total station flow without a backend. A Trimble Data/Projects tree is
 * written to fake storage and the folder is granted. The tests then check the job list, the
 * hand-off to UploadDataHDController, and the parsing and matching rules behind it. Most tests
 * drive the screens. The last one calls UploadDataHDInteractor, UploadingSingleton and the view
 * state builder from the root Toothpick scope directly. The default time zone is saved at
 * construction and restored after each test because the first test changes it.
 */
package com.selrivex.datafly.field

import android.Manifest
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.ui.measurement.tstrim.step2a.AddTrimbleDataActivity
import com.selrivex.datafly.ui.measurement.tstrim.step2a.TDataListController
import com.selrivex.datafly.field.FieldApp.Companion.storage
import com.selrivex.datafly.field.FieldApp.Companion.treeUri
import android.app.Activity
import com.selrivex.datafly.businesslogic.backend.TaskParcel
import com.selrivex.datafly.businesslogic.upload.UploadDataHDInteractor
import com.selrivex.datafly.businesslogic.upload.UploadingData.HorizontalDisplacement as HD
import com.selrivex.datafly.businesslogic.upload.UploadingSingleton
import com.selrivex.datafly.ui.base.controller.withFadeTransaction
import com.selrivex.datafly.ui.measurement.tstrim.step1.DataReceiverController
import com.selrivex.datafly.ui.measurement.tstrim.step4.UploadDataHDContract
import com.selrivex.datafly.ui.measurement.tstrim.step4.UploadDataHDContract.PartialState
import com.selrivex.datafly.ui.measurement.tstrim.step4.UploadDataHDController
import com.selrivex.datafly.ui.measurement.tstrim.step4.UploadDataHDItem
import com.selrivex.datafly.ui.measurement.tstrim.step4.UploadItemDataHDParcel
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import toothpick.ktp.KTP
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import toothpick.Toothpick
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class TrimbleTest {

    private val app = FieldApp()
    /**
     * Captured when the test instance is built, before any test changes the zone.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        app.controller.pause().stop().destroy()
        Toothpick.reset()
    }

    /**
     * Writes the ProjectInformation.xml that the listing reads. It holds one job J, and each of
     * its files carries the given GPS second as both createdOn and modifiedOn.
     */
    private fun project(folder: String, vararg files: Pair<String, Long>) =
        storage("Trimble Data/Projects/$folder/ProjectInformation.xml", """<?xml version="1.0" encoding="utf-8"?>
            <projectData><id>$folder-id</id><name>$folder</name><folderId>$folder</folderId><createdOn>0</createdOn>
            <jobItems><Job><id>j</id><name>J</name><createdOn>0</createdOn><files>""" +
            files.joinToString("") { (name, gps) ->
                "<File><id>$name</id><name>$name</name><parentId>j</parentId><createdOn>$gps</createdOn><modifiedOn>$gps</modifiedOn><size>2048</size></File>"
            } + "</files></Job></jobItems></projectData>")

    private fun rows(): List<String> {
        val recycler = app.activity.findViewById<RecyclerView>(R.id.recycler)
        return app.texts(recycler)
    }

    /** J20: grant the Trimble folder, list the projects' job files, rescan on return to the app. */
    @Test
    fun grantsTheTrimbleFolderAndListsTheJobFiles() {
        // UTC makes the shown times the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        // GPS second 1 000 000 000 = 2011-09-14 01:46:40 UTC (GPS epoch 1980-01-06)
        project("Bridge", "Bridge.csv" to 1_000_000_000L)
        app.launch()
        app.tap("Trimble 全站仪")
        assertTrue(app.top is TDataListController)
        val ctx = RuntimeEnvironment.getApplication()
        app.await("no grant yet") { ctx.getString(R.string.information_related_dir_access_not_granted) in app.texts() }

        app.tap(ctx.getString(R.string.enable_access_trim_data))
        app.grantFolder("primary:Trimble Data/Projects", recreate = true)
        // After the grant, the tree URI is the only persisted URI permission.
        assertEquals(listOf(treeUri("primary:Trimble Data/Projects")), ctx.contentResolver.persistedUriPermissions.map { it.uri })
        app.await("listed") { "Bridge.csv" in rows() }
        assertTrue(rows().toString(), "2011/09/14 01:46" in rows())

        project("Tunnel", "T1.csv" to 0L)
        // Cycling the activity through stop and start makes the list scan again and pick up the
        // new project.
        app.controller.pause().stop().start().resume()
        app.await("rescanned") { "T1.csv" in rows() }
        // GPS second 0 is the GPS epoch itself.
        assertTrue(rows().toString(), "1980/01/06 00:00" in rows())
    }

    /**
     * J21 as far as it goes without the backend: the task screen hands on a horizontal
     * displacement task and opens this list; a job CSV, or an xlsx picked with "import", opens
     * UploadDataHDController with that file. Its rows (the task's points from GetPointsByPlan),
     * matching on screen and the upload: HorizontalDisplacementUploadTest.
     */
    @Test
    fun aJobCsvOrAnImportedXlsxOpensTheUploadScreen() {
        // With the backend out of reach, the task's points never load, as the upload count at the
        // end shows.
        backendAddressUnreachable()
        project("Bridge", "Bridge.csv" to 1_000_000_000L)
        // One line: point P1, x 100.5, y 200.25.
        storage("Trimble Data/Projects/Bridge/Bridge.csv", "P1,100.5,200.25\n")
        xlsx("Download/points.xlsx", listOf("P1"), listOf("1:3" to listOf("s:0", "1", "2"), "1:3" to listOf("s:0", "1.5", "2.5")))
        app.launch()
        // Hands on a horizontal displacement task, as the task screens do, before the list is
        // pushed.
        taskSingleton().updateTaskStack(TaskParcel(task("水平位移")))
        app.router.pushController(TDataListController().withFadeTransaction())
        app.idle()
        app.tap(RuntimeEnvironment.getApplication().getString(R.string.enable_access_trim_data))
        app.grantFolder("primary:Trimble Data/Projects")
        app.await("listed") { "Bridge.csv" in rows() }

        app.tap("Bridge.csv")
        assertTrue(app.top is UploadDataHDController)
        val uploading = KTP.openRootScope().getInstance(UploadingSingleton::class.java)
        assertEquals("Bridge.csv", uploading.tDataUri().blockingFirst().lastPathSegment!!.substringAfterLast('/'))
        // 315_964_800 seconds lie between the Unix and GPS epochs, so GPS second 1_000_000_000 is
        // stored as Unix second 1_315_964_800.
        assertEquals(1_000_000_000L + 315_964_800L, uploading.tDataCreatedTime().blockingFirst())
        app.activity.onBackPressed()
        app.idle()

        app.menu(R.id.action_import_data)
        // Import starts an ACTION_OPEN_DOCUMENT picker for a result. The test answers it with the
        // xlsx's document URI.
        val pick = shadowOf(app.activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.action)
        shadowOf(app.activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(pickedDocument("Download/points.xlsx")))
        app.idle()
        assertTrue(app.top is UploadDataHDController)
        assertEquals(pickedDocument("Download/points.xlsx"), uploading.hdXlsxUri().blockingFirst())
        // no points (the backend out of reach): upload counts none
        app.menu(R.id.action_upload)
        assertEquals("一共有 0 个监测点\n匹配了 0 个测量点",
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(R.id.text)!!.text.toString())
    }

    /** J22's receiver (no route): a location request interrupted, so with no results, counts as refused. */
    @Test
    fun anInterruptedLocationRequestIsRefused() {
        app.launch()
        // There is no assertion: the test passes if an empty grant result, as from an interrupted
        // request, is handled without throwing.
        DataReceiverController().onRequestPermissionsResult(3, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), IntArray(0))
    }

    /**
     * The rules J21 rests on: a job CSV gives x,y or a shift per point (header and broken lines
     * dropped); an xlsx keeps only rows spanning 1:3 after the first, A from the shared strings;
     * a point matches by name or short name, "坐标法-X/Y" take x/y, "视准线法-" keeps its shift; the
     * direction can be switched.
     */
    @Test
    fun readsJobCsvAndXlsxAndMatchesThemToPoints() {
        app.launch()
        val scope = KTP.openRootScope()
        val interactor = scope.getInstance(UploadDataHDInteractor::class.java)
        val uploading = scope.getInstance(UploadingSingleton::class.java)

        // The input holds a header, a shift-only line with a leading space, a blank line, a line
        // without a comma, and a line with a non-numeric x.
        storage("job.csv", "Name,X,Y\nP1,100.5,200.25\nP2, 3.5\n\nno comma\nP3,abc,1\n")
        uploading.nextTDataUri(pickedDocument("job.csv"))
        val csv = (interactor.getUploadingData().blockingFirst() as PartialState.UploadingDataHDList).list
        // P1 keeps x and y with no displacement yet. P2 keeps 3.5, trimmed, as its shift. Every
        // other line is dropped.
        assertEquals(listOf(HD("P1", null, "100.5", "200.25"), HD("P2", "3.5")), csv)

        xlsx("hd.xlsx", listOf("点号", "P1", "P4"), listOf(
            "1:3" to listOf("s:0", "1", "2"),          // header: dropped
            "1:3" to listOf("s:1", "10.5", "20.5"),
            "1:4" to listOf("s:2", "1", "2", "3"),     // wider row: dropped
            "1:3" to listOf("s:2", "x", "2"),          // not a number: dropped
            "1:3" to listOf("P5", "7", "8"),           // plain text point
            "" to listOf("P6", "7", "8"),              // no spans: dropped
            "1:3" to listOf("7", "5", "6")))           // a number, not a shared string
        uploading.nextHdXlsxUri(pickedDocument("hd.xlsx"))
        val sheet = (interactor.getHdXlsxData().blockingFirst() as PartialState.UploadingDataHDList).list
        // Cells are read as numbers, so 7 comes back as 7.0 while 10.5 stays 10.5. A plain number
        // in column A becomes the point name 7.
        assertEquals(listOf(HD("P1", null, "10.5", "20.5"), HD("P5", null, "7.0", "8.0"), HD("7", null, "5.0", "6.0")), sheet)

        val parcels = listOf(UploadItemDataHDParcel(point("P1", type = "坐标法-X")),
            UploadItemDataHDParcel(point("Q2", simple = "P2", type = "视准线法-")),
            UploadItemDataHDParcel(point("P9", type = "坐标法-Y")))
        val state = UploadDataHDContract.ViewState.Builder().parcels(parcels).dataHDList(csv).build()
        // P1 is a 坐标法-X point, so it takes x 100.5 as its displacement. Q2 is found through its
        // short name P2 and keeps the shift. P9 has no row, so it gets null.
        assertEquals(listOf(HD("P1", "100.5", "100.5", "200.25"), HD("P2", "3.5"), null), state.parcels.map { it.matchedDataHD })
        // UploadDataHDItem changes the parcel it wraps, so the switch to Y shows up in
        // state.parcels.
        UploadDataHDItem(state.parcels[0]).setDisplacementDirection(false)
        assertEquals("200.25", state.parcels[0].matchedDataHD!!.displacement)
    }
}
