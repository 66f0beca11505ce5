/*
 * Sets up an edit text once, at construction, for typing a numeric code: number keyboard, a length
 * cap, and centred, spaced text on one line.
 */
package com.selrivex.datafly.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText

/**
 * The field the SMS verification code is typed into: digits only, centred and spaced out, at most
 * [CODE_LENGTH] of them.
 */
class VerificationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // Replaces any filters set from XML attributes; with the limit at 6, a pasted seventh
        // digit is cut off.
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        gravity = Gravity.CENTER
        letterSpacing = 0.5f
        isSingleLine = true
    }

    companion object {
        const val CODE_LENGTH = 6
    }
}
