package com.selrivex.datafly.util.system

import android.content.res.Resources

/**
 * This many dp in pixels, at the display density.
 */
val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * The plain form of [dpToPx], for callers that pass the dp value as an argument.
 */
@JvmName("dpToPxOf")
fun getDpToPx(dp: Int): Int = dp.dpToPx
