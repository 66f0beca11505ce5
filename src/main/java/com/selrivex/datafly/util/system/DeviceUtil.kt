package com.selrivex.datafly.util.system

import android.annotation.SuppressLint

/**
 * True on Xiaomi's MIUI, whose document picker returns tree ids of its own form.
 */
val isMiUi: Boolean by lazy {
    getSystemProperty("ro.miui.ui.version.name")?.isNotEmpty() ?: false
}

/**
 * Reads a system property through the hidden android.os.SystemProperties; null when it can't be
 * read.
 */
@SuppressLint("PrivateApi")
private fun getSystemProperty(key: String): String? {
    return try {
        Class.forName("android.os.SystemProperties")
            .getDeclaredMethod("get", String::class.java)
            .invoke(null, key) as? String
    } catch (e: Exception) {
        null
    }
}
