/*
 * Parses a sheetData element into the rows Row.xml reads. It filters on the spans attribute before
 * any cell is parsed, so other rows never reach Row.xml.
 */
package com.selrivex.datafly.data.measurement

import com.gitlab.mvysny.konsumexml.Konsumer

data class SheetData(
    val rows: List<Row>
) {
    companion object {

        fun xml(k: Konsumer): SheetData {
            with(k) {
                checkCurrent("sheetData")
                // Rows are collected in the callback because the skip branch produces no value.
                val rows = mutableListOf<Row>()
                // only rows spanning columns 1 to 3 are kept; a row without spans is skipped
                children("row") {
                    if (attributes.getValueOrNull("spans") == "1:3") {
                        rows.add(Row.xml(this))
                    } else {
                        // Consuming the skipped row's whole subtree lets iteration continue at the
                        // next sibling row.
                        skipContents()
                    }
                }

                return SheetData(rows)
            }
        }
    }
}
