/*
 * Parses a worksheet XML element into a WorkSheet, delegating its sheetData and mergeCells
 * children to their own parsers and skipping every other child element.
 */
package com.selrivex.datafly.data.measurement

import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.Names
import com.gitlab.mvysny.konsumexml.allChildrenAutoIgnore

data class WorkSheet(
    val sheetData: SheetData,
    val mergeCells: MergeCells?
) {
    companion object {
        fun xml(k: Konsumer) = k.run {
            checkCurrent("worksheet")

            var sheetData: SheetData? = null
            var mergeCells: MergeCells? = null

            allChildrenAutoIgnore(Names.of("sheetData", "mergeCells")) {
                when (localName) {
                    "sheetData" -> sheetData = SheetData.xml(this)
                    "mergeCells" -> mergeCells = MergeCells.xml(this)
                }
            }

            // A worksheet with no sheetData child throws a NullPointerException here, while a
            // missing mergeCells simply stays null.
            return@run WorkSheet(sheetData!!, mergeCells)
        }
    }
}
