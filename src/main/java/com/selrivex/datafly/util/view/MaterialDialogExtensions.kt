package com.selrivex.datafly.util.view

import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.selrivex.datafly.databinding.MdDialogProgressIndeterminateBinding

/**
 * Turns the dialog into an indeterminate progress dialog: a spinner beside the text of [message].
 */
fun MaterialDialog.progress(@StringRes message: Int): MaterialDialog {
    val binding = MdDialogProgressIndeterminateBinding.inflate(LayoutInflater.from(windowContext))
    binding.mdContent.setText(message)
    return customView(view = binding.root)
}

/**
 * The text beside the spinner of a dialog set up with [progress].
 */
fun MaterialDialog.getTextView(): TextView =
    MdDialogProgressIndeterminateBinding.bind(getCustomView()).mdContent
