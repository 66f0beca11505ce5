/*
 * Runs a dialog as a Conductor controller. onCreateView builds the dialog and hands the router an
 * empty view. Attach shows the dialog, detach hides it, and onDestroyView dismisses and drops it.
 * The dialog's dismiss listener calls dismissDialog, which pops the controller, which in turn
 * destroys the view; the dismissed flag keeps that chain from popping twice. Dialog state travels
 * inside the controller's saved view state under one key.
 */
package com.selrivex.datafly.ui.base.controller

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler

/**
 * A controller that shows the dialog made by [onCreateDialog] instead of a view of its own. It is
 * pushed on a router by [showDialog] over the screen below, which stays visible; dismissing the
 * dialog (a button, back, a tap outside or [dismissDialog]) pops it again. The dialog's state is
 * kept with the controller's view state, so it survives recreation.
 */
abstract class DialogController(bundle: Bundle? = null) : Controller(bundle) {

    /**
     * Set only between onCreateView and onDestroyView, and null outside that span.
     */
    protected var dialog: Dialog? = null
        private set

    /**
     * Blocks a second pop when dismissals arrive more than once; showDialog resets it.
     */
    private var dismissed = false

    /**
     * Builds the dialog; called each time the controller's (empty) view is created.
     */
    protected abstract fun onCreateDialog(savedViewState: Bundle?): Dialog

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        dialog = onCreateDialog(savedViewState).apply {
            ownerActivity = activity
            // Any dismissal of the dialog itself ends up popping this controller.
            setOnDismissListener { dismissDialog() }
            // Applied after the dialog is built, so the state written in onSaveViewState reaches
            // the new dialog.
            savedViewState?.getBundle(SAVED_DIALOG_STATE_TAG)?.let { onRestoreInstanceState(it) }
        }
        // The dialog has its own window; the router only gets an empty placeholder view.
        return View(inflater.context)
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        dialog?.let { outState.putBundle(SAVED_DIALOG_STATE_TAG, it.onSaveInstanceState()) }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Attach happens again when a controller pushed on top is popped, so the hidden dialog
        // comes back.
        dialog?.show()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // The dialog is hidden, not dismissed, so it keeps its state while another controller
        // covers this one.
        dialog?.hide()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The listener is removed before dismiss, so tearing the view down does not call
        // dismissDialog and pop a second time.
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Shows the dialog by pushing this controller on [router], keeping the current screen beneath.
     */
    @JvmOverloads
    fun showDialog(router: Router, tag: String? = null) {
        dismissed = false
        // A swap handler built with false keeps the screen below in place instead of removing its
        // view.
        router.pushController(
            RouterTransaction.with(this)
                .pushChangeHandler(SimpleSwapChangeHandler(false))
                .popChangeHandler(SimpleSwapChangeHandler(false))
                .tag(tag)
        )
    }

    /**
     * Closes the dialog and pops this controller; a second call does nothing.
     */
    fun dismissDialog() {
        if (dismissed) return
        dismissed = true
        router.popController(this)
    }

    private companion object {
        const val SAVED_DIALOG_STATE_TAG = "android:savedDialogState"
    }
}
