/*
 * Lets a NumberPicker take its minimum and maximum from XML attributes, read once at construction,
 * each defaulting to 0 when absent.
 */
package com.selrivex.datafly.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker
import com.selrivex.datafly.R

class MinMaxNumberPicker @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : NumberPicker(context, attributeSet) {

    init {
        attributeSet?.let {
            val array = context.obtainStyledAttributes(attributeSet, R.styleable.MinMaxNumberPicker, 0, 0)
            try {
                array.apply {
                    minValue = getInt(R.styleable.MinMaxNumberPicker_minValue, 0)
                    maxValue = getInt(R.styleable.MinMaxNumberPicker_maxValue, 0)
                }
            }finally {
                // Recycled in finally so the array is released even if a read throws.
                array.recycle()
            }
        }
    }
}
