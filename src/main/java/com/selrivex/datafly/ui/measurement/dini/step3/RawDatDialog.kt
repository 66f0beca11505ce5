/*
 * Shows the text of the file that diniDatFile resolves for the stored file name in a markdown
 * dialog, with a progress indicator until the text is ready. onCreateDialog shows the dialog at
 * once and then calls loadDatContent. That method reads the file and precomputes its text layout
 * inside withIOContext, then passes the result to a callback that hides the progress and sets the
 * text. Each load gets its own scope, and onDestroyView cancels it, so the callback does not run
 * after the view is gone.
 */
package com.selrivex.datafly.ui.measurement.dini.step3

import android.os.Bundle
import android.app.Dialog
import android.view.View

import androidx.core.os.bundleOf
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
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class RawDatDialog(bundle: Bundle? = null) : DialogController(bundle) {

    private var materialDialog: MaterialDialog? = null
    // Kept in the arguments, so a dialog restored from its bundle reads the same file.
    private val datFilename: String = args.getString(DataBrowseController.DAT_FILENAME_EXTRA) ?: ""
    private var scope: CoroutineScope? = null

    @Suppress("unused")
    constructor(datFilename: String) :
        this(bundleOf(DataBrowseController.DAT_FILENAME_EXTRA to datFilename))

    override fun onCreateDialog(savedViewState: Bundle?): Dialog {
        val dialog = MaterialDialog(activity!!)
        materialDialog = dialog.markdown(dialog.context.getString(R.string.label_raw_dat_content), "")

        val progress = dialog.getProgress().apply { isVisible = true }
        // Metrics come from the same TextView that receives the text, because setPrecomputedText
        // rejects text built with params that do not match the view.
        val params = TextViewCompat.getTextMetricsParams(dialog.getTextView())
        loadDatContent(params) {
            progress.isVisible = false
            TextViewCompat.setPrecomputedText(dialog.getTextView(), it)
        }
        dialog.show()
        return dialog
    }

    private fun loadDatContent(params: PrecomputedTextCompat.Params, func: (PrecomputedTextCompat) -> Unit) {
        // Cancelled with the view, so a read still running ends with the dialog it fills.
        val scope: CoroutineScope = MainScope().also { this.scope = it }
        // MainScope runs on the main dispatcher, so func runs on the main thread once the
        // background read returns.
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

    override fun onDestroyView(view: View) {
        scope?.cancel()
        super.onDestroyView(view)
    }
}
