/*
 * Serializable levelling model: Point holds a named station's elevation, fixed flag and
 * corrections, and SightLine holds one observed section between two named points with its height
 * difference and distance.
 */
package com.selrivex.datafly.data.measurement

import java.io.Serializable

sealed class LevelingData: Serializable{
    data class Point (
        // 点名
        val name: String,
        // 标高
        val elevation: Double,
        var isFixed: Boolean = false,

        //应用数据改名
        var rename: String? = null,//一定要有默认值，不然要在初始化的时候设置null
        // 改正至基准面的高差
        var diffToDatum: Double = 0.0,
        // 改正至相邻点的高差
        var diffToAdj: Double = 0.0,
    ):LevelingData()
    data class SightLine (
        // 测段后点名
        var from: String,
        // 测段前点名
        var to: String,
        // 高差
        val elevationDifference: Float,
        // 视距
        val sightDistance: Float,
    ):LevelingData()
}
