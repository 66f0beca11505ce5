package com.selrivex.datafly.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The home screen's bottom navigation, which slides out of sight on screens that don't use it.
 */
class DataFlyBottomNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BottomNavigationView(context, attrs) {

    private var currentAnimator: ViewPropertyAnimator? = null

    /**
     * Slides the bar back into view.
     */
    fun slideUp() {
        animateTranslationY(0, SLIDE_UP_ANIMATION_DURATION, LinearOutSlowInInterpolator())
    }

    /**
     * Slides the bar down below the bottom edge.
     */
    fun slideDown() {
        val bottomMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        animateTranslationY(height + bottomMargin, SLIDE_DOWN_ANIMATION_DURATION, FastOutLinearInInterpolator())
    }

    private fun animateTranslationY(targetY: Int, duration: Long, interpolator: android.animation.TimeInterpolator) {
        currentAnimator?.cancel()
        clearAnimation()
        currentAnimator = animate()
            .translationY(targetY.toFloat())
            .setInterpolator(interpolator)
            .setDuration(duration)
            .withEndAction { currentAnimator = null }
    }

    companion object {
        private const val SLIDE_UP_ANIMATION_DURATION = 225L
        private const val SLIDE_DOWN_ANIMATION_DURATION = 175L
    }
}
