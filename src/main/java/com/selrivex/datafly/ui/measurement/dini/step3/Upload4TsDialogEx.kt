/*
 * Extension builders on MaterialDialog: one asks the user to confirm uploading the matched monitor
 * data, and one shows a cancelable progress state while the upload runs.
 */
package com.selrivex.datafly.ui.measurement.dini.step3

import com.afollestad.materialdialogs.MaterialDialog
import com.selrivex.datafly.R
import com.selrivex.datafly.data.backend.models.Monitor4TS
import com.selrivex.datafly.util.view.progress

fun MaterialDialog.dataUploadPrompt(
    matchedData: List<Monitor4TS.MonitorData>,
    positiveUnit: () -> Unit,
): MaterialDialog = this
    .title(text = "上传数据确认")
    .message(text = "匹配到 ${matchedData.size} 条观测数据")
    .also {
        // With no matched data, only the cancel button is added, so an upload of zero records
        // cannot be started.
        if (matchedData.isNotEmpty())
            it.positiveButton(R.string.action_upload) { positiveUnit() }
    }
    .negativeButton(android.R.string.cancel)

fun MaterialDialog.dataUploading(): MaterialDialog =
    this.title(R.string.uploading_data).progress(R.string.wait).cancelable(true)
