/*
 * Parses an sst element into its ordered si entries, keeping document order. Each entry is reduced
 * to the text of its t child by the nested StringItem parser.
 */
package com.selrivex.datafly.data.measurement

import com.gitlab.mvysny.konsumexml.Konsumer

data class SharedStrings(
    val sis: List<StringItem>
) {

    data class StringItem(val t: String) {
        companion object {
            fun xml(k: Konsumer): StringItem {
                with(k) {
                    checkCurrent("si")
                    return StringItem(
                        t = k.childText("t")
                    )
                }
            }
        }
    }

    companion object {
        fun xml(k: Konsumer): SharedStrings {
            with(k) {
                checkCurrent("sst")
                return SharedStrings(
                    sis = children("si") { StringItem.xml(this) }
                )
            }
        }
    }
}
