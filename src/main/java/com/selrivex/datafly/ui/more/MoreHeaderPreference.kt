/*
 * A header preference that is not selectable and only inflates the pref_more_header layout. Both
 * the More tab and the About screen add it first.
 */
package com.selrivex.datafly.ui.more

import android.content.Context
import android.util.AttributeSet

import androidx.preference.Preference

import com.selrivex.datafly.R

class MoreHeaderPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs) {

    init {
        layoutResource = R.layout.pref_more_header
        isSelectable = false
    }
}
