/*
 * Holds one project record decoded from JSON, accepting either the snake_case property keys or the
 * capitalized alternative keys as input.
 */
package com.selrivex.datafly.data.backend.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * The JsonNames aliases apply only when decoding; encoding always writes the snake_case property
 * names.
 */
@Serializable
data class Project (
    @JsonNames("ID")
    val id: String,
    @JsonNames("ProjectCode")
    val project_code: String,
    @JsonNames("ProjectName")
    val project_name: String,
    @JsonNames("SimpleName")
    val simple_name: String,
    @JsonNames("ProjectPhase")
    val project_phase: String,
    @JsonNames("ProjectScale")
    val project_scale: String
)
