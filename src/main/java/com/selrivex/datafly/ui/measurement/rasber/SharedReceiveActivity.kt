/*
 * Handles a file shared into the app. It reads the first clip-data URI, accepts it only from one
 * provider authority, and asks the user whether to import it. If the user agrees, the file is
 * copied into local storage through createISCSV, and a second dialog offers to open MainActivity.
 * The incoming intent is redirected to MainActivity in onCreate and later reused to start it. Each
 * failure or cancel path finishes the activity, and onDestroy cancels the coroutine scope.
 */
package com.selrivex.datafly.ui.measurement.rasber

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.afollestad.materialdialogs.MaterialDialog
import com.selrivex.datafly.data.shared.createISCSV
import com.selrivex.datafly.ui.MainActivity
import com.selrivex.datafly.util.system.toast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SharedReceiveActivity: Activity() {
    /**
     * Assigned in onCreate before anything launches, so onDestroy can cancel it without checking.
     */
    lateinit var viewScope: CoroutineScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewScope = MainScope()
        intent?.let {
            // The received intent is turned into a MainActivity launch here, so the done dialog
            // can start it directly and clear anything above an existing MainActivity.
            it.flags = it.flags or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            it.setClass(applicationContext, MainActivity::class.java)
            showMaterialDialog(it)
        }
    }

    private fun showMaterialDialog(intent: Intent) {
        val clipData = intent.clipData
        println(clipData)
        // Only the first clip item is used. Missing clip data or a null URI shows a toast and
        // closes without any dialog.
        val uri = clipData?.getItemAt(0)?.uri ?: run {
            toast("ClipData.Items[0].uri == null")
            println(intent)
            finish()
            return
        }

        // URIs from any other provider authority are dropped without a message.
        if (uri.encodedAuthority != "com.innot.slant.flutter.share_provider") {
            finish()
            return
        }

        MaterialDialog(this).dataISImportPrompt({
            // The copy runs in viewScope, which onDestroy cancels; "saved" shows once it is done.
            viewScope.launch {
                try {
                    withCsvFromUri(this@SharedReceiveActivity, uri) { csvInput, fileName ->
                        // Read first, so a failed read leaves a saved file of this name as it was.
                        val bytes = csvInput.readBytes()
                        createISCSV(this@SharedReceiveActivity, fileName).writeBytes(bytes)
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so a cancel from onDestroy stops the coroutine
                    // instead of showing up as an import error.
                    if (e is CancellationException) throw e
                    toast(e.message ?: e.toString())
                    finish()
                    return@launch
                }

                MaterialDialog(this@SharedReceiveActivity).dataISImportDone({
                    startActivity(intent)
                    finish()
                }, {
                    finish()
                }).show()
            }
        }, {
            finish()
        }).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewScope.cancel()
    }
}
