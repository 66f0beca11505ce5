package com.selrivex.datafly.data.backend.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Task as returned by the backend
 * - NOT an Android Work Task
 */
@Serializable
data class Task(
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
        @JsonNames("WorkPointID") val work_point_id: String,
        @JsonNames("WorkPointName") val work_point_name: String,
        @JsonNames("MonitoringType") val monitoring_type: String,
        @JsonNames("BeginTime") val begin_time: String?,
        @JsonNames("EndTime") val end_time: String,
        @JsonNames("CompleteDegree") val complete_degree: Float
)
