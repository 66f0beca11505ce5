/*
 * Wraps the monitoring backend's HTTP endpoints as suspend functions (via withIOContext and await)
 * or as observables (via toObservable), and turns JSON responses into model objects. Every client
 * is derived from the injected OkHttpClient. The backend client adds the SystemCode and SecretKey
 * headers and a response interceptor. The authorized client then appends the access-token
 * interceptor. Constructing an instance also fills the shared companion JSON, which the
 * companion's response parsers depend on.
 */
package com.selrivex.datafly.data.backend

import com.selrivex.datafly.data.backend.models.CAuth
import com.selrivex.datafly.data.backend.models.DatumPoint
import com.selrivex.datafly.data.backend.models.Monitor
import com.selrivex.datafly.data.backend.models.Monitor4TS
import com.selrivex.datafly.data.backend.models.MonitoringPoint
import com.selrivex.datafly.data.backend.models.PlanningTask
import com.selrivex.datafly.data.backend.models.Project
import com.selrivex.datafly.data.backend.models.Task
import com.selrivex.datafly.data.backend.models.UserInfo
import com.selrivex.datafly.data.backend.models.WorkPlace
import com.selrivex.datafly.data.backend.models.ignorePolymorphicType
import com.selrivex.datafly.network.GET
import com.selrivex.datafly.network.POST
import com.selrivex.datafly.network.await
import com.selrivex.datafly.network.toObservable
import com.selrivex.datafly.util.lang.withIOContext

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

import org.json.JSONObject

class BackendApi(
    private val backend: BackendService,
    private val client: OkHttpClient,
    interceptor: AccessTokenInterceptor,
) {
    /**
     * Built once at construction, so the read timeout configured at that moment stays in force for
     * all authorized calls. The token interceptor is appended after the header and response
     * interceptors copied by newBuilder.
     */
    private val authClient = getBackendClient().newBuilder().addInterceptor(interceptor).build()

    /**
     * Must run before any parseXxxAs call, because JSON is lateinit and reading it earlier throws.
     */
    init {
        JSON = backend.json
    }

    // The backend address setting, when set, replaces the scheme, host and port of both URLs.
    private val apiUrl get() = Companion.apiUrl.atBackendAddress()
    private val apiUrl4TS get() = Companion.apiUrl4TS.atBackendAddress()

    private fun String.atBackendAddress(): String {
        val address = backend.retrieveBackendAddress().trim()
            .let { if (it.contains("://")) it else "http://$it" }.toHttpUrlOrNull() ?: return this
        return toHttpUrl().newBuilder().scheme(address.scheme).host(address.host)
            .port(address.port).build().toString()
    }

    /**
     * Each call builds a new client, so the current read-timeout and secret-key settings are read
     * at that moment. Login uses this client because no access token exists yet.
     */
    private fun getBackendClient(): OkHttpClient {
        return client.newBuilder()
            .readTimeout(backend.retrieveReadTimeout(), TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request()
                    .newBuilder()
                    .header("SystemCode", systemCode)
                    .header("SecretKey", backend.retrieveSecretKey())
                    .build()
                chain.proceed(request)
            }
            .addInterceptor(BackendResponseInterceptor(backend))
            .build()
    }

    /**
     * Decodes the "data" object of the login response as CAuth. A missing "data" object makes
     * JSONObject throw, and that exception reaches the caller.
     */
    suspend fun accessTokenByAccount(username: String, password: String) = withIOContext {
        getBackendClient().newCall(
            accessTokenByAccountRequest(username, password)
        ).await().parseDataObjectAs<CAuth>()
    }

    /**
     * Sent as a URL-encoded form, not JSON.
     */
    private fun accessTokenByAccountRequest(username: String, password: String) = POST(
        "$apiUrl/LoginByAccount",
        body = FormBody.Builder()
            .add("LoginName", username)
            .add("Password", password)
            .build()
    )

    suspend fun getUserInfo() = withIOContext {
        authClient.newCall(GET("$apiUrl/GetUserInfo"))
            .await().parseUserInfoStrAs()
    }

    /**
     * The body is read inside runCatching, so the returned text holds the Result form, for example
     * "200: Success(...)" or "500: Failure(...)", and the caller gets it as a string.
     */
    suspend fun postData(uploadData: Monitor) = withIOContext {
        authClient.newCall(postRequest(uploadData)).await().use { response ->
            "${response.code}: ${runCatching { response.body?.string() ?: "" }}"
        }
    }

    /**
     * Same endpoint and fields as postData, plus the raw file as a "files" part.
     */
    suspend fun postMeasurementDataWithRaw(
        uploadData: Monitor,
        file: File
    ) = withIOContext {
        authClient.newCall(uploadRequest(uploadData, file))
            .await().use { response ->
                "${response.code}: ${runCatching { response.body?.string() ?: "" }}"
            }
    }

    /**
     * PointsData is the JSON-encoded point list, passed through ignorePolymorphicType before being
     * sent as a plain form field.
     */
    private fun postRequest(uploadData: Monitor): Request {
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("ProjectID", uploadData.project_id)
            .addFormDataPart("WorkPointID", uploadData.work_point_id)
            .addFormDataPart("SurveyGroupID", uploadData.group_id)
            .addFormDataPart("PlanID", uploadData.plan_id)
            .addFormDataPart(
                "PointsData",
                ignorePolymorphicType(
                    backend.json.encodeToString(uploadData.monitor_data_list)
                ),
            )
            .addFormDataPart("MonitorDate", uploadData.monitor_date)
            .build()
        return POST("$apiUrl/AnalysisMonitorData", body = body)
    }

    /**
     * Mirrors postRequest field for field, so a field change must be made in both builders.
     */
    private fun uploadRequest(uploadData: Monitor, file: File): Request {
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("ProjectID", uploadData.project_id)
            .addFormDataPart("WorkPointID", uploadData.work_point_id)
            .addFormDataPart("SurveyGroupID", uploadData.group_id)
            .addFormDataPart("PlanID", uploadData.plan_id)
            .addFormDataPart(
                "PointsData",
                ignorePolymorphicType(
                    backend.json.encodeToString(uploadData.monitor_data_list)
                ),
            )
            .addFormDataPart("MonitorDate", uploadData.monitor_date)
            .addFormDataPart(
                "files",
                file.name,
                file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            )
            .build()
        return POST("$apiUrl/AnalysisMonitorData", body = body)
    }

    // Sent through the plain client, without the backend headers and access token
    suspend fun postLevelingData4TS(
        uploadData: Monitor4TS,
        file: File
    ) = withIOContext {
        client.newCall(uploadRequest4TS(uploadData, file)).await().use { response ->
            "${response.code}: ${runCatching { response.body?.string() ?: "" }}"
        }
    }

    /**
     * The project, survey-item and unit fields are constant strings. Only the collection time,
     * point list and file come from the arguments. Unlike the main upload, the point list is sent
     * without ignorePolymorphicType.
     */
    private fun uploadRequest4TS(uploadData: Monitor4TS, file: File): Request {
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("pro_code", "SH2021371A")
            .addFormDataPart("pro_name", "十八号线长江西路站环境监测")
            .addFormDataPart("survy_item", "建筑物沉降")
            .addFormDataPart("data_unit", "m")
            .addFormDataPart("collection_date", uploadData.collection_time)
            .addFormDataPart(
                "point_datas",
                backend.json.encodeToString(uploadData.monitor_data_list)
            )
            .addFormDataPart(
                "origin_data_file",
                file.name,
                file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            )
            .build()
        // apiUrl4TS already carries its query string, so nothing is appended to it.
        return POST(apiUrl4TS, body = body)
    }

    /**
     * Parses the response inline instead of using parseObjStrAs, but with the same double decode.
     * ProjectList is a string holding JSON and is decoded a second time into the list.
     */
    fun getProjects() = authClient.newCall(GET("$apiUrl/GetProjectList"))
        .toObservable().map { response ->
            response.use {
                val bodyStr = it.body?.string() ?: ""
                val projectListStr = JSONObject(bodyStr).getJSONObject("data").getString("ProjectList")
                backend.json.decodeFromString<List<Project>>(projectListStr)
            }
        }

    /**
     * formattedDate goes into the query string exactly as the caller passes it.
     */
    fun getTasks(formattedDate: String) =
        authClient.newCall(GET("$apiUrl/GetUserPlanGroup?PlanDate=$formattedDate"))
            .toObservable().map { response ->
                response.parseObjStrAs<List<Task>>("TaskList")
            }

    fun getSchedule() = authClient
        .newCall(GET("$apiUrl/GetPlanGroup"))
        .toObservable()
        .map { response ->
            response.parseObjStrAs<List<PlanningTask>>("TaskList")
        }

    fun getDatumPoints(id: String) = authClient
        .newCall(GET("$apiUrl/ControlPoint?ProjectID=$id"))
        .toObservable()
        .map { response ->
            response.parseObjStrAs<List<DatumPoint>>("ControlPointList")
        }

    /**
     * Coroutine counterpart that selects points by survey group alone. getMonitoringPoints instead
     * narrows by plan, group and work point.
     */
    suspend fun getMonitoringPointsWithCoroutine(groupId: String) = withIOContext {
        authClient.newCall(GET("$apiUrl/GetPointBySurveyGroup?GroupID=$groupId"))
            .await().parseObjStrAs<List<MonitoringPoint>>("PointList")
    }

    /**
     * Here "data" is itself the JSON array, so parseDataArrayAs is used rather than a named string
     * field.
     */
    fun getMonitoringPoints(task: Task) = authClient.newCall(
        GET("$apiUrl/GetPointsByPlan?PlanID=${task.plan_id}&GroupID=${task.group_id}&WorkPointID=${task.work_point_id}")
    ).toObservable().map { response ->
        response.parseDataArrayAs<List<MonitoringPoint>>()
    }

    fun getWorkPlace(id: String) = authClient.newCall(
        GET("$apiUrl/GetWorkPoint?WorkPointID=$id")
    ).toObservable().map { response ->
        response.parseObjStrAs<List<WorkPlace>>("WorkPointList")
    }

    companion object {
        /**
         * Set in BackendApi's init, so the inline parsers work only after one instance exists.
         */
        lateinit var JSON: Json

        private const val apiUrl = "http://10.1.24.122:8075/OutWebApi/api"
        private const val apiUrl4TS = "http://sync.example/api/Automation/DataSyncForCJ?token=YOUR_TOKEN_HERE"
        private const val systemCode = "Mobile"

        /**
         * Consumes and closes the response through use, so the body cannot be read again
         * afterwards. Use it for responses shaped {"data": {...}}, where the whole object is
         * decoded as T.
         */
        inline fun <reified T> Response.parseDataObjectAs(): T = use {
            val bodyStr = it.body?.string() ?: ""
            val json = JSONObject(bodyStr)
            val jsonData = json.getJSONObject("data").toString()
            JSON.decodeFromString<T>(jsonData)
        }

        /**
         * For responses shaped {"data": [...]}. getJSONArray throws if "data" is an object or
         * missing.
         */
        inline fun <reified T> Response.parseDataArrayAs(): T = use {
            val bodyStr = it.body?.string() ?: ""
            val json = JSONObject(bodyStr)
            val jsonData = json.getJSONArray("data").toString()
            JSON.decodeFromString<T>(jsonData)
        }

        /**
         * For responses where data.objName is a string containing JSON. For example,
         * {"data":{"TaskList":"[...]"}} yields the inner string "[...]", which is then decoded as
         * T.
         */
        inline fun <reified T> Response.parseObjStrAs(objName: String): T = use {
            val bodyStr = it.body?.string() ?: ""
            val json = JSONObject(bodyStr)
            val jsonData = json.getJSONObject("data").getString(objName)
            JSON.decodeFromString<T>(jsonData)
        }

        /**
         * The UserInfo field is double-encoded like the lists, so it goes through the same
         * string-then-decode path.
         */
        private fun Response.parseUserInfoStrAs(): UserInfo = parseObjStrAs("UserInfo")
    }
}
