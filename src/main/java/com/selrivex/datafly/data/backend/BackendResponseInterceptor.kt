/*
 * Rewrites backend responses so the HTTP status and message come from the codes carried in the
 * JSON body. For a 200 response whose body code is not "200", that code and msg replace the status
 * and message. A 500 response is decoded as an exception body whose exception message may itself
 * hold code/msg JSON. Each path reads the body once and attaches the same text as a new body, so
 * callers can still read it. Other statuses pass through unchanged.
 */
package com.selrivex.datafly.data.backend

import com.selrivex.datafly.util.common.toNumeric
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import timber.log.Timber

class BackendResponseInterceptor(backend: BackendService): Interceptor {
    private val json = backend.json

    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        when(response.code) {
            200 -> {
                response = parseCodeMsg(response)
            }
            500 -> {
                response = parse500Exception(response)
            }
        }
        return response
    }

    private fun parseCodeMsg(response: Response): Response {
        response.body!!.run {
            val bodyJsonStr = string()
            // If the body doesn't decode as CodeMsgBody, decodeFromString throws and the exception
            // leaves intercept uncaught.
            val codeMsgBody = json.decodeFromString<CodeMsgBody>(bodyJsonStr)
            response.apply {
                if (codeMsgBody.code == "200") {
                    // The original body was consumed while parsing, so hand a fresh one downstream
                    return newBuilder().body(bodyJsonStr.toResponseBody(body?.contentType())).build()
                }
                return newBuilder()
                    .body(bodyJsonStr.toResponseBody(body?.contentType()))
                    .code(codeMsgBody.code.toNumeric ?: 999)
                    .message(codeMsgBody.msg ?: "null")
                    .build()
            }
        }
    }

    private fun encounterThorny500Error(response: Response): Response {
        return response.newBuilder()
            .code(500)
            .message("Internal Server Error")
            .build()
    }

    private fun parse500Exception(response: Response): Response {
        val exceptionBody: ExceptionBody
        // This is declared outside the try so the catch can still attach whatever text was read
        // before a decode failure. It stays empty if reading the body itself failed.
        var bodyJsonStr = ""
        try {
            // Reading the body closes the response, so a fresh body with the text read is handed
            // downstream; any read or decode failure falls back to a plain 500.
            response.use {
                bodyJsonStr = it.body?.string() ?: ""
                exceptionBody = json.decodeFromString<ExceptionBody>(bodyJsonStr)
            }
        }
        catch (e: Exception) {
            Timber.e(e.message)
            return encounterThorny500Error(response.newBuilder()
                .body(bodyJsonStr.toResponseBody(response.body?.contentType())).build())
        }

        // exception_msg is tried as nested CodeMsgBody JSON. If it is plain text, decoding fails
        // and the result is status 999 with the raw exception message as the reason.
        val exceptionCodeMsgBody: CodeMsgBody? = try {
            json.decodeFromString<CodeMsgBody?>(exceptionBody.exception_msg)
        } catch (e: Exception) {
            Timber.e(e.message)
            null
        }

        return response.newBuilder()
            .body(bodyJsonStr.toResponseBody(response.body?.contentType()))
            .code(exceptionCodeMsgBody?.code?.toNumeric ?: 999)
            .message(exceptionCodeMsgBody?.msg ?: exceptionBody.exception_msg)
            .build()
    }

    @Serializable
    internal data class CodeMsgBody(
        val code: String,
        val msg: String?,
    )

    @Serializable
    internal data class ExceptionBody(
        @JsonNames("Message")
        val message: String,
        @JsonNames("ExceptionMessage")
        val exception_msg: String
    )
}
