package com.selrivex.datafly.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat

/**
 * An icon drawn in white on a filled circle whose colour is picked by name.
 */
class MaterialCircleIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val circle = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(colorOf(DEFAULT_COLOR_NAME))
    }

    init {
        background = circle
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(Color.WHITE))
    }

    /**
     * Fills the circle with a named Material colour ("cyan", "purple", "red", "orange", …); other
     * names are read as Color.parseColor reads them, and an unknown one gives grey.
     */
    fun setColorName(name: String) {
        circle.setColor(colorOf(name))
        invalidate()
    }

    companion object {
        private const val DEFAULT_COLOR_NAME = "blue"

        private val MATERIAL_COLORS = mapOf(
            "red" to 0xFFF44336.toInt(),
            "pink" to 0xFFE91E63.toInt(),
            "purple" to 0xFF9C27B0.toInt(),
            "deep_purple" to 0xFF673AB7.toInt(),
            "indigo" to 0xFF3F51B5.toInt(),
            "blue" to 0xFF2196F3.toInt(),
            "light_blue" to 0xFF03A9F4.toInt(),
            "cyan" to 0xFF00BCD4.toInt(),
            "teal" to 0xFF009688.toInt(),
            "green" to 0xFF4CAF50.toInt(),
            "light_green" to 0xFF8BC34A.toInt(),
            "lime" to 0xFFCDDC39.toInt(),
            "yellow" to 0xFFFFEB3B.toInt(),
            "amber" to 0xFFFFC107.toInt(),
            "orange" to 0xFFFF9800.toInt(),
            "deep_orange" to 0xFFFF5722.toInt(),
            "brown" to 0xFF795548.toInt(),
            "grey" to 0xFF9E9E9E.toInt(),
            "blue_grey" to 0xFF607D8B.toInt()
        )

        private fun colorOf(name: String): Int =
            MATERIAL_COLORS[name.lowercase()]
                ?: runCatching { Color.parseColor(name) }.getOrDefault(MATERIAL_COLORS.getValue("grey"))
    }
}
