/*
 * Shows an alert dialog with two text fields prefilled from a WaterLevelItem's tube-head elevation
 * and depth, and mirrors each edit into the elev and dept strings. On OK it checks and parses
 * those strings, then hands the numbers and the row index to the target's submitEdit. Only the two
 * strings are written to saved state, under the companion keys. The index and target are set only
 * by the data constructor, so an instance built through the bundle constructor does nothing on OK.
 */
package com.selrivex.datafly.ui.measurement.filling.sw

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.selrivex.datafly.databinding.WaterLevelEditDialogBinding
import com.selrivex.datafly.ui.base.controller.DialogController
import com.selrivex.datafly.util.system.toast

class WaterLevelEditDialog<T> : DialogController
where T : WaterLevelEditDialog.Listener {
  // Is only assigned together with index, so onPositive reaches it only after its null check on
  // index passes.
  private lateinit var target: T
  private var index: Int? = null
  // Holds raw field text rather than numbers, so partial input survives; a null value becomes "",
  // for example tubeHeadElev 12.5 becomes "12.5".
  private var elev: String = ""
  private var dept: String = ""

  interface Listener {
    fun submitEdit(index: Int, elev: Double, depth: Double)
  }

  constructor(target: T, index: Int, data: WaterLevelItem) : this() {
    this.target = target
    this.index = index
    elev = data.tubeHeadElev?.toString().orEmpty()
    dept = data.tubeHeadDepth?.toString().orEmpty()
  }

  // The data constructor delegates here with a null bundle.
  constructor(bundle: Bundle? = null) : super(bundle)

  override fun onCreateDialog(savedViewState: Bundle?): Dialog {
    // Throws if the controller has no activity when the dialog is built.
    return MaterialAlertDialogBuilder(activity!!)
      .setTitle("编辑地下水位数据")
      .setLayout(elev, dept)
      .setPositiveButton(android.R.string.ok) { _, _ -> onPositive() }
      .setNegativeButton(android.R.string.cancel, null)
      .create()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putString(KEY_HEAD_ELEV, elev)
    outState.putString(KEY_HEAD_DEPT, dept)
    super.onSaveInstanceState(outState)
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    elev = savedInstanceState.getString(KEY_HEAD_ELEV).orEmpty()
    dept = savedInstanceState.getString(KEY_HEAD_DEPT).orEmpty()
  }

  private fun onPositive() {
    val index = this.index ?: return
    // Elevation is checked first, so only one missing field is toasted. If both fields are filled
    // but either fails to parse, as with "-" alone or "1.2.3", the method returns without
    // submitting.
    when {
      elev.isEmpty() -> activity?.toast("管口高程为必填属性")
      dept.isEmpty() -> activity?.toast("管口深度为必填属性")
      else -> target.submitEdit(index, elev.toDoubleOrNull() ?: return, dept.toDoubleOrNull() ?: return)
    }
  }

  // Inflates the layout with the builder's context, seeds each field, and attaches a watcher that
  // keeps elev or dept in sync.
  private fun MaterialAlertDialogBuilder.setLayout(tElev: String? = null, tDept: String? = null): MaterialAlertDialogBuilder {
    val binding = WaterLevelEditDialogBinding.inflate(LayoutInflater.from(context))

    binding.tubeHeadElevation.editText?.apply {
      setText(tElev, TextView.BufferType.EDITABLE)
      addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
          val length = editable.toString().length
          // Deleting inside afterTextChanged runs the watcher again on the shortened text, and
          // that pass stores it. For example, "3-" is cut to "3" and elev becomes "3". A lone "-"
          // is kept, and "--" becomes "-".
          if (length > 1 && editable.toString().endsWith("-")) {
            editable?.delete(length - 1, length)
          } else {
            elev = editable?.toString().orEmpty()
          }
        }

        override fun beforeTextChanged(seq: CharSequence?, i: Int, j: Int, k: Int) {}
        override fun onTextChanged(seq: CharSequence?, i: Int, j: Int, k: Int) {}
      })
    }

    binding.tubeHeadDepth.editText?.apply {
      setText(tDept, TextView.BufferType.EDITABLE)
      addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
          val length = editable.toString().length
          // Applies the same trailing-minus rule as the elevation field, storing into dept.
          if (length > 1 && editable.toString().endsWith("-")) {
            editable?.delete(length - 1, length)
          } else {
            dept = editable?.toString().orEmpty()
          }
        }

        override fun beforeTextChanged(seq: CharSequence?, i: Int, j: Int, k: Int) {}
        override fun onTextChanged(seq: CharSequence?, i: Int, j: Int, k: Int) {}
      })
    }

    // Returns the builder, so the chain in onCreateDialog continues.
    return setView(binding.root)
  }

  companion object {
    private const val KEY_HEAD_ELEV = "WaterLevelEditDialog.head_elevation"
    private const val KEY_HEAD_DEPT = "WaterLevelEditDialog.head_depth"
  }

}
