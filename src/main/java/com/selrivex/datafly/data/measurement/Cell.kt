package com.selrivex.datafly.data.measurement

import com.gitlab.mvysny.konsumexml.Konsumer

data class Cell(val r: String, val value: String?, val t: String? = null) {
    companion object {
        fun xml(k: Konsumer): Cell {
            k.checkCurrent("c")
            val ref = k.attributes.getValue("r")
            // t is the cell's type: "s" when the value is an index into the shared strings.
            val type = k.attributes.getValueOrNull("t")
            // A cell with no v child gets a null value instead of failing.
            val value = k.childTextOrNull("v")
            return Cell(ref, value, type)
        }
    }
}
