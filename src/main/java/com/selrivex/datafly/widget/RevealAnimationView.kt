/*
 * Plays circular reveal animations on a plain view around a given centre: one grows it from radius
 * 0 to its height over 350 ms and passes events to the caller's listener, the other shrinks it
 * from a given radius to 0 over 500 ms and then hides it.
 */
package com.selrivex.datafly.widget

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewAnimationUtils

class RevealAnimationView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : View(context, attributeSet){

    fun showRevealEffect(cx: Int, cy: Int, listener: Animator.AnimatorListener) {
        visibility = View.VISIBLE
        ViewAnimationUtils.createCircularReveal(this, cx, cy, 0f, height.toFloat()).apply {
            duration = 350
            addListener(listener)
            start()
        }
    }

    fun hideRevealEffect(cx: Int, cy: Int, initRadius: Int) {
        visibility = View.VISIBLE
        ViewAnimationUtils.createCircularReveal(this, cx, cy, initRadius.toFloat(), 0f).apply{
            duration= 500
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    // Without this the view would reappear in full once the shrinking clip ends.
                    visibility = View.INVISIBLE
                }
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
            })
            start()
        }
    }
}
