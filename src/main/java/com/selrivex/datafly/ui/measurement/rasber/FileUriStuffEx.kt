/*
 * Opens a content Uri on the IO dispatcher and passes the stream to a suspend block, either
 * wrapped as a zip stream or raw with the Uri's last path segment as a name. Both close the stream
 * once the block returns or throws, and raise FileNotFoundException when the resolver returns
 * null.
 */
package com.selrivex.datafly.ui.measurement.rasber

import android.content.Context
import android.net.Uri
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> withZipFromUri(
    context: Context, uri: Uri,
    block: suspend (ZipInputStream) -> T
) =
    withContext(Dispatchers.IO) {
        context.contentResolver.openInputStream(uri).use { inputStream ->
            if (inputStream != null) {
                // The block must finish reading before it returns, since use closes the zip stream
                // right after.
                ZipInputStream(inputStream).use { block(it) }
            } else {
                throw FileNotFoundException("openInputStream failed")
            }
        }
    }


suspend fun <T> withCsvFromUri(
    context: Context, uri: Uri,
    block: suspend (inputStream: InputStream, fileName: String) -> T
) = withContext(Dispatchers.IO) {
    // last() throws NoSuchElementException for a Uri with no path segments, before any stream is
    // opened.
    val tarFileName = uri.pathSegments.last()
    context.contentResolver.openInputStream(uri).use { csvInputStream ->
        if (csvInputStream != null) {
            block(csvInputStream, tarFileName)
        } else {
            throw FileNotFoundException("openInputStream failed")
        }
    }
}
