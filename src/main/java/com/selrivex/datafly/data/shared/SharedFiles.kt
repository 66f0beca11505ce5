/*
 * Places the app's data files in named sub-directories of its files storage, preferring external
 * storage and falling back to internal. appFilesDir picks and creates the directory, and
 * appDataDir returns null when it still isn't a directory. The inclinometer helpers build on that
 * and keep file names inside their folder.
 */
package com.selrivex.datafly.data.shared

import android.content.Context
import java.io.File

/**
 * Sub-directory of the app's files dir holding the data files received from a Trimble total
 * station.
 */
private const val DIR_TRIM_TS = "trimble_ts"

/**
 * Sub-directory of the app's files dir holding the inclinometer CSV files saved on this device.
 */
private const val DIR_INCLINOMETER = "inclinometer"

/**
 * The directory of this name in the app's external files dir, or in the internal one when external
 * storage is not available. It is created when missing.
 */
fun appFilesDir(context: Context, name: String): File =
    (context.getExternalFilesDir(name) ?: File(context.filesDir, name)).apply { mkdirs() }

/**
 * [appFilesDir], or null when it can't be created.
 */
private fun appDataDir(context: Context, name: String): File? =
    appFilesDir(context, name).takeIf { it.isDirectory }

/**
 * Directory of the data files received from a Trimble total station, or null when it can't be
 * created.
 */
fun trimTSDataDir(context: Context): File? = appDataDir(context, DIR_TRIM_TS)

/**
 * Directory of the local inclinometer CSV files, or null when it can't be created.
 */
fun inclinometerDataDir(context: Context): File? = appDataDir(context, DIR_INCLINOMETER)

/**
 * The local inclinometer CSV file of this name. Only the last path segment of the name is used, so
 * the file always lies in [inclinometerDataDir].
 */
fun inclinometerDataFile(context: Context, fileName: String): File =
    File(inclinometerDataDir(context) ?: File(context.filesDir, DIR_INCLINOMETER), File(fileName).name)

/**
 * Creates (or empties) the local inclinometer CSV file of this name and returns it, ready for the
 * caller to write the CSV content. A file of the same name is replaced.
 */
fun createISCSV(context: Context, fileName: String): File {
    // A name like sub/data.csv becomes data.csv in the inclinometer folder, or in
    // filesDir/inclinometer when that folder couldn't be made.
    val file = inclinometerDataFile(context, fileName)
    // Created here because inclinometerDataFile does not create its fallback folder.
    file.parentFile?.mkdirs()
    // Writing zero bytes creates a missing file and truncates an existing one.
    file.writeBytes(ByteArray(0))
    return file
}
