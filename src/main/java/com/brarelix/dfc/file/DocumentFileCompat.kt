package com.brarelix.dfc.file

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import com.brarelix.dfc.logger.ErrorLogger

/**
 * A document of a SAF document tree, read with DocumentsContract queries. Unlike
 * androidx.documentfile's DocumentFile, which asks the provider again for every attribute, one
 * query lists a folder's children together with their names, types and sizes, so walking a big
 * tree costs one query per folder. The attributes are those of the moment the document was
 * listed.
 */
class DocumentFileCompat private constructor(
    private val context: Context,
    /** The document's URI inside the granted tree. */
    val uri: Uri,
    private val documentId: String,
    name: String?,
    private val mimeType: String,
    /** The size in bytes; 0 for a folder or when the provider doesn't tell. */
    val length: Long
) {

    /** The display name, e.g. "20230415123045原始数据.csv". */
    val name: String = name ?: ""

    /** The part of the name after its last dot, or "" when it has none. */
    val extension: String
        get() = name.substringAfterLast('.', "")

    val isDirectory: Boolean
        get() = mimeType == DocumentsContract.Document.MIME_TYPE_DIR

    /** The function form of [isDirectory]. */
    @JvmName("isDirectoryCall")
    fun isDirectory(): Boolean = isDirectory

    /** A document that is not a folder and has a type. */
    val isFile: Boolean
        get() = !isDirectory && mimeType.isNotEmpty()

    /**
     * The children of this folder, in the provider's order; empty for a file, or when the
     * provider can't be asked (e.g. the grant was revoked).
     */
    fun listFiles(): List<DocumentFileCompat> {
        if (!isDirectory) return emptyList()
        val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, documentId)
        return try {
            context.contentResolver.query(childrenUri, PROJECTION, null, null, null)?.use { cursor ->
                val children = ArrayList<DocumentFileCompat>(cursor.count)
                while (cursor.moveToNext()) {
                    val childId = cursor.getString(COLUMN_ID) ?: continue
                    children.add(fromCursor(context, DocumentsContract.buildDocumentUriUsingTree(uri, childId), childId, cursor))
                }
                children
            } ?: emptyList()
        } catch (e: Exception) {
            ErrorLogger.logError("Failed to list $uri", e)
            emptyList()
        }
    }

    override fun equals(other: Any?): Boolean = other is DocumentFileCompat && other.uri == uri

    override fun hashCode(): Int = uri.hashCode()

    override fun toString(): String = "DocumentFileCompat($uri)"

    companion object {
        private val PROJECTION = arrayOf(
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_MIME_TYPE,
            DocumentsContract.Document.COLUMN_SIZE
        )
        private const val COLUMN_ID = 0
        private const val COLUMN_NAME = 1
        private const val COLUMN_MIME_TYPE = 2
        private const val COLUMN_SIZE = 3

        /**
         * The root document of a tree URI granted through ACTION_OPEN_DOCUMENT_TREE (or the
         * document a tree-based document URI names). Null when the URI is not a tree URI or the
         * provider can't be asked about it.
         */
        @JvmStatic
        fun fromTreeUri(context: Context, treeUri: Uri): DocumentFileCompat? {
            return try {
                val segments = treeUri.pathSegments
                val documentId = if (segments.size >= 4 && segments[2] == PATH_DOCUMENT) {
                    DocumentsContract.getDocumentId(treeUri)
                } else {
                    DocumentsContract.getTreeDocumentId(treeUri)
                }
                val documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId)
                context.contentResolver.query(documentUri, PROJECTION, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) fromCursor(context, documentUri, documentId, cursor) else null
                }
            } catch (e: Exception) {
                ErrorLogger.logError("Failed to open tree $treeUri", e)
                null
            }
        }

        private const val PATH_DOCUMENT = "document"

        private fun fromCursor(context: Context, uri: Uri, documentId: String, cursor: Cursor) =
            DocumentFileCompat(
                context.applicationContext ?: context,
                uri,
                documentId,
                cursor.getString(COLUMN_NAME),
                cursor.getString(COLUMN_MIME_TYPE) ?: "",
                if (cursor.isNull(COLUMN_SIZE)) 0L else cursor.getLong(COLUMN_SIZE)
            )
    }
}
