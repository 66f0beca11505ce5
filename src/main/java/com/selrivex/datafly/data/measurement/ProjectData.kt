/*
 * Reads a projectData XML element into ProjectData. The four scalar fields are collected into a
 * fixed-slot array, and the Job list is read from jobItems. The result is null unless all four
 * scalars were found.
 */
package com.selrivex.datafly.data.measurement

import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.Names
import com.gitlab.mvysny.konsumexml.allChildrenAutoIgnore

data class ProjectData(
    val id: String,
    val name: String,
    val folderId: String,
    val createdOn: Long,
    val jobItems: List<Job>
) {
    companion object {
        fun xml(k: Konsumer): ProjectData? {
            // Slots 0 to 3 hold the text of id, name, folderId and createdOn; a repeated element
            // overwrites its slot.
            val itemIds = Array<String?>(4) { null }
            var jobItems: List<Job?> = emptyList()
            with(k) {
                checkCurrent("projectData")
                // Children outside these five names are skipped automatically, so the callback
                // only has to fill slots.
                k.allChildrenAutoIgnore(
                    Names.of("id", "name", "folderId", "createdOn", "jobItems"),
                    {
                        when (localName) {
                            "jobItems" -> {
                                jobItems = children("Job") {
                                    Job.xml(this)
                                }
                            }

                            "id" -> itemIds[0] = text()
                            "name" -> itemIds[1] = text()
                            "folderId" -> itemIds[2] = text()
                            "createdOn" -> itemIds[3] = text()
                        }
                    }
                )
            }
            val nonNullIds = itemIds.filterNotNull()
            // filterNotNull compacts the array, so indexes match slots only when nothing is
            // missing; any absent field rejects the whole project.
            if (nonNullIds.size != 4) return null
            // Jobs for which Job.xml returned null are dropped instead of failing the project.
            val nonNullJobItems = jobItems.filterNotNull()
            return ProjectData(
                id = nonNullIds[0],
                name = nonNullIds[1],
                folderId = nonNullIds[2],
                createdOn = nonNullIds[3].toLong(),
                jobItems = nonNullJobItems
            )
        }
    }
}
