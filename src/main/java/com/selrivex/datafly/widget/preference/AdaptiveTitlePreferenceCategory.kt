/*
 * Hides the header row when the title is null or blank, and decides again on every bind.
 */
package com.selrivex.datafly.widget.preference

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder

/**
 * A category whose title row takes no room when it has no title, so untitled categories only
 * group their entries.
 */
class AdaptiveTitlePreferenceCategory @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PreferenceCategory(context, attrs) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val hasTitle = !title.isNullOrBlank()
        holder.itemView.isVisible = hasTitle
        // Set in both branches because holders are recycled: a titled category bound into an
        // untitled one's holder gets wrap-content back. When the view has no layout params,
        // nothing changes.
        holder.itemView.layoutParams = holder.itemView.layoutParams?.apply {
            height = if (hasTitle) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        }
    }
}
