package com.selrivex.datafly.backend

import android.content.DialogInterface
import android.content.Intent
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.selrivex.datafly.R
import com.selrivex.datafly.data.preference.PreferenceKeys
import com.selrivex.datafly.ui.more.MoreController
import com.selrivex.datafly.ui.more.NewUpdateDialogController
import com.selrivex.datafly.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsAboutHelpTest : BackendAppTest() {

    private fun typeAddress(text: String) {
        tap(activity.getString(R.string.pref_backend_address))
        val dialog = lastDialog<AlertDialog>()
        dialog.findViewById<TextInputLayout>(R.id.text_field)!!.editText!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
    }

    /** J6: read timeout and backend address (refused when not a URL, trimmed) reach the requests. */
    @Test
    fun settingsStoreTimeoutAndAddress() {
        prefs.edit().remove(PreferenceKeys.backendAddress).commit()
        launch()
        tab(R.id.nav_more)
        tap(activity.getString(R.string.label_settings))

        tap(activity.getString(R.string.pref_read_timeout))
        lastDialog<AlertDialog>().listView.let { it.performItemClick(it, 3, 3L) }; idle()
        assertEquals("60", prefs.getString(PreferenceKeys.readTimeout, ""))
        assertTrue(activity.getString(R.string.pref_read_timeout_seconds, 60) in texts())

        typeAddress("not an address")
        assertEquals(activity.getString(R.string.pref_backend_address_invalid), ShadowToast.getTextOfLatestToast())
        assertEquals("", prefs.getString(PreferenceKeys.backendAddress, ""))
        typeAddress("  ${server.address}/ ")
        assertEquals("${server.address}/", prefs.getString(PreferenceKeys.backendAddress, ""))
        assertEquals("", logIn())
        assertTrue(server.calls.single().startsWith("POST /OutWebApi/api/LoginByAccount"))
    }

    /** J7: version and build time; a newer build → dialog whose download opens the browser; else "no new updates". */
    @Test
    fun aboutChecksForUpdates() {
        reachFilesExampleAtStandIn()
        launch()
        tab(R.id.nav_more)
        tap(activity.getString(R.string.label_about))
        assertTrue(texts().any { it.startsWith("Stable 0.5.23.a.r226.481de14 (") && it.contains("25") })

        tap(activity.getString(R.string.check_for_updates))
        waitFor("new-update dialog") { top is NewUpdateDialogController }
        lastDialog<AlertDialog>().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        val browse = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browse.action)
        assertEquals("https://files.example/apk/latest/", browse.dataString)

        waitFor("dialog closed") { top is com.selrivex.datafly.ui.more.AboutController }
        server.latest = """{"elements":[{"versionCode":226}]}"""
        tap(activity.getString(R.string.check_for_updates))
        waitFor("no-update toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.update_check_no_new_updates) }
        assertEquals(2, server.calls.count { it == "GET /apk/latest/output-metadata.json" })
    }

    /** J8: Help opens the help page in WebViewActivity. */
    @Test
    fun helpOpensTheWebView() {
        launch()
        tab(R.id.nav_more)
        tap(activity.getString(R.string.label_help))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val view = web.findViewById<WebView>(R.id.webview)
        assertEquals(MoreController.URL_HELP, shadowOf(view).lastLoadedUrl)
        assertEquals(activity.getString(R.string.label_help), web.supportActionBar!!.title)
    }
}
