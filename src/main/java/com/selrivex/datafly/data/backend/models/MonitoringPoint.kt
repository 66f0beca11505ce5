/*
 * Holds one monitoring point decoded from backend JSON: alarm thresholds plus per-attribute
 * initial and latest readings. Decoding accepts either each property's own name or the alternative
 * key listed in its JsonNames.
 */
package com.selrivex.datafly.data.backend.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Only monitor_date and type_af may be null; every other field needs a non-null value.
 */
@Serializable
data class MonitoringPoint(
    @JsonNames("ID") val id: String,
    @JsonNames("PointName") val name: String,
    @JsonNames("PointSimpleName") val simple_name: String,
    @JsonNames("InitialValueData") val initial_value_data: List<InitialValue>,
    @JsonNames("RateAlarm") val rate_alarm: Double,
    @JsonNames("TotalAlarm") val total_alarm: Double,
    @JsonNames("LastMonitorData") val last_monitor_data: List<LastMonitorData>,
    @JsonNames("MonitorDate") val monitor_date: String?,
    @JsonNames("AxiaType") val type_af: String?,
) {
    /**
     * One attribute's initial value.
     */
    @Serializable
    data class InitialValue(
        @JsonNames("Attribute") val attribute: String,
        @JsonNames("InitialValue") val initial_value: Double,
    )

    /**
     * One attribute's latest monitored reading.
     */
    @Serializable
    data class LastMonitorData(
        @JsonNames("Attribute") val attribute: String,
        @JsonNames("LastMonitorValue") val last_monitor_value: Double,
    )
}
