package com.selrivex.datafly.field

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.selrivex.datafly.R
import com.selrivex.datafly.backend.BackendAppTest
import com.selrivex.datafly.stub.backend.BackendStandIn
import com.selrivex.datafly.stub.documents.LocalDocumentsProvider
import com.selrivex.datafly.ui.measurement.rasber.step2a.RasberDataListController
import com.selrivex.datafly.ui.task.prep.TaskPrepController
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The field screens from the launcher start against the backend stand-in, with the document provider stand-in. */
abstract class FieldBackendTest : BackendAppTest() {
    val field = FieldApp()

    /** Types [values] into the last dialog's text fields [ids] and taps OK. */
    fun fill(vararg values: Pair<Int, String>) {
        val dialog = lastDialog<AlertDialog>()
        for ((id, text) in values) dialog.findViewById<TextInputLayout>(id)!!.editText!!.setText(text)
        ok()
    }

    /** Taps [name] in the shown SelectorPopup (its list in a window of its own). */
    fun select(name: String) {
        var item = field.windowRoots().reversed().firstNotNullOfOrNull { root -> field.find(root) { it is TextView && it.text.toString() == name && it.isShown } }
            ?: throw AssertionError("no \"$name\" in the popup")
        while (!item.hasOnClickListeners()) item = item.parent as View
        item.performClick(); idle()
    }

    fun fab() { activity.findViewById<View>(R.id.fab_layout).performClick(); idle() }

    /** T-102 → prep (points) → next → rasber list, folder granted, the site matched to the task's points. */
    fun matchSite() {
        openTask("T-102")
        assertTrue(top is TaskPrepController)
        waitFor("points") { "CX-02" in texts() }
        fab()
        assertTrue(top is RasberDataListController)
        waitFor("no grant yet") { activity.getString(R.string.enable_access_rasber_dir) in texts() }
        field.tap(activity.getString(R.string.enable_access_rasber_dir))
        field.grantFolder("primary:Documents/rasber")
        waitFor("sites") { "North" in texts() }
        field.find(activity.findViewById(R.id.recycler)) { it.id == R.id.action_button && it.isShown }!!.performClick()
        waitFor("matched") { "CX1 (已匹配)" in texts() }
    }

    /** Logs in, launches, and opens the task [code] from the task tab. */
    fun openTask(code: String) {
        Robolectric.buildContentProvider(LocalDocumentsProvider::class.java).create(LocalDocumentsProvider.info())
        logIn()
        launch()
        field.controller = controller!!
        tab(R.id.nav_task)
        waitFor("task $code") { code in texts() }
        tap(code)
    }

    /** Answers the app's ACTION_OPEN_DOCUMENT with the file at [path] on storage. */
    fun pick(path: String) {
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        org.junit.Assert.assertEquals(Intent.ACTION_OPEN_DOCUMENT, intent.action)
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, Intent().setData(pickedDocument(path)))
        idle()
    }

    /** The row of the screen's list that shows [text]. */
    fun row(text: String): View {
        var v: View = field.find(activity.findViewById(R.id.recycler)) { it is TextView && it.text.toString() == text }
            ?: throw AssertionError("no row \"$text\" in ${texts()}")
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** Taps OK in the dialog shown last; returns the dialog. */
    fun ok(): AlertDialog = lastDialog<AlertDialog>().also {
        it.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
    }

    /** The text of a dialog's text view [id]. */
    fun AlertDialog.text(id: Int = R.id.text): String = findViewById<TextView>(id)!!.text.toString()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Waits for the app's answer to an upload: its toast. */
    fun uploaded(): BackendStandIn.Upload {
        waitFor("upload") { server.uploads.isNotEmpty() && toast() == "上传成功" }
        return server.uploads.single()
    }
}
