/*
 * Builds a confirm-upload alert whose body comes from setContent with a pair of counts. The
 * secondary constructor stores the target controller and the pair. The OK button calls the
 * target's onConfirm only when the pair's second count is above zero; otherwise it only logs.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step4

import android.app.Dialog
import android.os.Bundle

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.selrivex.datafly.ui.base.controller.DialogController

import timber.log.Timber

class UploadConfirmDialog<T>(bundle: Bundle? = null) : DialogController(bundle) where

T : UploadDataHDController,
T : UploadConfirmDialog.Listener {

    interface Listener {
        fun onConfirm()
    }

    constructor(target: T, pair: Pair<Int, Int>) : this() {
        this.targetController = target
        this.confirmPair = pair
    }

    private var targetController: UploadDataHDController? = null

    private var confirmPair: Pair<Int, Int> = 0 to 0

    override fun onCreateDialog(savedViewState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(activity!!)
            .setTitle("确认上传")
            .setContent(confirmPair)
            .setPositiveButton(android.R.string.ok) { _, _ -> onPositive() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private fun onPositive() {
        val listener = targetController ?: return
        // For example, pair 12 to 0 only logs, while 12 to 3 calls onConfirm. After the
        // bundle-only constructor the target is null, so OK returns before this check.
        if (confirmPair.second > 0) {
            listener.onConfirm()
        } else {
            Timber.d("Upload empty data")
        }
    }
}
