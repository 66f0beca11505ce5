/*
 * Parses a pipe-separated line into trimmed fields and keeps the three after the leading label;
 * any other line is logged and rejected with an exception.
 */
package com.selrivex.datafly.data.serial

import timber.log.Timber

class M5Line(line: String) {
    val firstValue: String
    val secondValue: String
    private val thirdValue: String


    init {
        val buffer = line.split("|").map { it.trim() }

        // The line needs exactly 119 characters, at least six fields and the label first.
        if (line.length == 119 && (buffer.size >= 6) && buffer[0] == "For M5") {
            firstValue = buffer[1]
            secondValue = buffer[2]
            thirdValue = buffer[3]
        } else {
            Timber.e("The concat line which has exception: $line")
            throw Exception("Invalid M5 Format line")
        }
    }

}
