/*
 * Two outcomes of an update check: a newer build with its name, code and download link, or none.
 */
package com.selrivex.datafly.data.updater

/**
 * The answer of [AppUpdateChecker.checkForUpdate].
 */
sealed class AppUpdateResult {

    /**
     * The server offers a build with a higher version code than this one.
     */
    data class NewUpdate(
        val versionName: String,
        val versionCode: Int,
        val downloadLink: String
    ) : AppUpdateResult()

    object NoNewUpdate : AppUpdateResult()
}
