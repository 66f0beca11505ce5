/*
 * Fades in only the incoming view during a Conductor controller change, rather than cross-fading
 * both, while an outgoing view that gets removed is hidden at once.
 */
package com.selrivex.datafly.ui.base.controller

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler

class OneWayFadeChangeHandler: FadeChangeHandler {

  @Suppress("unused")
  constructor(): super()

  @Suppress("unused")
  constructor(removesFromViewOnPush: Boolean): super(removesFromViewOnPush)

  @Suppress("unused")
  constructor(duration: Long): super(duration)

  @Suppress("unused")
  constructor(duration: Long, removesFromViewOnPush: Boolean):
      super(duration, removesFromViewOnPush)

  override fun getAnimator(
    container: ViewGroup, from: View?, to: View?, isPush: Boolean, toAddedToContainer: Boolean
  ): Animator {
    val animator = AnimatorSet()

    to?.let {
      // A view just added to the container starts invisible; one already present fades up from its
      // current alpha, e.g. 0.4 to 1.
      val startingAlpha = if (toAddedToContainer) {
        0.0f
      } else {
        to.alpha
      }

      animator.play(ObjectAnimator.ofFloat(to, View.ALPHA, startingAlpha, 1.0f))
    }

    // On a push that keeps the old view, it stays visible underneath; otherwise it disappears
    // immediately.
    if (from != null && (!isPush || removesFromViewOnPush())) {
      from.alpha = 0.0f
    }

    return animator
  }

  /**
   * Copies keep the same duration and removal setting.
   */
  override fun copy(): ControllerChangeHandler {
    return OneWayFadeChangeHandler(animationDuration, removesFromViewOnPush())
  }
}
