/*
 * Wraps the app's default SharedPreferences in two typed views, one Flow-based and one Rx-based,
 * and exposes each setting as a Preference with its key and default value. Both wrappers sit on
 * the same underlying store, so a value written through either view is read by the other. The read
 * timeout defaults to the string 30, and the other settings default to an empty string, which
 * BtDeviceInfo treats as nothing saved.
 */
package com.selrivex.datafly.data.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.tfcporciuncula.flow.FlowSharedPreferences
import com.tfcporciuncula.flow.Preference
import javax.inject.Singleton
import toothpick.InjectConstructor

/**
 * Single point of truth for shared preferences.
 */
@Singleton
@InjectConstructor
class PreferencesHelper(val context: Context) {

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val flowPrefs = FlowSharedPreferences(prefs)
    private val rxPrefs = RxSharedPreferences.create(prefs)

    fun readTimeout(): Preference<String> {
        return flowPrefs.getString(PreferenceKeys.readTimeout, "30")
    }

    fun lastUsedBtDevice(): Preference<String> {
        return flowPrefs.getString("last_used_bt_device", "")
    }

    fun secretKey(): Preference<String> {
        return flowPrefs.getString(PreferenceKeys.secretKey, "")
    }

    fun username(): Preference<String> {
        return flowPrefs.getString(PreferenceKeys.username, "")
    }

    fun password(): Preference<String> {
        return flowPrefs.getString(PreferenceKeys.password, "")
    }

    /**
     * Both strings are written in one edit block, so they are applied together rather than as two
     * separate saves.
     */
    fun setAccountCredentials(username: String, password: String) {
        prefs.edit {
            putString(PreferenceKeys.username, username)
            putString(PreferenceKeys.password, password)
        }
    }

    fun backendToken(): Preference<String> {
        return flowPrefs.getString(PreferenceKeys.backendToken, "")
    }

    /**
     * Backend address (scheme://host:port); empty means the addresses built into BackendApi.
     */
    fun backendAddress(): Preference<String> {
        return flowPrefs.getString(PreferenceKeys.backendAddress, "")
    }

    fun trimbleDataUri(): Preference<String> {
        return flowPrefs.getString("trimble_data_uri", "")
    }

    /**
     * This uses the same key as trimbleDataUri, so this Rx view and the Flow view share one stored
     * value.
     */
    fun rxTrimbleDataUri(): com.f2prateek.rx.preferences2.Preference<String> {
        return rxPrefs.getString("trimble_data_uri", "")
    }

    fun rasberDataUri(): Preference<String> {
        return flowPrefs.getString("rasber_data_uri", "")
    }

    /**
     * This shares its key with rasberDataUri, so an update made through either accessor reaches
     * observers of both.
     */
    fun rxRasberDataUri(): com.f2prateek.rx.preferences2.Preference<String> {
        return rxPrefs.getString("rasber_data_uri", "")
    }
}
