/*
 * Stand-in for the outside servers the app talks to over HTTP: the survey backend
 * (.../OutWebApi/api/..., see data/backend/BackendApi), the sync platform (DataSyncForCJ) and the
 * update folder of data/updater/AppUpdateChecker (/apk/latest/output-metadata.json).
 * A plain HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1 and an ephemeral port,
 * serving what its data file holds (users, plan groups, tasks by date, work points, monitoring
 * points, control points, the latest build).
 */
package com.selrivex.datafly.stub.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import okhttp3.MultipartReader
import okio.buffer
import okio.source

class BackendStandIn(data: InputStream) {

    /** One multipart upload as received: its path, text fields and file parts (name → file). */
    class Upload(val path: String, val fields: Map<String, String>, val files: Map<String, UploadedFile>)
    class UploadedFile(val filename: String, val bytes: ByteArray)

    private class Session(val userId: String, val expiresAt: Long)

    /** What it serves, from its data file; a test may change it as the backend's data changes. */
    @Volatile var data: JsonObject = Json.parseToJsonElement(data.reader().readText()).jsonObject
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val sessions = java.util.concurrent.ConcurrentHashMap<String, Session>()

    /** Every request received, as "METHOD /path?query". */
    val calls: MutableList<String> = CopyOnWriteArrayList()
    /** Uploads to AnalysisMonitorData and to the sync URL, in arrival order. */
    val uploads: MutableList<Upload> = CopyOnWriteArrayList()

    val port: Int get() = server.address.port
    /** The value for the app's backend-address setting (pref_backend_address). */
    val address: String get() = "http://127.0.0.1:$port"
    /** The secret key (pref_secret_key) the server accepts. */
    val secretKey: String get() = str(data, "SecretKey")

    fun start(): BackendStandIn = apply {
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    /** The folder's output-metadata.json (the latest build); a test may publish another. */
    @Volatile var latest: String = this.data["Update"].toString()

    /** Makes every issued token expired, as the backend does once expires_in has passed. */
    fun expireTokens() = sessions.replaceAll { _, s -> Session(s.userId, 0) }

    private fun handle(ex: HttpExchange) {
        val uri = ex.requestURI
        calls += "${ex.requestMethod} ${uri.rawPath}${uri.rawQuery?.let { "?$it" } ?: ""}"
        val query = form(uri.rawQuery)
        val path = uri.path
        try {
            when {
                path == "/apk/latest/output-metadata.json" -> send(ex, 200, latest)
                path.endsWith("/DataSyncForCJ") -> {
                    if (query["token"] != str(data, "SyncToken")) return send(ex, 401, """{"code":"401","msg":"token"}""")
                    uploads += multipart(ex, path)
                    send(ex, 200, """{"code":"200","msg":"ok"}""")
                }
                path.startsWith("/OutWebApi/api/") -> api(ex, path.removePrefix("/OutWebApi/api/"), query)
                else -> send(ex, 404, "")
            }
        } catch (e: Exception) {
            // The backend's unhandled exception: HTTP 500 with its message.
            send(ex, 500, buildJsonObject {
                put("Message", "An error has occurred.")
                put("ExceptionMessage", e.toString())
            }.toString())
        }
    }

    private fun api(ex: HttpExchange, name: String, query: Map<String, String>) {
        val h = ex.requestHeaders
        if (h.getFirst("SystemCode") != "Mobile" || h.getFirst("SecretKey") != secretKey) {
            return code(ex, "403", "SecretKey无效")
        }
        if (name == "LoginByAccount" && ex.requestMethod == "POST") {
            val f = form(ex.requestBody.reader().readText())
            val user = list("Users").firstOrNull {
                str(it, "LoginName") == f["LoginName"] && str(it, "Password") == f["Password"]
            } ?: return code(ex, "401", "用户名或密码错误")
            val token = UUID.randomUUID().toString()
            val expiresIn = data["ExpiresIn"]!!.jsonPrimitive.long
            sessions[token] = Session(str(user, "ID"), System.currentTimeMillis() / 1000 + expiresIn)
            return ok(ex, buildJsonObject { put("Token", token); put("expires_in", expiresIn) })
        }
        val session = sessions[h.getFirst("Token") ?: ""]
            ?: return code(ex, "401", "Token无效")
        if (session.expiresAt < System.currentTimeMillis() / 1000) return code(ex, "401", "Token已过期")
        val user = list("Users").first { str(it, "ID") == session.userId }
        fun mine(key: String) = list(key).filter { str(it, "Duty") == session.userId }
        when (name) {
            "GetUserInfo" -> ok(ex, obj("UserInfo", JsonObject(user - "Password")))
            "GetPlanGroup" -> ok(ex, obj("TaskList", JsonArray(mine("PlanGroups"))))
            "GetUserPlanGroup" -> {
                val date = java.time.LocalDate.parse(query["PlanDate"] ?: "").toString()
                ok(ex, obj("TaskList", JsonArray(mine("Tasks").filter { planDate(it) == date })))
            }
            "GetWorkPoint" -> ok(ex, obj("WorkPointList",
                JsonArray(list("WorkPoints").filter { str(it, "ID") == query["WorkPointID"] })))
            "GetPointsByPlan" -> ok(ex, JsonArray(list("Points").filter {
                str(it, "GroupID") == query["GroupID"] && str(it, "WorkPointID") == query["WorkPointID"]
            }))
            "GetPointBySurveyGroup" -> ok(ex, obj("PointList",
                JsonArray(list("Points").filter { str(it, "GroupID") == query["GroupID"] })))
            "ControlPoint" -> ok(ex, obj("ControlPointList",
                JsonArray(list("ControlPoints").filter { str(it, "ProjectID") == query["ProjectID"] })))
            "AnalysisMonitorData" -> {
                val upload = multipart(ex, name)
                for (field in listOf("ProjectID", "WorkPointID", "SurveyGroupID", "PlanID", "PointsData", "MonitorDate")) {
                    if (upload.fields[field].isNullOrEmpty()) return code(ex, "400", "缺少参数$field")
                }
                Json.parseToJsonElement(upload.fields["PointsData"]!!).jsonArray
                uploads += upload
                ok(ex, JsonNull)
            }
            else -> send(ex, 404, "")
        }
    }

    private fun multipart(ex: HttpExchange, path: String): Upload {
        val boundary = ex.requestHeaders.getFirst("Content-Type")!!.substringAfter("boundary=")
        val fields = LinkedHashMap<String, String>()
        val files = LinkedHashMap<String, UploadedFile>()
        MultipartReader(ex.requestBody.source().buffer(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"] ?: ""
                val name = Regex("name=\"([^\"]*)\"").find(disposition)!!.groupValues[1]
                val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                if (filename != null) files[name] = UploadedFile(filename, part.body.readByteArray())
                else fields[name] = part.body.readUtf8()
            }
        }
        return Upload(path, fields, files)
    }

    /** A task's PlanDate: yyyy-MM-dd, or a number of days from today (so data stays near "now"). */
    private fun planDate(o: JsonObject) =
        str(o, "PlanDate").let { d -> d.toLongOrNull()?.let { java.time.LocalDate.now().plusDays(it).toString() } ?: d }

    private fun list(key: String): List<JsonObject> = data[key]?.jsonArray?.map { it.jsonObject } ?: emptyList()
    private fun str(o: JsonObject, key: String) = (o[key] as? JsonPrimitive)?.content ?: ""
    private fun obj(key: String, value: JsonElement) = JsonObject(mapOf(key to value))

    private fun form(s: String?): Map<String, String> = (s ?: "").split('&').filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

    /** A refusal the backend gives as HTTP 200 with its own code and message in the body. */
    private fun code(ex: HttpExchange, code: String, msg: String) =
        send(ex, 200, buildJsonObject { put("code", code); put("msg", msg); put("data", JsonNull) }.toString())

    private fun ok(ex: HttpExchange, data: JsonElement) =
        send(ex, 200, JsonObject(mapOf("code" to JsonPrimitive("200"), "msg" to JsonPrimitive("成功"), "data" to data)).toString())

    private fun send(ex: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }

    companion object {
        /** Starts a server on the data file at src/test/resources/backend/backend.json. */
        fun startWithTestData(): BackendStandIn =
            BackendStandIn(BackendStandIn::class.java.getResourceAsStream("/backend/backend.json")!!).start()
    }
}
