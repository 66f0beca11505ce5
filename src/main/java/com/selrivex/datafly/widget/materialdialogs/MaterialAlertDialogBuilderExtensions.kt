/*
 * Inflates a text-input layout, sets its hint and text, watches its edits and makes it the
 * dialog's view, returning the builder so calls can keep chaining.
 */
package com.selrivex.datafly.widget.materialdialogs

import android.view.LayoutInflater
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.selrivex.datafly.databinding.DialogStubTextinputBinding

/**
 * Puts a text field in the dialog (layout dialog_stub_textinput), starting with [initText];
 * [textChangedListener] hears the text after every change.
 */
fun MaterialAlertDialogBuilder.setTextInput(
    hint: String? = null,
    initText: String? = null,
    textChangedListener: (String) -> Unit
): MaterialAlertDialogBuilder {
    val binding = DialogStubTextinputBinding.inflate(LayoutInflater.from(context))
    binding.textField.hint = hint
    binding.textField.editText?.apply {
        setText(initText)
        // Attached after setText, so the initial text is not reported; a null Editable is passed
        // on as an empty string.
        doAfterTextChanged { textChangedListener(it?.toString().orEmpty()) }
    }
    return setView(binding.root)
}
