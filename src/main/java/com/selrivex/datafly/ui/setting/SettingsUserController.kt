/*
 * Builds three rows: the secret key, a login row and a user-detail row. The stored backend token
 * decides, once per build, whether the login row or the user-detail row shows. The login row's
 * enabled state follows the key, both when the screen is built and on every key change through the
 * key's change listener. The login and detail rows store nothing; their clicks push
 * LoginController or UserDetailController through withFadeTransaction.
 */
package com.selrivex.datafly.ui.setting

import android.text.InputType

import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceScreen

import com.google.android.material.textfield.TextInputEditText
import com.selrivex.datafly.R
import com.selrivex.datafly.data.preference.PreferenceKeys
import com.selrivex.datafly.data.preference.PreferencesHelper
import com.selrivex.datafly.ui.base.controller.withFadeTransaction
import com.selrivex.datafly.ui.more.login.LoginController
import com.selrivex.datafly.ui.more.login.UserDetailController
import com.selrivex.datafly.util.preference.setTitleRes

import toothpick.ktp.delegate.inject

/**
 * Account settings: the backend secret key, then login or, once logged in, the user detail.
 */
class SettingsUserController : SettingsController() {

    private val preferences: PreferencesHelper by inject()

    override fun setupPreferenceScreen(screen: PreferenceScreen) = screen.apply {
        setTitleRes(R.string.label_account)

        // Created before the key entry, whose change listener refers to it, but added after it so
        // that it is listed second.
        val loginPreference = Preference(context).apply {
            key = PREF_LOGIN
            setTitleRes(R.string.label_login)
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                router.pushController(LoginController().withFadeTransaction())
                true
            }
            isIconSpaceReserved = false
            isSingleLineTitle = false
        }

        addPreference(EditTextPreference(context).apply {
            key = PreferenceKeys.secretKey
            setTitleRes(R.string.pref_secret_key)
            dialogTitle = title
            summaryProvider = Preference.SummaryProvider<EditTextPreference> {
                // Only the length is shown, never the key: a 20-character key gives the length
                // string with 20, and an unset key gives the not-set text.
                val length = it.text?.length ?: 0
                if (length == 0) {
                    it.context.getString(R.string.pref_secret_key_not_set)
                } else {
                    it.context.getString(R.string.pref_secret_key_length, length)
                }
            }
            // Uses newValue, because the text is stored only after the listener returns true.
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                loginPreference.updateLoginEnabled(newValue.toString())
                true
            }
            isIconSpaceReserved = false
            isSingleLineTitle = false
        })

        // An empty token, or the text "null", counts as logged out.
        val loggedIn = preferences.backendToken().get().let { it.isNotEmpty() && it != "null" }

        // Exactly one of the login and user-detail rows is visible.
        loginPreference.isVisible = !loggedIn
        loginPreference.updateLoginEnabled(preferences.secretKey().get())
        addPreference(loginPreference)

        addPreference(Preference(context).apply {
            key = PREF_USER_DETAIL
            setTitleRes(R.string.label_user_detail)
            // Shows the stored username under the title.
            summary = preferences.username().get()
            isVisible = loggedIn
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                router.pushController(UserDetailController().withFadeTransaction())
                true
            }
            isIconSpaceReserved = false
            isSingleLineTitle = false
        })
    }

    /**
     * The backend accepts only a secret key of exactly 144 characters, the same rule the schedule
     * and task tabs apply before they open the login screen.
     */
    private fun Preference.updateLoginEnabled(secretKey: String) {
        // For example, a 144-character key enables the row with no summary, while 143 characters
        // disable it and show the notice.
        isEnabled = secretKey.length == 144
        summary = if (isEnabled) null else context.getString(R.string.pref_login_needs_secret_key)
    }

    override fun onBindEditText(preference: EditTextPreference, editText: TextInputEditText) {
        // The key is one long token: a single line, no suggestions.
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
    }

    companion object {
        /**
         * These keys only identify the rows; the rows hold no value.
         */
        private const val PREF_LOGIN = "pref_account_login"
        private const val PREF_USER_DETAIL = "pref_account_user_detail"
    }
}
