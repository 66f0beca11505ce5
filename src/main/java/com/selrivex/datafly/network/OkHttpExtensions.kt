/*
 * Adapts an OkHttp Call to a suspending function and to an RxJava Observable. Both adapters pass a
 * response through checkSuccessful, so non-2xx responses arrive as errors. Cancelling the
 * coroutine or disposing the subscription cancels the HTTP call.
 */
package com.selrivex.datafly.network

import io.reactivex.Observable
import java.io.IOException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * A response that is not 2xx is closed and turned into an error carrying its message, so callers
 * only ever parse the body of a successful response.
 */
private fun Response.checkSuccessful(): Response {
    // A failed response is closed here because the caller never gets it, and its body and
    // connection must still be released.
    if (!isSuccessful) {
        close()
        // The HTTP reason phrase may be empty; a 404 without one becomes "HTTP error 404".
        throw IOException(message.ifEmpty { "HTTP error $code" })
    }
    return this
}

/**
 * Runs the call without blocking and resumes with its response; cancelling the coroutine cancels
 * the call.
 */
suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {
            // runCatching turns the IOException from checkSuccessful into a failed Result, so a
            // non-2xx response resumes the coroutine with an exception. A successful response must
            // be closed by the caller.
            continuation.resumeWith(runCatching { response.checkSuccessful() })
        }

        override fun onFailure(call: Call, e: IOException) {
            // A call cancelled with the coroutine reports nothing more.
            if (!continuation.isCancelled) continuation.resumeWithException(e)
        }
    })
    // Registered after enqueue; runCatching discards any exception thrown by cancel so that
    // cancellation itself cannot fail.
    continuation.invokeOnCancellation {
        runCatching { cancel() }
    }
}

/**
 * Emits the response once and completes. The call runs on the subscribing thread, each
 * subscription on a fresh copy of it; disposing cancels it.
 */
fun Call.toObservable(): Observable<Response> = Observable.create { emitter ->
    val call = clone()
    // Set before execute, so disposing while the call blocks cancels it and ends the wait.
    emitter.setCancellable { call.cancel() }
    try {
        // The subscriber receives an open response and must close it.
        val response = call.execute().checkSuccessful()
        emitter.onNext(response)
        emitter.onComplete()
    } catch (e: Throwable) {
        // After disposal the error has no subscriber and is dropped.
        if (!emitter.isDisposed) emitter.onError(e)
    }
}
