package com.selrivex.datafly.util.preference

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.graphics.drawable.DrawableCompat
import androidx.preference.Preference
import androidx.preference.PreferenceGroup

/**
 * Adds [preference] to this group and returns it.
 */
fun <P : Preference> PreferenceGroup.add(preference: P): P {
    addPreference(preference)
    return preference
}

fun Preference.setTitleRes(@StringRes resId: Int) {
    setTitle(resId)
}

fun Preference.setIconRes(@DrawableRes resId: Int) {
    setIcon(resId)
}

/**
 * Tints the icon already set on this preference; without an icon nothing happens.
 */
fun Preference.setIconTint(@ColorInt tintColor: Int) {
    val drawable = icon ?: return
    val wrapped = DrawableCompat.wrap(drawable.mutate())
    DrawableCompat.setTint(wrapped, tintColor)
    icon = wrapped
}
