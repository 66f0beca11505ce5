/*
 * Parses one File XML element into a record of id, name, parent id, two timestamps and size. The
 * companion first collects each child's text, then checks that all six are present, and only then
 * parses the numbers. Both time getters add the same offset to the stored values.
 */
package com.selrivex.datafly.data.measurement

import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.Names
import com.gitlab.mvysny.konsumexml.allChildrenAutoIgnore

data class File(
    val id: String,
    val name: String,
    val parentId: String,
    val createdOn: Long,
    val modifiedOn: Long,
    val size: Long
) {
    // 315964800 s separate the GPS epoch (1980-01-06) from the Unix epoch
    fun createdTimeOnUtc() = createdOn + GPS_UNIX_TIME_ERR

    /**
     * Uses the same offset as createdTimeOnUtc, so both results share one time base.
     */
    fun modifiedTimeOnUtc() = modifiedOn + GPS_UNIX_TIME_ERR

    companion object {
        fun xml(k: Konsumer): File? {
            var id: String? = null
            var name: String? = null
            var parentId: String? = null
            var createdOn: String? = null
            var modifiedOn: String? = null
            var size: String? = null
            k.checkCurrent("File")
            // Children outside these six names are skipped. A repeated child overwrites the
            // earlier text, so the last one wins.
            k.allChildrenAutoIgnore(Names.of("id", "name", "parentId", "createdOn", "modifiedOn", "size")) {
                when (localName) {
                    "id" -> id = text()
                    "name" -> name = text()
                    "parentId" -> parentId = text()
                    "createdOn" -> createdOn = text()
                    "modifiedOn" -> modifiedOn = text()
                    "size" -> size = text()
                }
            }
            // all values must be present before any of them is parsed
            if (id == null || name == null || parentId == null || createdOn == null || modifiedOn == null || size == null) {
                // Returning null instead of throwing lets a caller drop incomplete entries.
                return null
            }
            // toLong throws NumberFormatException on non-numeric text, so malformed numbers still
            // fail.
            return File(
                id!!,
                name!!,
                parentId!!,
                createdOn!!.toLong(),
                modifiedOn!!.toLong(),
                size!!.toLong()
            )
        }
    }
}
