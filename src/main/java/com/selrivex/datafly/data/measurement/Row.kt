/*
 * Parses a row element into its integer r attribute and exactly three c children, each read by
 * Cell.xml.
 */
package com.selrivex.datafly.data.measurement

import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.getValueInt

data class Row(
    val r: Int,
    val cellA: Cell,
    val cellB: Cell,
    val cellC: Cell
) {
    companion object {
        fun xml(k: Konsumer): Row {
            with(k) {
                checkCurrent("row")
                // Each child call consumes the next c element, so the three calls take the first,
                // second and third cells in order.
                return Row(
                    r = k.attributes.getValueInt("r"),
                    cellA = k.child("c") { Cell.xml(this) },
                    cellB = k.child("c") { Cell.xml(this) },
                    cellC = k.child("c") { Cell.xml(this) }
                )
            }
        }
    }
}
