/*
 * Shows a dialog for adding or editing one sensor entry with id, frequency and temperature fields,
 * then passes the parsed values to a Listener. The secondary constructor fills the three text
 * values from an AxialForceSubItem, or marks the dialog as an add when no item is given.
 * onCreateDialog builds the fields from those values, and text watchers keep them current as the
 * user types. The same three strings are saved to and restored from instance state. onPositive
 * checks them before calling submitEdit with the stored index.
 */
package com.selrivex.datafly.ui.measurement.filling.zl

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.selrivex.datafly.databinding.AxialForceEditDialogBinding
import com.selrivex.datafly.ui.base.controller.DialogController
import com.selrivex.datafly.util.system.toast

class AxialForceEditDialog<T : AxialForceEditDialog.Listener>(bundle: Bundle? = null) : DialogController(bundle) {

    interface Listener {
        /**
         * Receives the entry position, the non-empty id, the parsed frequency, and a temperature
         * that is null when its field is empty or does not parse.
         */
        fun submitEdit(index: Int, id: String, freq: Double, temp: Double?)
    }

    /**
     * Set only by the secondary constructor, and, like index and isAdd, not written to the saved
     * state bundle.
     */
    private lateinit var target: Listener
    private var index: Int? = null
    /**
     * True when no data was passed; it picks the add title and puts first focus on the id field
     * instead of the frequency field.
     */
    private var isAdd: Boolean = false
    /**
     * These strings mirror the three inputs and are the only values onPositive reads: they start
     * from the passed item, the text watchers update them, and the instance state bundle carries
     * them across.
     */
    private var currentId: String = ""
    private var currentFreq: String = ""
    private var currentTemp: String = ""

    constructor(target: T, index: Int, data: AxialForceSubItem? = null) : this() {
        this.target = target
        this.index = index
        if (data == null) {
            isAdd = true
        }
        currentId = data?.id ?: ""
        // A null frequency or temperature becomes an empty string, so the field starts blank.
        currentFreq = data?.frequency?.toString() ?: ""
        currentTemp = data?.temperature?.toString() ?: ""
    }

    override fun onCreateDialog(savedViewState: Bundle?): Dialog {
        val dialogTitle = (if (isAdd) "添加" else "编辑") + "传感器数据"
        // The current strings are passed in so that restored values show up again in the rebuilt
        // fields.
        return MaterialAlertDialogBuilder(activity!!)
            .setTitle(dialogTitle)
            .setLayout(currentId, currentFreq, currentTemp)
            .setPositiveButton(android.R.string.ok) { _, _ -> onPositive() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_ID, currentId)
        outState.putString(KEY_FREQUENCY, currentFreq)
        outState.putString(KEY_TEMPERATURE, currentTemp)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        currentId = savedInstanceState.getString(KEY_ID) ?: ""
        currentFreq = savedInstanceState.getString(KEY_FREQUENCY) ?: ""
        currentTemp = savedInstanceState.getString(KEY_TEMPERATURE) ?: ""
    }

    /**
     * Checks run in this order: missing index, empty id, empty frequency, then a frequency that
     * does not parse. Each failed check returns without calling the listener, and only the two
     * emptiness checks show a toast.
     */
    private fun onPositive() {
        if (index == null) {
            return
        }
        if (currentId.isEmpty()) {
            activity?.toast("编号为必填属性")
            return
        }
        if (currentFreq.isEmpty()) {
            activity?.toast("频率为必填属性")
            return
        }
        val frequency = currentFreq.toDoubleOrNull() ?: return
        // An empty or unparseable temperature is passed on as null instead of being rejected, so
        // the field is optional.
        val temperature = currentTemp.toDoubleOrNull()
        target.submitEdit(index!!, currentId, frequency, temperature)
    }

    private fun MaterialAlertDialogBuilder.setLayout(
        id: String? = null,
        frequency: String? = null,
        temperature: String? = null
    ): MaterialAlertDialogBuilder {
        val dialogBinding = AxialForceEditDialogBinding.inflate(LayoutInflater.from(context))
        // The watcher is attached after setText, so the prefilled value does not pass through it;
        // currentId already holds that value.
        dialogBinding.axialForceMeasurerId.editText?.run {
            setText(id, TextView.BufferType.EDITABLE)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    currentId = s?.toString() ?: ""
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            if (isAdd) {
                // Posting delays the focus request until the view is attached to the shown dialog.
                post {
                    requestFocus()
                }
            }
        }

        dialogBinding.axialForceMeasurerFrequency.editText?.run {
            setText(frequency, TextView.BufferType.EDITABLE)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Editing the Editable here fires this watcher again, so stripping repeats
                    // until no leading zero is left. For "007", one pass gives "07" and the next
                    // gives "7", and only that last pass stores "7" in currentFreq. A lone "0" is
                    // cleared to an empty string.
                    val length = s.toString().length
                    if (length == 1 && s.toString().startsWith("0")) {
                        s?.clear()
                        return
                    }
                    if (length > 1 && s.toString().startsWith("0")) {
                        s?.delete(0, 1)
                        return
                    }
                    currentFreq = s?.toString() ?: ""
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            if (!isAdd) {
                post {
                    requestFocus()
                }
            }
        }

        dialogBinding.axialForceMeasurerTemperature.editText?.run {
            setText(temperature, TextView.BufferType.EDITABLE)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val length = s.toString().length
                    // A minus sign is kept only when it is the sole character, so a value can
                    // start negative. Typing "12-" drops the trailing minus, and the re-fired
                    // watcher stores "12".
                    if (length > 1 && s.toString().endsWith("-")) {
                        s?.delete(length - 1, length)
                        return
                    }
                    currentTemp = s?.toString() ?: ""
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
        return setView(dialogBinding.root)
    }

    companion object {

        /**
         * The bundle keys carry the class name as a prefix.
         */
        private const val KEY_ID = "AxialForceEditDialog.id"
        private const val KEY_FREQUENCY = "AxialForceEditDialog.frequency"
        private const val KEY_TEMPERATURE = "AxialForceEditDialog.temperature"

    }

}
