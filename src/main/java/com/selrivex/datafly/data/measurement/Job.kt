/*
 * Parses one Job XML element and its nested File entries into a record. It returns null when id,
 * name or createdOn is missing.
 */
package com.selrivex.datafly.data.measurement

import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.Names
import com.gitlab.mvysny.konsumexml.allChildrenAutoIgnore

data class Job(
    val id: String,
    val name: String,
    val createdOn: Long,
    val files: List<File>
) {
    companion object {
        fun xml(k: Konsumer): Job? {
            var id: String? = null
            var name: String? = null
            var createdOn: String? = null
            // Defaults to empty, so a Job with no files element still builds.
            var files = emptyList<File>()
            k.checkCurrent("Job")
            k.allChildrenAutoIgnore(Names.of("id", "name", "createdOn", "files")) {
                // For files, each File child goes through File.xml, and filterNotNull drops the
                // incomplete ones, so a single incomplete file doesn't discard the whole Job.
                when (localName) {
                    "id" -> id = text()
                    "name" -> name = text()
                    "createdOn" -> createdOn = text()
                    "files" -> files = children("File") { File.xml(this) }.filterNotNull()
                }
            }
            // all values must be present before any of them is parsed
            if (id == null || name == null || createdOn == null) {
                return null
            }
            return Job(
                id!!,
                name!!,
                createdOn!!.toLong(),
                files
            )
        }
    }
}
