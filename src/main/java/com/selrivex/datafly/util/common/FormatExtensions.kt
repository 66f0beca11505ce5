/*
 * Text forms for byte sizes, durations and number strings. The size functions all end in
 * Long.getFormatAsFileSize, which divides by 1024 until a unit fits. toNumeric trims before
 * parsing, so " 42 " gives 42 while "4.2" or "" give null.
 */
package com.selrivex.datafly.util.common

import java.io.File
import java.text.DecimalFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Index n stands for 1024 to the power n.
 */
private val SIZE_UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

/**
 * Formats a byte count with 1024-based units, e.g. 1536 gives "1.5 KB" and 512 gives "512 B".
 * A negative count is shown as "0 B".
 */
fun Long.getFormatAsFileSize(): String {
    // Zero also gives "0 B".
    if (this <= 0) return "0 B"
    var value = this.toDouble()
    var unit = 0
    // Stops at TB: 3 × 1024^5 bytes gives "3,072 TB".
    while (value >= 1024 && unit < SIZE_UNITS.size - 1) {
        value /= 1024
        unit++
    }
    // Up to two decimals, with grouping in the default locale; for example, 1,500,000 bytes
    // divides twice to 1.4305 and prints "1.43 MB".
    return DecimalFormat("#,##0.##").format(value) + " " + SIZE_UNITS[unit]
}

/**
 * The plain form of [Long.getFormatAsFileSize], for callers that pass the size as an argument.
 */
@JvmName("getFormatAsFileSizeOf")
fun getFormatAsFileSize(size: Long): String = size.getFormatAsFileSize()

/**
 * The size of a file, or of everything under a directory, formatted as by [getFormatAsFileSize].
 */
fun getFormatSize(file: File): String {
    val size = if (file.isDirectory) {
        // Sums the lengths of regular files at every depth; directories themselves add nothing.
        file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    } else {
        file.length()
    }
    return size.getFormatAsFileSize()
}

/**
 * Formats a duration in milliseconds as "HH:mm:ss", e.g. 90000 gives "00:01:30". Hours are not
 * wrapped at 24.
 */
fun getFormatMsAsDuration(ms: Long): String {
    // Negative durations count as 0; for example, 3,723,000 ms is 3723 s, printed "01:02:03".
    val total = TimeUnit.MILLISECONDS.toSeconds(ms.coerceAtLeast(0))
    // Locale.US keeps the digits ASCII whatever the device locale.
    return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60)
}

/**
 * The string read as a whole number, or null when it is not one (e.g. a code of "200" gives 200).
 */
val String.toNumeric: Int?
    get() = trim().toIntOrNull()
