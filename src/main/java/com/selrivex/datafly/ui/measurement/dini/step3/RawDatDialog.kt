package com.selrivex.datafly.ui.measurement.dini.step3

import android.os.Bundle
import android.app.Dialog

import androidx.core.text.PrecomputedTextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.selrivex.datafly.R
import com.selrivex.datafly.data.serial.diniDatFile
import com.selrivex.datafly.ui.base.controller.DialogController
import com.selrivex.datafly.util.lang.readStringAndClose
import com.selrivex.datafly.util.lang.withIOContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class RawDatDialog(bundle: Bundle? = null) : DialogController(bundle) {

    private var materialDialog: MaterialDialog? = null
    private lateinit var datFilename: String

    @Suppress("unused")
    constructor(datFilename: String) : this() {
        this.datFilename = datFilename
    }

    override fun onCreateDialog(savedViewState: Bundle?): Dialog {
        val dialog = MaterialDialog(activity!!)
        materialDialog = dialog.markdown(dialog.context.getString(R.string.label_raw_dat_content), "")

        // Progress stays visible until the file text has been measured.
        val progress = dialog.getProgress().apply { isVisible = true }
        // Params come from the dialog's own text view so the precomputed text fits the view it is
        // set on.
        val params = TextViewCompat.getTextMetricsParams(dialog.getTextView())
        loadDatContent(params) {
            progress.isVisible = false
            TextViewCompat.setPrecomputedText(dialog.getTextView(), it)
        }
        dialog.show()
        return dialog
    }

    private fun loadDatContent(params: PrecomputedTextCompat.Params, func: (PrecomputedTextCompat) -> Unit) {
        val scope: CoroutineScope = MainScope()
        // The file is read and the text measured on the IO context. The callback then runs on the
        // main thread, where views may be touched.
        scope.launch {
            func(
                withIOContext {
                    PrecomputedTextCompat.create(
                        diniDatFile(activity!!, datFilename).inputStream().readStringAndClose(),
                        params
                    )
                }
            )
        }
    }
}
