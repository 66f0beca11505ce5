/*
 * A fixed catalogue of the supported instrument models, one model per kind, each with an image
 * from the app's assets. The JvmName makes Java callers see these functions on InstrumentKt. The
 * group functions pair a localized title with one of the lists.
 */
@file:JvmName("InstrumentKt")

package com.selrivex.datafly.data

import android.content.Context
import com.selrivex.datafly.R

private const val IMAGE_ASSETS_PATH = "file:///android_asset/image/"

/**
 * Prefixes the name with the asset-folder URL, so the name must be a file inside the image folder
 * of the assets.
 */
private fun path(imgName: String): String = IMAGE_ASSETS_PATH + imgName

/**
 * Level models
 */
fun listOfLevel(): List<Instrument.LevelModel> {
    // Each call builds a new list.
    return listOf(
        Instrument.LevelModel(
            code = InstrumentCode.DINI,
            manufacturer = "Trimble",
            name = "DiNi",
            assetUrl = path("level-dini.png")
        ),
    )
}

/**
 * Inclinometer models
 */
fun listOfInclinometer(): List<Instrument.InclinometerModel> {
    return listOf(
        Instrument.InclinometerModel(
            InstrumentCode.RASBER,
            manufacturer = "瑞茨柏",
            name = "测斜仪",
            assetUrl = path("rasber-ic.png")
        )
    )
}

/**
 * Total station models
 */
fun listOfTotalStation(): List<Instrument.TotalStationModel> {
    return listOf(
        Instrument.TotalStationModel(
            InstrumentCode.TRIM_TS,
            manufacturer = "Trimble",
            name = "全站仪",
            assetUrl = path("trimble-s5.png")
        ),
    )
}

/**
 * Level group of the older MeasurementController
 */
fun levelGroup(context: Context): Instrument.Group =
    Instrument.Group(context.getString(R.string.level_instrument), listOfLevel())

/**
 * Inclinometer group of the older MeasurementController
 */
fun inclinometerGroup(context: Context): Instrument.Group =
    Instrument.Group(context.getString(R.string.inclinometer), listOfInclinometer())
