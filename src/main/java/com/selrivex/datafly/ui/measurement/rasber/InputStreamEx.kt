/*
 * Reads an InputStream into one String, then closes it and ignores any close error.
 */
package com.selrivex.datafly.ui.measurement.rasber

import java.io.IOException
import java.io.InputStream
import java.util.Scanner

fun InputStream.readStringAndClose() : String {
  try {
    // The \\A delimiter matches only at the start of input, so next() returns the whole stream,
    // and empty input gives an empty string.
    val scanner = Scanner(this).useDelimiter("\\A")
    return if (scanner.hasNext()) scanner.next() else ""
  } finally {
    try {
      close()
    } catch (ignored: IOException) {
    }
  }
}
