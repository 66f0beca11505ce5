/*
 * Builds two entries each time the base controller creates the view: a list of timeouts, and a
 * free-text address that is checked before it is stored. Values are stored under the keys
 * PreferencesHelper reads. onBindEditText gives the address dialog a URL keyboard.
 */
package com.selrivex.datafly.ui.setting

import android.text.InputType

import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceScreen

import com.google.android.material.textfield.TextInputEditText
import com.selrivex.datafly.R
import com.selrivex.datafly.data.preference.PreferenceKeys
import com.selrivex.datafly.data.preference.PreferencesHelper
import com.selrivex.datafly.util.preference.setTitleRes
import com.selrivex.datafly.util.system.toast

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import toothpick.ktp.delegate.inject

/**
 * Network settings: the read timeout of backend requests and the backend address.
 */
class SettingsAdvancedController : SettingsController() {

    private val preferences: PreferencesHelper by inject()

    override fun setupPreferenceScreen(screen: PreferenceScreen) = screen.apply {
        setTitleRes(R.string.label_settings)

        addPreference(ListPreference(context).apply {
            key = PreferenceKeys.readTimeout
            setTitleRes(R.string.pref_read_timeout)
            // Copies the title just set, so the dialog carries the same heading.
            dialogTitle = title
            // Stored as a string of seconds, as PreferencesHelper.readTimeout() reads it.
            entryValues = READ_TIMEOUTS
            // Labels follow the values by index; for example, "30" becomes the seconds string
            // formatted with 30.
            entries = READ_TIMEOUTS.map { context.getString(R.string.pref_read_timeout_seconds, it.toInt()) }
                .toTypedArray()
            // Used only while the key has no stored value, so the list then checks the helper's
            // current value.
            setDefaultValue(preferences.readTimeout().get())
            // The summary shows the label of the chosen entry.
            summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
            isIconSpaceReserved = false
            isSingleLineTitle = false
        })

        addPreference(EditTextPreference(context).apply {
            key = PreferenceKeys.backendAddress
            setTitleRes(R.string.pref_backend_address)
            dialogTitle = title
            // The built-in address is shown until another one is stored.
            setDefaultValue(preferences.backendAddress().get())
            summaryProvider = EditTextPreference.SimpleSummaryProvider.getInstance()
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                // Only an http(s) URL is stored; anything else would break every request.
                val address = newValue.toString().trim()
                when {
                    address.toHttpUrlOrNull() == null -> {
                        activity?.toast(R.string.pref_backend_address_invalid)
                        false
                    }
                    address != newValue -> {
                        // Stores the address without the surrounding blanks instead.
                        (preference as EditTextPreference).text = address
                        false
                    }
                    else -> true
                }
            }
            isIconSpaceReserved = false
            isSingleLineTitle = false
        })
    }

    override fun onBindEditText(preference: EditTextPreference, editText: TextInputEditText) {
        // Applies to every EditTextPreference on this screen, which here is only the address.
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
    }

    companion object {
        /**
         * Seconds, kept as strings because ListPreference stores its values as text.
         */
        private val READ_TIMEOUTS = arrayOf("10", "15", "30", "60", "120")
    }
}
