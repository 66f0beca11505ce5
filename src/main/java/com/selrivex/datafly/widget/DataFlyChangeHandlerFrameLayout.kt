package com.selrivex.datafly.widget

import android.content.Context
import android.util.AttributeSet
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout

/**
 * The container the home screen's router shows its controllers in.
 */
class DataFlyChangeHandlerFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ChangeHandlerFrameLayout(context, attrs)
