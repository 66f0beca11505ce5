package com.selrivex.datafly.util.lang

import java.io.IOException
import java.io.InputStream

/**
 * Reads the whole stream as UTF-8 text and closes it, even when reading fails.
 */
fun InputStream.readStringAndClose(): String {
    return try {
        bufferedReader(Charsets.UTF_8).readText()
    } finally {
        try {
            close()
        } catch (ignored: IOException) {
        }
    }
}

/**
 * The plain form of [InputStream.readStringAndClose], for callers that pass the stream.
 */
@JvmName("readStringAndCloseOf")
fun readStringAndClose(stream: InputStream): String = stream.readStringAndClose()
