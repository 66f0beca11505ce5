/*
 * Shows a one-message alert in a DialogController: the constructor text goes into an inflated text
 * layout under a fixed title, and OK only dismisses.
 */
package com.selrivex.datafly.ui.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.selrivex.datafly.databinding.DialogStubTextBinding
import com.selrivex.datafly.ui.base.controller.DialogController

class AttentionDialog @JvmOverloads constructor(private var text: String = "", bundle: Bundle? = null) : DialogController(bundle) {
  override fun onCreateDialog(savedViewState: Bundle?): Dialog {
    // The controller must be attached to an activity here, otherwise the !! throws.
    return MaterialAlertDialogBuilder(activity!!)
      .setTitle("注意")
      .setContent()
      .setPositiveButton(android.R.string.ok, null)
      .create()
  }

  private fun MaterialAlertDialogBuilder.setContent(): MaterialAlertDialogBuilder {
    val binding = DialogStubTextBinding.inflate(LayoutInflater.from(context))
    binding.text.text = text
    return setView(binding.root)
  }
}
