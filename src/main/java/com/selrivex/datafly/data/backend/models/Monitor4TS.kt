/*
 * Models a serialized payload of named numeric readings plus a timestamp string, with JSON keys
 * differing from the Kotlin property names.
 */
package com.selrivex.datafly.data.backend.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Monitor4TS(
    @SerialName("point_datas") val monitor_data_list: List<MonitorData>,
    @SerialName("collection_date") val collection_time: String
) {
    /**
     * Decoding an entry fails if either key is missing, because neither property has a default
     * value.
     */
    @Serializable
    data class MonitorData(
        @SerialName("point_name") val name: String,
        @SerialName("point_altitude") val value: Double
    )
}
