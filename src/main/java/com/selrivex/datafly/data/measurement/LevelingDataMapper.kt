/*
 * Converts between the DINI library's structures and LevelingData. readDiniFiles parses survey
 * files into points and sections. adjustmentDiniLevelingData sends them back to the library, runs
 * the adjustment with the user's precision settings, and maps the adjusted elevations and height
 * differences into new lists, logging to the file from diniLogFile.
 */
package com.selrivex.datafly.data.measurement

import Survey.DINI.ClassDINI
import Survey.DINI.LsAdjustResult
import Survey.SurveyAdjustment.CDataChange

import android.content.Context

import com.selrivex.datafly.data.AdjustmentParams

import java.io.File

/**
 * ReadDataFromFiles fills both lists in place, and each entry becomes one Point or one SightLine
 * in the reader's order.
 */
fun readDiniFiles(listFileFullPath: List<String>): Pair<List<LevelingData.Point>, List<LevelingData.SightLine>> {

    //读数据
    val lstTMPointBak = ArrayList<CDataChange.TMPointDataStruct>()//备份的已知点列表
    val lstTMdetaHBak = ArrayList<CDataChange.TMdetaHDataStruct>()//原始观测值
    ClassDINI.ReadDataFromFiles(listFileFullPath.toTypedArray(), lstTMdetaHBak, lstTMPointBak)

    //构建原始点数据
    val lstOriginalPoint = lstTMPointBak.map {
        // Trimming lets point names match section endpoints, which are trimmed the same way; an
        // isVKnown of 1 marks a fixed point, and any other value a free one.
        LevelingData.Point(
            it.pointname.trim(),//去掉名称两端的空格
            it.H,
            it.isVKnown == 1
        )
    }
    //构建原始测段数据
    val lstOriginalSightLine = lstTMdetaHBak.map {
        LevelingData.SightLine(
            it.PointFrom.trim(),
            it.PointTo.trim(),
            it.detaH.toFloat(),
            it.dist.toFloat()
        )
    }
    return Pair(lstOriginalPoint, lstOriginalSightLine)
}

/**
 * Returns new Points with adjusted elevations and isFixed false, plus SightLines with adjusted
 * height differences and distances.
 */
fun adjustmentDiniLevelingData(
    context: Context,
    precisionIndex: AdjustmentParams.Leveling.PrecisionIndex,
    lstPoint: List<LevelingData.Point>,
    lstSightLine: List<LevelingData.SightLine>,
    callbackResult: () -> Unit = {}
): Pair<List<LevelingData.Point>, List<LevelingData.SightLine>> {

    val struct = CDataChange.TMPrecisionDataStruct()
    //用户设置参数
    struct.m_Sigma = precisionIndex.m_sigma.toDouble()
    struct.Qtype = precisionIndex.q_type
    struct.Alhpa = precisionIndex.alpha.toDouble()

    val lstTMPointBak = lstPoint.map {
        CDataChange.TMPointDataStruct().apply {
            this.pointname = it.name
            // The datum correction is added before adjusting, e.g. elevation 10.0 with diffToDatum
            // 0.25 gives H 10.25.
            this.H = it.elevation + it.diffToDatum
            // Fixed points are sent as 1, matching the == 1 test in readDiniFiles.
            this.isVKnown = if (it.isFixed) 1 else -1
        }
    }.toMutableList()

    val lstTMdetaHBak = lstSightLine.map {
        CDataChange.TMdetaHDataStruct().apply {
            this.PointFrom = it.from
            this.PointTo = it.to
            this.detaH = it.elevationDifference.toDouble()
            this.dist = it.sightDistance.toDouble()
        }
    }.toMutableList()

    // rst starts empty and is read only after DINILS_Adjustment returns.
    val rst = LsAdjustResult()

    // Fills rst in place and writes its report to the log file under externalCacheDir.
    ClassDINI.DINILS_Adjustment(
        struct,
        lstTMdetaHBak,
        lstTMPointBak,
        logDir(context),
        outDatDir(context),
        rst
    )

    // Copies every result list of rst, narrowing height differences and lengths to Float.
    val result = LevelingAdjResult(
        rst.KnowHeightPoints.map {
            LevelingAdjResult.ElevationKnownPoint(
                it.pointName,
                it.height,
            )
        },
        rst.DeltaHeightDatas.map {
            LevelingAdjResult.IndexedSightLine(
                it.index,
                it.startPoint, it.endPoint,
                it.deltaH.toFloat(), it.distance.toFloat()
            )
        },
        rst.LoopClosureDatas.map {
            LevelingAdjResult.Circuit(
                it.pointNames,
                it.closeDelta.toFloat(), it.cLength.toFloat(),
            )
        },
        rst.HeightAdjustResults.map {
            LevelingAdjResult.AdjustedResult.Elevation(
                it.pointName,
                it.realHeight, it.adjustNum, it.heightAdjustment, it.midError,
            )
        },
        rst.ObservationAdjustDatas.map {
            LevelingAdjResult.AdjustedResult.ElevDiff(
                it.startPoint, it.endPoint,
                it.observationDeltaH.toFloat(), it.distance.toFloat(),
                it.v, it.observationWeight, it.deltaH_adjust, it.midError,
            )
        },
        rst.minPvv, rst.m_mu
    )

    // Only the adjusted elevations and height differences leave this function; rename and both
    // corrections of the new Points take their defaults.
    return Pair(
        result.listResultElevationAdj.map {
            LevelingData.Point(
                it.pointName,
                it.adjustedValue, false,
            )
        },
        result.listResultElevDiffAdj.map {
            LevelingData.SightLine(
                it.from, it.to,
                it.adjustedValue.toFloat(), it.distance.toFloat(),
            )
        },
    )
}

/**
 * The name is fixed, so each adjustment writes to the same file in the external cache directory.
 */
fun diniLogFile(context: Context): File {
    return File(context.externalCacheDir, "ls_adjustment_dini.log")
}

/**
 * The log and output paths passed to DINILS_Adjustment both resolve to this file's absolute path.
 */
private fun logDir(context: Context) =
    diniLogFile(context).absolutePath
private fun outDatDir(context: Context) =
    diniLogFile(context).absolutePath
