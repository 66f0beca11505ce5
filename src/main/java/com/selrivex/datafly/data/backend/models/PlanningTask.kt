/*
 * Holds one planning task decoded from JSON by kotlinx.serialization. Each property is read from
 * either its snake_case name or the PascalCase alias given by JsonNames, while encoding writes
 * only the snake_case name. Times and identifiers stay as raw strings, and complete_degree is the
 * only number.
 */
package com.selrivex.datafly.data.backend.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * The opt-in is required because JsonNames is experimental API. work_point_name falls back to an
 * empty string when the key is absent, and only work_point_id and begin_time accept null.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class PlanningTask(
    @JsonNames("SimpleName") val simple_name: String,
    @JsonNames("TaskCode") val task_code: String,
    @JsonNames("ProjectID") val project_id: String,
    @JsonNames("PlanID") val plan_id: String,
    @JsonNames("PlanNum") val plan_num: String,
    @JsonNames("Working") val working: String,
    @JsonNames("Mold") val mold: String,
    @JsonNames("Duty") val duty: String,
    @JsonNames("DutyName") val duty_name: String,
    @JsonNames("GroupID") val group_id: String,
    @JsonNames("WorkPointID") val work_point_id: String?,
    @JsonNames("WorkPointName") val work_point_name: String = "",
    @JsonNames("MonitoringType") val monitoring_type: String,
    @JsonNames("BeginTime") val begin_time: String?,
    @JsonNames("EndTime") val end_time: String,
    @JsonNames("CompleteDegree") val complete_degree: Float,
)
