/*
 * Parses a spreadsheet mergeCell element into a range and tests whether a cell reference lies
 * inside it.
 */
package com.selrivex.datafly.data.measurement

import com.gitlab.mvysny.konsumexml.Konsumer

// A merged cell range such as "A1:B2"; cells are compared by column and by row number.
data class MergeCell(
    val ref: String
) {
    private val startCell: String = ref.split(":")[0]
    /**
     * ref must contain a colon, or this index read throws during construction.
     */
    private val endCell: String = ref.split(":")[1]
    fun isContain(cell: String): Boolean {
        return column(cell) in column(startCell)..column(endCell) &&
            row(cell) in row(startCell)..row(endCell)
    }

    /**
     * Letters count in base 26 with A=1, e.g. "AB" gives 1*26+2 = 28.
     */
    private fun column(cell: String) =
        cell.takeWhile { it.isLetter() }.fold(0) { n, c -> n * 26 + (c - 'A' + 1) }

    private fun row(cell: String) = cell.dropWhile { it.isLetter() }.toInt()

    companion object {
        fun xml(k: Konsumer): MergeCell {
            k.checkCurrent("mergeCell")
            return MergeCell(k.attributes.getValue("ref"))
        }
    }
}
