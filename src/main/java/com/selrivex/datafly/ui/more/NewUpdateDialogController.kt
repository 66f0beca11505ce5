/*
 * Shows the dialog that AboutController opens after an update check reports a newer build. The
 * positive button opens the latest-APK address in a browser through openInBrowser. The negative
 * button only dismisses the dialog.
 */
package com.selrivex.datafly.ui.more

import android.app.Dialog
import android.os.Bundle

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.selrivex.datafly.R
import com.selrivex.datafly.ui.base.controller.DialogController
import com.selrivex.datafly.ui.base.controller.openInBrowser

private const val URL_LATEST_APK = "https://files.example/apk/latest/"

class NewUpdateDialogController(bundle: Bundle? = null) : DialogController(bundle) {

    override fun onCreateDialog(savedViewState: Bundle?): Dialog {
        // This requires an attached activity, since the !! throws if the dialog is created while
        // detached.
        val activity = activity!!
        return MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.update_check_new_update)
            .setMessage(R.string.update_check_download)
            .setPositiveButton(R.string.download) { _, _ ->
                if (applicationContext != null) {
                    // This is reached only when applicationContext is non-null, so a detached
                    // controller opens nothing.
                    openInBrowser(URL_LATEST_APK)
                }
            }
            .setNegativeButton(R.string.action_ignore, null)
            .create()
    }
}
