package com.selrivex.datafly.data.measurement

import com.gitlab.mvysny.konsumexml.Konsumer

// A merged cell range such as "A1:B2"; cells are compared as plain strings.
data class MergeCell(
    val ref: String
) {
    private val startCell: String = ref.split(":")[0]
    /**
     * ref must contain ":", or indexing [1] throws IndexOutOfBoundsException.
     */
    private val endCell: String = ref.split(":")[1]
    fun isContain(cell: String): Boolean {
        // Both bounds are inclusive.
        return cell <= endCell && cell >= startCell
    }

    companion object {
        fun xml(k: Konsumer): MergeCell {
            k.checkCurrent("mergeCell")
            return MergeCell(k.attributes.getValue("ref"))
        }
    }
}
