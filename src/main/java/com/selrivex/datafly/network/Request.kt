/*
 * Builds OkHttp GET and POST requests with shared defaults: no extra headers, an empty form body
 * for POST, and a cache control accepting cached responses up to ten minutes old.
 */
package com.selrivex.datafly.network

import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Request
import okhttp3.RequestBody

private val DEFAULT_CACHE_CONTROL = CacheControl.Builder()
  .maxAge(10, TimeUnit.MINUTES).build()

private val DEFAULT_HEADERS = Headers.Builder().build()

private val DEFAULT_BODY = FormBody.Builder().build()

fun GET(
  url: String,
  headers: Headers = DEFAULT_HEADERS,
  cache: CacheControl = DEFAULT_CACHE_CONTROL
): Request {
  return Request.Builder().url(url).headers(headers).cacheControl(cache).build()
}

fun POST(
  url: String,
  headers: Headers = DEFAULT_HEADERS,
  body: RequestBody = DEFAULT_BODY,
  cache: CacheControl = DEFAULT_CACHE_CONTROL
): Request {
  // With the default empty form body, the request is still sent as a POST, just without any
  // fields.
  return Request.Builder().url(url)
    .post(body).headers(headers).cacheControl(cache).build()
}
