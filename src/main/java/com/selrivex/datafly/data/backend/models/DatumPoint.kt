/*
 * Holds a named point's x, y and z coordinates, also accepting Point, PointX, PointY and PointZ
 * keys when decoding JSON.
 */
package com.selrivex.datafly.data.backend.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class DatumPoint (
    @JsonNames("Point")
    val name: String,
    @JsonNames("PointX")
    val x: Float,
    @JsonNames("PointY")
    val y: Float,
    @JsonNames("PointZ")
    val z: Float,
)
