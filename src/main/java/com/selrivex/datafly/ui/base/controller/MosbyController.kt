package com.selrivex.datafly.ui.base.controller

import android.os.Bundle
import android.util.Log
import androidx.viewbinding.ViewBinding
import com.hannesdorfmann.mosby3.MviConductorDelegateCallback
import com.hannesdorfmann.mosby3.MviConductorLifecycleListener
import com.hannesdorfmann.mosby3.mvi.MviPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import toothpick.Scope

abstract class MosbyController<VB: ViewBinding, V: MvpView, P: MviPresenter<V, *>>(
  bundle: Bundle? = null
): BaseController<VB>(bundle), MvpView, MviConductorDelegateCallback<V, P> {

  init {
    // Registered at construction so Mosby's MVI delegate sees every lifecycle event from the first
    // attach.
    addLifecycleListener(MviConductorLifecycleListener(this))
  }

  // Child controllers share the scope of their parent controller.
  override fun getScope(): Scope {
    // Only a root controller uses its own scope. A child resolves through its parent, which must
    // be a BaseController or the cast throws.
    return if (parentController == null) {
      super.getScope()
    } else {
      (parentController as BaseController<*>).getScope()
    }
  }

  override fun getMvpView(): V {
    try {
      // V is a type parameter, so this cast is unchecked at this point.
      @Suppress("UNCHECKED_CAST")
      return this as V
    } catch (e: ClassCastException) {
      Log.e(toString(), "Couldn't cast the View to the corresponding View interface. " +
          "Most likelyyou forgot to add \"Controller implements YourMvpViewInterface\".\"")
      throw RuntimeException(
        "Couldn't cast the View to the corresponding View interface. " +
            "Most likelyyou forgot to add \"Controller implements YourMvpViewInterface\".\"", e
      );
    }
  }

  /**
   * Called by the Mosby delegate around state restoration; subclasses can read the flag but cannot
   * set it.
   */
  override fun setRestoringViewState(restoringViewState: Boolean) {
    this.isRestoringViewState = restoringViewState
  }

  /**
   *
   * Return `true` if this view is doing a configuration change (e.g. being recreated).
   * This method will return `true` while conductor is performing its process of
   * saving view's state, then recreating the view itself and restoring the privously
   * saved view's state.\
   *
   * Typically, you don't need to override this - however it might be useful if you use a custom
   * [com.hannesdorfmann.mosby3.mvp.lce.MvpLceView]. Say for example,
   * your [com.hannesdorfmann.mosby3.mvp.lce.MvpLceView.showContent]
   * method looks like this:
   *
   * ```
   * public void showContent(){
   *  mRecyclerView.setVisibility(View.VISIBLE);
   *
   *  if(isRestoringViewState()){
   *     // We are recreating this view after a configuration change.
   *     // Therefore we can animate the result of a changed list.
   *  }
   *   // add animation here
   * }
   *
   * ```
   *
   * @return True, if conductor is currently performing its process of saving view's state, then
   * recreating the view itself and restoring the previously saved view's state.
   */
  protected var isRestoringViewState: Boolean = false
    private set;
}
