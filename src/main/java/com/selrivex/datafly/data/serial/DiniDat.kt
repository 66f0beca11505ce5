/*
 * Locates the DiNi .dat files in the app's dini folder. Every function goes through diniDatDir,
 * which creates the folder when needed, so a returned file's parent exists.
 */
package com.selrivex.datafly.data.serial

import android.content.Context
import com.selrivex.datafly.data.shared.appFilesDir
import java.io.File

private const val DINI_DAT_DIR = "dini"
private const val DAT_SUFFIX = ".dat"

/**
 * Local folder of the .dat files downloaded from the DiNi level (app's external files dir, or
 * filesDir when no external storage is mounted). Created when missing, so listFiles() never
 * returns null for it.
 */
fun diniDatDir(context: Context): File = appFilesDir(context, DINI_DAT_DIR)

/**
 * A .dat file of the local folder by its file name (as listed, e.g. "PROJ1.dat").
 */
fun diniDatFile(context: Context, datFilename: String): File = File(diniDatDir(context), datFilename)

/**
 * The extension compiles to the same JVM signature as diniDatFile(Context, String), so it needs
 * another JVM name.
 */
@JvmName("diniDatFileOf")
fun Context.diniDatFile(datFilename: String): File = diniDatFile(this, datFilename)

/**
 * The local .dat file that a project downloaded from the level is written to; an earlier download
 * of the same project is overwritten.
 */
fun Context.createDat(projectName: String): File {
    // For projectName PROJ1 this is PROJ1.dat inside the dini folder.
    val file = File(diniDatDir(this), projectName + DAT_SUFFIX)
    // An existing file is returned as it is.
    if (!file.exists()) file.createNewFile()
    return file
}
