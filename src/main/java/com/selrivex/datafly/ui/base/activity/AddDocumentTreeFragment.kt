/*
 * Opens the system folder picker at a document under the primary external-storage tree, then hands
 * the chosen tree back as the host activity's result and finishes that activity. The factory
 * functions choose the starting document id and store it in the arguments. When a folder is
 * picked, read access is made persistent and the uri is returned if its last path segment equals
 * the requested id, contains "home", or isMiUi is true. Any other folder returns RESULT_OK with
 * null data. Cancelling sets no result, so the activity finishes with the default RESULT_CANCELED.
 */
package com.selrivex.datafly.ui.base.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.selrivex.datafly.util.system.isMiUi

class AddDocumentTreeFragment : Fragment() {

    private val treeUriPrimaryAndroid =
        DocumentsContract.buildTreeDocumentUri(
            EXTERNAL_STORAGE_PROVIDER_AUTHORITY,
            DOCUMENT_ID_PRIMARY,
        )

    /**
     * Set only by the factory functions, as an argument, so a fragment rebuilt after the activity
     * is recreated still has it.
     */
    private val documentIdSpecific: String
        get() = requireArguments().getString(ARG_DOCUMENT_ID)!!

    /**
     * The first access must come after the arguments are attached, since documentIdSpecific calls
     * requireArguments.
     */
    private val documentUriSpecific by lazy {
        DocumentsContract.buildDocumentUriUsingTree(
            treeUriPrimaryAndroid,
            documentIdSpecific,
        )
    }

    /**
     * The launcher is registered during field initialisation, because registration has to happen
     * before the fragment is started.
     */
    private val openDocumentTreeLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocumentTree(), ::onOpenDocumentTreeResult)

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The picker is launched only on a first start; after recreation the registered launcher
        // still delivers the pending result.
        if (savedInstanceState == null) {
            openDocumentTreeLauncher.launch(documentUriSpecific)
        }
    }

    private fun onOpenDocumentTreeResult(uri: Uri?) {
        try {
            uri?.run {
                println(uri)
                // For a tree uri the last segment is the decoded tree document id. For example,
                // picking the rasber folder yields "primary:Documents/rasber", which matches
                // DOCUMENT_ID_RASBER_DATA.
                val documentId = uri.lastPathSegment
                if (documentId == documentIdSpecific || isMiUi) {
                    requireActivity().contentResolver.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION,
                    )
                    requireActivity().setResult(Activity.RESULT_OK, Intent().apply { data = uri })
                } else if (documentId?.contains(DOCUMENT_ID_HOME) == true) {
                    requireActivity().contentResolver.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION,
                    )
                    requireActivity().setResult(Activity.RESULT_OK, Intent().apply { data = uri })
                } else {
                    requireActivity().setResult(Activity.RESULT_OK, Intent().apply { data = null })
                }
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        requireActivity().finish()
    }

    companion object {

        private const val DOCUMENT_ID_PRIMARY = "primary"
        /**
         * These document ids take the form "primary:" followed by a path relative to the primary
         * storage root.
         */
        private const val DOCUMENT_ID_TRIMBLE_DATA =
            "$DOCUMENT_ID_PRIMARY:Trimble Data/Projects"

        private const val DOCUMENT_ID_RASBER_DATA =
            "$DOCUMENT_ID_PRIMARY:Documents/rasber"

        private const val EXTERNAL_STORAGE_PROVIDER_AUTHORITY =
            "com.android.externalstorage.documents"
        private const val DOCUMENT_ID_HOME = "home"
        private const val ARG_DOCUMENT_ID = "document_id"

        fun newAddTrimbleDataFragment(): AddDocumentTreeFragment =
            AddDocumentTreeFragment().also {
                it.arguments = bundleOf(ARG_DOCUMENT_ID to DOCUMENT_ID_TRIMBLE_DATA)
            }

        fun newAddRasberDataFragment(): AddDocumentTreeFragment =
            AddDocumentTreeFragment().also {
                it.arguments = bundleOf(ARG_DOCUMENT_ID to DOCUMENT_ID_RASBER_DATA)
            }
    }
}
