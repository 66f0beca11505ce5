package com.selrivex.datafly.ui.base

import android.os.Bundle
import android.view.LayoutInflater

import com.bluelinelabs.conductor.Controller
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.selrivex.datafly.databinding.DialogStubTextBinding
import com.selrivex.datafly.ui.base.controller.DialogController

import android.app.Dialog

import timber.log.Timber

/**
 * A dialog shows a message to confirm upload. Users must implement
 * [UploadConfirmDialog.Listener] in their base controller. [onConfirm] will trigger
 * after we click "ok" button.
 *
 * @param T The base controller which extends to implement [UploadConfirmDialog.Listener]
 * @property text message shows in this dialog
 */
class UploadConfirmDialog<T> @JvmOverloads constructor(bundle: Bundle? = null) : DialogController(bundle)
        where T : Controller, T : UploadConfirmDialog.Listener {
    /**
     * Only set by the secondary constructor. A dialog built through the bundle constructor has no
     * target, so confirming does nothing.
     */
    private var targetController: Controller? = null
    /**
     * first is the total monitoring point count and second is the matched measurement point count.
     * (0, 0) means nothing matched.
     */
    private var confirmPair = Pair(0, 0)
    private var text: String? = null

    constructor(
            target: T,
            pair: Pair<Int, Int>,
            text: String? = null
    ) : this() {
        targetController = target
        confirmPair = pair
        if (text != null) this.text = text
    }

    override fun onCreateDialog(savedViewState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(activity!!)
                .setTitle("确认上传")
                .setContent(confirmPair)
                .setPositiveButton(android.R.string.ok) { _, _ -> onPositive() }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
    }

    private fun onPositive() {
        // A null target, or one that is not a Listener, makes confirming a no-op.
        val listener = targetController as? Listener ?: return
        // Forwards only when at least one point matched. With zero matched, the confirm is only
        // logged.
        if (confirmPair.second > 0) listener.onConfirm()
        else {
            Timber.d("Upload empty data")
        }
    }

    private fun MaterialAlertDialogBuilder.setContent(pair: Pair<Int, Int>): MaterialAlertDialogBuilder {
        val binding = DialogStubTextBinding.inflate(LayoutInflater.from(context))
        // A custom text replaces the count message entirely. Without one, the pair (5, 3) reads as
        // 5 monitoring points with 3 matched measurement points.
        binding.text.text = text ?: "一共有 ${pair.first} 个监测点\n匹配了 ${pair.second} 个测量点"
        return setView(binding.root)
    }

    interface Listener {
        /**
         * Invoked after clicking "ok" button when at least one point matched.
         */
        fun onConfirm()
    }
}
