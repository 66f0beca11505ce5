package com.selrivex.datafly.backend

import android.content.DialogInterface
import com.google.android.material.textfield.TextInputLayout
import androidx.appcompat.app.AlertDialog
import com.selrivex.datafly.R
import com.selrivex.datafly.data.preference.PreferenceKeys
import com.selrivex.datafly.ui.more.login.LoginController
import com.selrivex.datafly.ui.more.login.UserDetailController
import com.selrivex.datafly.ui.setting.SettingsUserController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountTest : BackendAppTest() {

    private fun openAccount() {
        tab(R.id.nav_more)
        tap(activity.getString(R.string.label_account))
        assertTrue(top is SettingsUserController)
    }

    /** J3: the secret key typed in the account screen enables "Log in" only at 144 characters. */
    @Test
    fun secretKeyOpensTheLogin() {
        // Removed before launch so that the login entry starts disabled, whatever startBackend
        // stored.
        prefs.edit().remove(PreferenceKeys.secretKey).commit()
        launch()
        openAccount()
        val login = (top as SettingsUserController).findPreference<androidx.preference.Preference>("pref_account_login")!!
        assertFalse(login.isEnabled)
        for (key in listOf(server.secretKey.drop(1), server.secretKey)) {
            tap(activity.getString(R.string.pref_secret_key))
            val dialog = lastDialog<AlertDialog>()
            dialog.findViewById<TextInputLayout>(R.id.text_field)!!.editText!!.setText(key)
            // Idling lets the dialog's positive action save the preference and lets the screen
            // update before the asserts.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
            assertEquals(key, prefs.getString(PreferenceKeys.secretKey, ""))
            assertEquals(key.length == 144, login.isEnabled)
        }
        tap(activity.getString(R.string.label_login))
        assertTrue(top is LoginController)
    }

    /** J5: user detail from GetUserInfo; log out through the menu and its confirmation. */
    @Test
    fun userDetailAndLogout() {
        // logIn returns an empty string on success, which this assertion relies on.
        assertEquals("", logIn())
        launch()
        openAccount()
        tap(activity.getString(R.string.label_user_detail))
        assertTrue(top is UserDetailController)
        waitFor("user info") { "监测一部" in texts() }
        assertTrue(texts().containsAll(listOf("张工", "zhang", "13800000001")))
        val rows = (top as UserDetailController).binding.recycler.adapter!!
        // Counts distinct item ids, which equal itemCount only when no two rows share an id.
        assertEquals(rows.itemCount, (0 until rows.itemCount).map(rows::getItemId).distinct().size) // one stable id a row

        shadowOf(activity).clickMenuItem(R.id.action_logout); idle()
        lastDialog<AlertDialog>().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertTrue(top is SettingsUserController)
        assertEquals("", prefs.getString(PreferenceKeys.username, ""))
        // After logout the stored token is the string null and the username is empty.
        assertEquals("null", prefs.getString(PreferenceKeys.backendToken, ""))
        assertTrue(activity.getString(R.string.label_login) in texts())
    }
}
