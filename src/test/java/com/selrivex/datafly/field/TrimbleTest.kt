package com.selrivex.datafly.field

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.ui.measurement.tstrim.step2a.AddTrimbleDataActivity
import com.selrivex.datafly.ui.measurement.tstrim.step2a.TDataListController
import com.selrivex.datafly.field.FieldApp.Companion.storage
import com.selrivex.datafly.field.FieldApp.Companion.treeUri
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
    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        app.controller.pause().stop().destroy()
        Toothpick.reset()
    }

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
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        // GPS second 1 000 000 000 = 2011-09-14 01:46:40 UTC (GPS epoch 1980-01-06)
        project("Bridge", "Bridge.csv" to 1_000_000_000L)
        app.launch()
        app.tap("Trimble 全站仪")
        assertTrue(app.top is TDataListController)
        val ctx = RuntimeEnvironment.getApplication()
        app.await("no grant yet") { ctx.getString(R.string.information_related_dir_access_not_granted) in app.texts() }

        app.tap(ctx.getString(R.string.enable_access_trim_data))
        app.grantFolder("primary:Trimble Data/Projects")
        assertEquals(listOf(treeUri("primary:Trimble Data/Projects")), ctx.contentResolver.persistedUriPermissions.map { it.uri })
        app.await("listed") { "Bridge.csv" in rows() }
        assertTrue(rows().toString(), "2011/09/14 01:46" in rows())

        project("Tunnel", "T1.csv" to 0L)
        app.controller.pause().stop().start().resume()
        app.await("rescanned") { "T1.csv" in rows() }
        assertTrue(rows().toString(), "1980/01/06 00:00" in rows())
    }
}
