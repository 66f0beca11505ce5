/*
 * Opens an xlsx document through the content resolver and walks its zip entries, parsing only the
 * first worksheet and the shared string table. readSheet1 and readSharedStrings each read the
 * current entry's bytes in full, decode them as UTF-8 and pass the root element to the matching
 * companion parser. Either half of the returned pair stays null if its entry is absent or the file
 * descriptor cannot be opened.
 */
package com.selrivex.datafly.data.measurement

import android.content.Context
import android.net.Uri
import com.gitlab.mvysny.konsumexml.konsumeXml
import java.io.FileInputStream
import java.util.zip.ZipInputStream

fun readXlsx(context: Context, uri: Uri): Pair<WorkSheet?, SharedStrings?> {
    var worksheet1: WorkSheet? = null
    var sharedStrings: SharedStrings? = null

    context.contentResolver.openFileDescriptor(uri, "r").use { fileDesc ->
        if (fileDesc == null)
            return Pair(worksheet1, sharedStrings)

        val inputStream = FileInputStream(fileDesc.fileDescriptor)
        val zis = ZipInputStream(inputStream)

        // nextEntry returns null after the last entry, which ends the sequence, and each reader
        // consumes only the bytes of the current entry.
        generateSequence { zis.nextEntry }
            .filterNot { it.isDirectory }
            .iterator()
            .forEach { entry ->
                when (entry.name) {
                    "xl/worksheets/sheet1.xml" -> worksheet1 = readSheet1(zis)
                    "xl/sharedStrings.xml" -> sharedStrings = readSharedStrings(zis)
                }
            }
    }

    return Pair(worksheet1, sharedStrings)
}

private fun readSheet1(zis: ZipInputStream): WorkSheet {
    val bytes = zis.readBytes()
    val xmlString = String(bytes, Charsets.UTF_8)
    val consumer = xmlString.konsumeXml()

    return consumer.child("worksheet") { WorkSheet.xml(this) }
}


private fun readSharedStrings(zis: ZipInputStream): SharedStrings {
    val bytes = zis.readBytes()
    val xmlString = String(bytes, Charsets.UTF_8)
    val consumer = xmlString.konsumeXml()

    return consumer.child("sst") { SharedStrings.xml(this) }

}
