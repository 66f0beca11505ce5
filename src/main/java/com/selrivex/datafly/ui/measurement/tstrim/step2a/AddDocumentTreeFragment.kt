/*
 * Opens the system folder picker at a fixed projects folder on primary external storage and passes
 * the chosen folder back as the host activity's result. The picker is launched once, when the host
 * activity is first created. The result callback checks which folder was picked. If it matches, it
 * takes a lasting read grant and returns the folder URI. It then always finishes the host
 * activity.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step2a

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

class AddDocumentTreeFragment : Fragment() {

    companion object {
        private const val EXTERNAL_STORAGE_PROVIDER_AUTHORITY = "com.android.externalstorage.documents"
        private const val DOCUMENT_ID_PRIMARY = "primary"
        private const val DOCUMENT_ID_TRIMBLE_DATA = "primary:Trimble Data/Projects"
    }

    /**
     * Tree URI for the primary storage root, used only as the base for building the starting
     * document URI.
     */
    private val treeUriPrimaryAndroid = DocumentsContract.buildTreeDocumentUri(
        EXTERNAL_STORAGE_PROVIDER_AUTHORITY,
        DOCUMENT_ID_PRIMARY
    )

    // Initial location offered to the document tree picker
    private val documentUriTrimbleData = DocumentsContract.buildDocumentUriUsingTree(
        treeUriPrimaryAndroid,
        DOCUMENT_ID_TRIMBLE_DATA
    )

    /**
     * Registered in a field initializer so it exists before the fragment is created, as the result
     * API requires.
     */
    private val openDocumentTreeLauncher =
        registerForActivityResult(
            ActivityResultContracts.OpenDocumentTree(),
            this::onOpenDocumentTreeResult
        )

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Skipped on recreation, so a rotation does not open a second picker.
        if (savedInstanceState == null)
            openDocumentTreeLauncher.launch(documentUriTrimbleData)
    }

    /**
     * Receives null when the user cancels the picker; no result is set then, so the activity
     * finishes with the default canceled code.
     */
    private fun onOpenDocumentTreeResult(result: Uri?) {
        if (result != null) {
            try {
                // Only the Trimble projects folder is accepted; any other selection yields a null result URI
                if (result.lastPathSegment == DOCUMENT_ID_TRIMBLE_DATA) {
                    // The decoded tree document ID must match exactly, so picking a subfolder such
                    // as "primary:Trimble Data/Projects/Job1" takes the else branch.
                    requireActivity().contentResolver.takePersistableUriPermission(
                        result,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )

                    requireActivity().apply {
                        val intent = Intent().apply {
                            data = result
                        }

                        setResult(Activity.RESULT_OK, intent)
                    }

                } else {
                    requireActivity().apply {
                        val intent = Intent().apply {
                            data = null
                        }

                        // Uses RESULT_OK even when data is null, so callers must check the data
                        // rather than the result code.
                        setResult(Activity.RESULT_OK, intent)
                    }
                }
            } catch (e: SecurityException) {
                // If the grant fails, no result is set before finishing.
                e.printStackTrace()
            }
        }

        requireActivity().finish()
    }

}
