/*
 * Collects the shared-preference key strings that PreferencesHelper uses for timeouts, credentials
 * and backend settings; some other keys are written inline in the helper instead.
 */
package com.selrivex.datafly.data.preference

/**
 * An object that holds preference keys
 */
object PreferenceKeys {
    const val readTimeout = "pref_read_timeout"
    const val writeTimeout = "pref_write_timeout"
    const val connectTimeout = "pref_connect_timeout"

    const val secretKey = "pref_secret_key"
    const val username = "pref_username"
    const val password = "pref_password"
    const val backendToken = "pref_backend_token"
    const val backendAddress = "pref_backend_address"
}
