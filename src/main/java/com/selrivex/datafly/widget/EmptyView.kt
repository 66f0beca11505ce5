package com.selrivex.datafly.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.selrivex.datafly.R
import com.selrivex.datafly.databinding.CommonViewEmptyBinding

/**
 * Fills a screen that has nothing to show: a marker, a message and optional action buttons
 * (layout common_view_empty). Hidden until one of the show calls.
 */
class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private val binding: CommonViewEmptyBinding =
        CommonViewEmptyBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Nothing is shown until a show call gives it a message.
        this.isVisible = false
    }

    /**
     * Shows the marker and the message of a string resource, with a button per action.
     */
    fun show(@StringRes textResource: Int, actions: List<Action>? = null) {
        show(context.getString(textResource), actions)
    }

    /**
     * Shows the marker and [message], with a button per action.
     */
    fun show(message: String, actions: List<Action>? = null) {
        binding.textEmpty.isVisible = true
        showMessage(message, actions)
    }

    /**
     * Shows a note: the message and its actions without the empty-list marker.
     */
    fun showNote(@StringRes textResource: Int, actions: List<Action>? = null) {
        binding.textEmpty.isVisible = false
        showMessage(context.getString(textResource), actions)
    }

    fun hide() {
        this.isVisible = false
    }

    private fun showMessage(message: String, actions: List<Action>?) {
        binding.textLabel.text = message

        // Buttons of an earlier call are replaced, not added to.
        binding.actionsContainer.removeAllViews()
        actions?.forEach { action ->
            val button = MaterialButton(context, null, R.attr.borderlessButtonStyle).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                setText(action.resId)
                setIconResource(action.iconResId)
                setOnClickListener { action.listener() }
            }
            binding.actionsContainer.addView(button)
        }
        binding.actionsContainer.isVisible = !actions.isNullOrEmpty()

        this.isVisible = true
    }

    /**
     * A button under the message: its text, its icon and what a click does.
     */
    data class Action(
        @StringRes val resId: Int,
        @DrawableRes val iconResId: Int,
        val listener: () -> Unit
    )
}
