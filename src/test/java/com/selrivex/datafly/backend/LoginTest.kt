/*
 * Logs in with the login screen's own fields and button. It checks that the button needs both
 * fields, that a wrong password shows the server's refusal as a toast and keeps the screen open,
 * and that the right password stores the token and returns to the account screen.
 */
package com.selrivex.datafly.backend

import android.widget.Button
import com.google.android.material.textfield.TextInputLayout
import com.selrivex.datafly.R
import com.selrivex.datafly.ui.more.login.LoginController
import com.selrivex.datafly.ui.setting.SettingsUserController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest : BackendAppTest() {

    /**
     * Sets the text inside a TextInputLayout and idles so that the screen's text watchers update
     * the button.
     */
    private fun field(id: Int, text: String) {
        activity.findViewById<TextInputLayout>(id).editText!!.setText(text)
        idle()
    }

    /** J4: More → Account → Log in; refused, then accepted; the token is kept. */
    @Test
    fun logsInWithAccountAndPassword() {
        launch()
        tab(R.id.nav_more)
        tap(activity.getString(R.string.label_account))
        assertTrue(top is SettingsUserController)
        tap(activity.getString(R.string.label_login))
        assertTrue(top is LoginController)

        val button = activity.findViewById<Button>(R.id.login_btn)
        assertFalse(button.isEnabled)
        field(R.id.username, "zhang")
        assertFalse(button.isEnabled)
        field(R.id.password, "wrong")
        assertTrue(button.isEnabled)
        button.performClick()
        // Polled because the login request is answered on a background thread.
        waitFor("refusal toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        assertTrue(top is LoginController)
        assertEquals("null", prefs.getString("pref_backend_token", "")) // logout() stores a null token

        // The username from the first try is still in its field, so only the password changes.
        field(R.id.password, "pw123")
        button.performClick()
        waitFor("login screen closed") { top is SettingsUserController }
        assertTrue(prefs.getString("pref_backend_token", "")!!.contains("access_token"))
        assertEquals("zhang", prefs.getString("pref_username", ""))
    }
}
