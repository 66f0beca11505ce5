/*
 * Turns a MaterialDialog into a cancelable upload-progress dialog, and closes it only after the
 * given completion callback has run.
 */
package com.selrivex.datafly.ui.base

import com.afollestad.materialdialogs.MaterialDialog
import com.selrivex.datafly.R
import com.selrivex.datafly.util.view.progress

fun MaterialDialog.dataUploading(): MaterialDialog {
  return this
    .title(R.string.uploading_data)
    .progress(R.string.wait)
    .cancelable(true)
}

fun MaterialDialog.uploadComplete(unit: () -> Unit) {
  unit.invoke()
  cancel()
}
