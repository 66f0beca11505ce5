/*
 * Parses a mergeCells XML element into a list, passing each mergeCell child to MergeCell.xml in
 * document order.
 */
package com.selrivex.datafly.data.measurement

import com.gitlab.mvysny.konsumexml.Konsumer

data class MergeCells(
    val items: List<MergeCell>
) {
    companion object {
        fun xml(k: Konsumer): MergeCells {
            k.checkCurrent("mergeCells")
            return MergeCells(
                items = k.children("mergeCell") { MergeCell.xml(this) }
            )
        }
    }
}
