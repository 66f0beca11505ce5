package com.selrivex.datafly.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.button.MaterialButton

/**
 * A button that can show a spinning indicator in place of its text while its work runs.
 */
class ProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs) {

    private var isLoading = false
    private var savedText: CharSequence? = null
    private var savedIcon: Drawable? = null
    private var savedIconGravity = ICON_GRAVITY_TEXT_START
    private var savedIconSize = 0
    private var savedClickable = true

    private val progressDrawable by lazy {
        CircularProgressDrawable(context).apply {
            setStyle(CircularProgressDrawable.DEFAULT)
            setColorSchemeColors(currentTextColor)
        }
    }

    /**
     * While loading the text is replaced by the spinner and clicks are ignored; turning it off
     * brings the text, the icon and the clickable state back.
     */
    fun setLoading(loading: Boolean) {
        if (loading == isLoading) return
        isLoading = loading
        if (loading) {
            savedText = text
            savedIcon = icon
            savedIconGravity = iconGravity
            savedIconSize = iconSize
            savedClickable = isClickable
            text = null
            isClickable = false
            iconGravity = ICON_GRAVITY_TEXT_START
            // The spinner has no size of its own, so it is given one of about a line of text.
            iconSize = (SPINNER_SIZE_DP * resources.displayMetrics.density).toInt()
            icon = progressDrawable
            progressDrawable.start()
        } else {
            progressDrawable.stop()
            iconSize = savedIconSize
            icon = savedIcon
            iconGravity = savedIconGravity
            text = savedText
            isClickable = savedClickable
            savedIcon = null
            savedText = null
        }
    }

    companion object {
        private const val SPINNER_SIZE_DP = 20
    }
}
