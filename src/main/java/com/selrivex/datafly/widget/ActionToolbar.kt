package com.selrivex.datafly.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.selrivex.datafly.databinding.ActionToolbarBinding

/**
 * A bottom bar that holds the menu of an action mode (layout action_toolbar).
 */
class ActionToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val binding: ActionToolbarBinding =
        ActionToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Drops the menu and hides the bar, as when its screen goes away.
     */
    fun destroy() {
        binding.menu.menu.clear()
        binding.menu.setOnMenuItemClickListener(null)
        isVisible = false
    }
}
