/*
 * Fetches the release folder's build metadata over the network on the IO dispatcher and compares
 * its first element's versionCode with this build's. The Json given to the constructor decodes the
 * body into OutputMetadata. The result is either NewUpdate, with a link into the release folder,
 * or NoNewUpdate.
 */
package com.selrivex.datafly.data.updater

import com.selrivex.datafly.BuildConfig
import com.selrivex.datafly.network.GET
import com.selrivex.datafly.network.NetworkHelper
import com.selrivex.datafly.network.await
import com.selrivex.datafly.util.lang.withIOContext

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import okhttp3.CacheControl

/**
 * Checks the folder of the latest release build for a newer version. The folder holds the APK and
 * the output-metadata.json the Android build writes beside it; its versionCode is compared with
 * this build's.
 */
class AppUpdateChecker(
    private val network: NetworkHelper,
    private val json: Json
) {

    /**
     * Throws when the server can't be reached, answers with an error status or with no build.
     */
    suspend fun checkForUpdate(): AppUpdateResult = withIOContext {
        // The answer must be the server's current one, never a cached copy.
        val body = network.client.newCall(GET(URL_OUTPUT_METADATA, cache = CacheControl.FORCE_NETWORK))
            .await()
            .use { it.body?.string() ?: "" }
        // An empty body fails decoding, and an empty elements list makes first() throw
        // NoSuchElementException. Only the first element is looked at.
        val build = json.decodeFromString<OutputMetadata>(body).elements.first()

        // Strictly greater: an equal or lower versionCode means no update.
        if (build.versionCode > BuildConfig.VERSION_CODE) {
            // The link is the folder plus outputFile, so an outputFile of app-release.apk is
            // appended to it. A missing outputFile leaves the folder itself.
            AppUpdateResult.NewUpdate(build.versionName, build.versionCode, URL_LATEST_RELEASE + build.outputFile)
        } else {
            AppUpdateResult.NoNewUpdate
        }
    }

    @Serializable
    internal data class OutputMetadata(val elements: List<Element>)

    @Serializable
    internal data class Element(
        val versionCode: Int,
        val versionName: String = "",
        val outputFile: String = ""
    )

    companion object {
        /**
         * The folder the new-update dialog opens in the browser.
         */
        const val URL_LATEST_RELEASE = "https://files.example/apk/latest/"

        const val URL_OUTPUT_METADATA = URL_LATEST_RELEASE + "output-metadata.json"
    }
}
