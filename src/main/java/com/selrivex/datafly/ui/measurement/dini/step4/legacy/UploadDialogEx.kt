/*
 * Extensions that switch a MaterialDialog to an uploading state with a waiting message, and that
 * close it when the upload is done.
 */
package com.selrivex.datafly.ui.measurement.dini.step4.legacy

import com.afollestad.materialdialogs.MaterialDialog
import com.selrivex.datafly.R
import com.selrivex.datafly.util.view.progress

/**
 * Returns the same dialog, so the caller can chain further settings or show it.
 */
fun MaterialDialog.dataUploading() =
  title(R.string.uploading_data)
    .progress(R.string.wait)
    .cancelable(true)

fun MaterialDialog.uploadComplete(unit: () -> Unit) {
  // The callback runs before cancel(), while the dialog is still showing.
  unit()
  cancel()
}
