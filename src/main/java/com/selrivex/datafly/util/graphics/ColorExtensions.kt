package com.selrivex.datafly.util.graphics

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange

/**
 * The same hue with its brightness lowered by [factor] (20% by default); alpha is kept.
 */
@ColorInt
fun @receiver:ColorInt Int.darkerShade(@FloatRange(from = 0.0, to = 1.0) factor: Float = 0.2f): Int {
    val hsv = FloatArray(3)
    Color.colorToHSV(this, hsv)
    hsv[2] = hsv[2] * (1f - factor)
    return Color.HSVToColor(Color.alpha(this), hsv)
}
