/*
 * Wraps the backend API with login state kept in preferences and in an access-token interceptor. A
 * successful login passes the token to the interceptor and stores the credentials. Logout clears
 * the token and resets the interceptor. The upload methods catch every Throwable and return null
 * on success or an error message on failure.
 */
package com.selrivex.datafly.data.backend

import com.selrivex.datafly.data.backend.models.CAuth
import com.selrivex.datafly.data.backend.models.Monitor
import com.selrivex.datafly.data.backend.models.Monitor4TS
import com.selrivex.datafly.data.backend.models.MonitoringPoint
import com.selrivex.datafly.data.backend.models.UserInfo
import com.selrivex.datafly.data.preference.PreferencesHelper
import com.selrivex.datafly.network.NetworkHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import toothpick.InjectConstructor

@InjectConstructor
class BackendService(
    private val preferences: PreferencesHelper,
    private val networkService: NetworkHelper,
    val json: Json
) {
    /**
     * The getter reads networkService.client on every access, but the lazy api captures whichever
     * client it sees on its first use.
     */
    private val client: OkHttpClient
        get() = networkService.client

    /**
     * Created once and handed to api, so each newAuth call here changes the same interceptor the
     * api requests use.
     */
    private val interceptor by lazy { AccessTokenInterceptor(this) }

    val api by lazy { BackendApi(this, client, interceptor) }

    fun retrieveReadTimeout(): Long {
        return preferences.readTimeout().get().toLong()
    }

    /**
     * Any failure returns null and passes the message to the callback, or an empty string if there
     * is none.
     */
    suspend fun userInfo(exCallback: ((String) -> Unit)?): UserInfo? {
        return try {
            api.getUserInfo()
        } catch (e: Throwable) {
            println(e.message)
            exCallback?.invoke(e.message ?: "")
            null
        }
    }

    fun retrieveBackendAddress(): String {
        return preferences.backendAddress().get()
    }

    fun retrieveSecretKey(): String {
        return preferences.secretKey().get()
    }

    /**
     * An empty string signals success. If accessTokenByAccount throws, nothing has been saved yet,
     * and logout still clears any earlier credentials and token.
     */
    suspend fun login(username: String, password: String): String? {
        return try {
            val auth = api.accessTokenByAccount(username, password)
            interceptor.newAuth(auth)
            preferences.setAccountCredentials(username, password)
            ""
        } catch (e: Throwable) {
            logout()
            e.message
        }
    }

    /**
     * A null cAuth is stored as the JSON text null, which restoreToken then fails to decode as
     * CAuth and reports as null.
     */
    fun saveToken(cAuth: CAuth?) {
        preferences.backendToken().set(json.encodeToString(cAuth))
    }

    /**
     * Any read or parse failure, including a missing or malformed token, yields null instead of an
     * exception.
     */
    fun restoreToken(): CAuth? {
        return try {
            val tokenString = preferences.backendToken().get()
            Json.decodeFromString<CAuth>(tokenString)
        } catch (e: Exception) {
            null
        }
    }

    fun logout() {
        preferences.setAccountCredentials("", "")
        preferences.backendToken().delete()
        interceptor.newAuth(null)
    }

    /**
     * Unlike logout, this keeps the stored username and deletes only the password and the token.
     */
    fun logoutWithoutClearAccount() {
        preferences.password().delete()
        preferences.backendToken().delete()
        interceptor.newAuth(null)
    }

    suspend fun queryMonitoringPoints(groupId: String): List<MonitoringPoint> = api.getMonitoringPointsWithCoroutine(groupId)

    /**
     * Callers should treat null as success. On failure the message falls back to "Unknown error".
     */
    suspend fun uploadMeasurementData(uploadData: Monitor): String? {
        return try {
            val result = api.postData(uploadData)
            println(result)
            null
        } catch (e: Throwable) {
            println("uploadMeasurementData(), ${e.message}")
            e.message ?: "Unknown error"
        }
    }

    suspend fun uploadInclinometerData(uploadData: Monitor, file: File): String? {
        return try {
            val result = api.postMeasurementDataWithRaw(uploadData, file)
            println(result)
            null
        } catch (e: Throwable) {
            println("uploadInclinometerData(), ${e.message}")
            e.message ?: "Unknown error"
        }
    }

    suspend fun uploadLevelingData(uploadData: Monitor, file: File): String? {
        return try {
            val result = api.postMeasurementDataWithRaw(uploadData, file)
            println(result)
            null
        } catch (e: Throwable) {
            println("uploadLevelingData(), ${e.message}")
            e.message ?: "Unknown error"
        }
    }

    suspend fun uploadLevelingData4TS(uploadData: List<Monitor4TS.MonitorData>, file: File): String? {
        return try {
            // The timestamp is the file's last-modified time, formatted in the device's default
            // time zone. The locale only affects the formatting symbols.
            val ts = Monitor4TS(uploadData, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(file.lastModified())))
            val result = api.postLevelingData4TS(ts, file)
            println(result)
            null
        } catch (e: Throwable) {
            println("uploadLevelingData4TS(), ${e.message}")
            e.message ?: "Unknown error"
        }
    }

    companion object {
        val MONITOR_DATA = listOf(
            Monitor4TS.MonitorData("F32", 4.19212),
            Monitor4TS.MonitorData("F33", 4.18813),
            Monitor4TS.MonitorData("F34", 4.22529),
            Monitor4TS.MonitorData("F35", 4.21983),
            Monitor4TS.MonitorData("F48", 4.49416),
            Monitor4TS.MonitorData("F49", 4.48517),
            Monitor4TS.MonitorData("F50", 4.46071),
            Monitor4TS.MonitorData("F51", 4.46964)
        )
    }
    /**
     * Output follows MONITOR_DATA order, not input order, and names missing from datData are
     * dropped. For example, given F49 a, F32 b, F49 c and X, the result is F32 b, then F49 a.
     */
    fun matchUploadData4TS(datData: List<Monitor4TS.MonitorData>): List<Monitor4TS.MonitorData> {
        val result = mutableListOf<Monitor4TS.MonitorData>()
        MONITOR_DATA.forEach { m ->
            // only the first entry with a matching name is taken
            for (d in datData) {
                if (d.name == m.name) {
                    result.add(d)
                    break
                }
            }
        }
        return result
    }
}
