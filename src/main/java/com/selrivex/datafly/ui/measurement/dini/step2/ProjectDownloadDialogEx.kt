/*
 * Extensions that drive a MaterialDialog through a download: set up a cancelable progress dialog,
 * refresh its text with the count of written lines, then run a callback and close the dialog.
 */
package com.selrivex.datafly.ui.measurement.dini.step2

import com.afollestad.materialdialogs.MaterialDialog
import com.selrivex.datafly.R
import com.selrivex.datafly.util.view.getTextView
import com.selrivex.datafly.util.view.progress

fun MaterialDialog.projectDownload() =
  title(R.string.downloading_data)
    .progress(R.string.wait)
    .cancelable(true)

fun MaterialDialog.progressCount(count:Int) = apply {
  // Formats the count into the string's placeholder, so a count of 42 shows 42 written lines.
  getTextView().text = windowContext.resources.getString(R.string.written_line_count).format(count)
}

fun MaterialDialog.progressComplete(unit: () -> Unit) {
  // The callback runs before cancel, so the dialog is still open while it runs.
  unit()
  cancel()
}
