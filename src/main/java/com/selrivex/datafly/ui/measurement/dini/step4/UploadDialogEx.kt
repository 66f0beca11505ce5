/*
 * Extensions that set up a MaterialDialog as an upload progress dialog, change its text to a line
 * count, and then finish it.
 */
package com.selrivex.datafly.ui.measurement.dini.step4

import com.afollestad.materialdialogs.MaterialDialog
import com.selrivex.datafly.R
import com.selrivex.datafly.util.view.getTextView
import com.selrivex.datafly.util.view.progress

inline fun MaterialDialog.dataUploading(): MaterialDialog = apply {
    title(R.string.uploading_data)
    progress(R.string.wait)
    cancelable(true)
}

fun MaterialDialog.progressCount(count: Int): MaterialDialog = apply {
    // Formats count into the written_line_count string and puts the result in the dialog's text
    // view.
    getTextView().text = windowContext.resources.getString(R.string.written_line_count).format(count)
}

inline fun MaterialDialog.uploadComplete(unit: () -> Unit) {
    unit.invoke()
    cancel()
}
