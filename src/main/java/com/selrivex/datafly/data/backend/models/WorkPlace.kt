/*
 * Holds one work place decoded from JSON, where each property also accepts the capitalized key
 * given in its JsonNames annotation.
 */
package com.selrivex.datafly.data.backend.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Coordinates and dates stay unparsed strings, so callers must convert them.
 */
@Serializable
data class WorkPlace(
    @JsonNames("ID")
    val id:String,
    @JsonNames("Name")
    val name:String,
    @JsonNames("ProjectID")
    val project_id:String,
    @JsonNames("ProjectName")
    val project_name:String,
    @JsonNames("Lon")
    val longitude:String,
    @JsonNames("Dim")
    val latitude:String,
    @JsonNames("StartDate")
    val start_date:String,
    @JsonNames("EndDate")
    val end_date:String
) : IWorkPlace
