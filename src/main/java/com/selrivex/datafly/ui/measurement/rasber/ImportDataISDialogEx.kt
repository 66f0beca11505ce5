/*
 * Two MaterialDialog extensions set the receiver's title, message and two buttons inside apply and
 * return the same dialog, so the caller still shows it; each button only invokes its matching
 * lambda.
 */
package com.selrivex.datafly.ui.measurement.rasber

import com.afollestad.materialdialogs.MaterialDialog
import com.selrivex.datafly.R

fun MaterialDialog.dataISImportPrompt(positive: () -> Unit, negative: () -> Unit) = this.apply {
    title(text = "分享测斜数据")
    message(text = "点击“保存”按钮完成数据分享")
    positiveButton(R.string.action_save) { positive() }
    negativeButton(android.R.string.cancel) { negative() }
}

fun MaterialDialog.dataISImportDone(positive: () -> Unit, negative: () -> Unit) = this.apply {
    title(text = "分享测斜数据")
    message(text = "数据已保存")
    positiveButton(text = "留在数据不落地") { positive() }
    negativeButton(text = "返回测斜仪") { negative() }
}
