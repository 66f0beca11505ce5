/*
 * Builds one OkHttpClient when the helper is created, with a disk cache and fixed timeouts. The
 * client is a public read-only property, so the same instance is handed to every caller.
 */
package com.selrivex.datafly.network

import android.content.Context
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient

/**
 * Holds the app's one OkHttpClient. Callers derive their own clients from it with newBuilder(),
 * so they share its connection pool and cache (BackendApi adds the backend headers, interceptors
 * and the read timeout from the preferences).
 */
class NetworkHelper(context: Context) {

    /**
     * The cache lives in a subfolder of the app's cache directory.
     */
    private val cacheDir = File(context.cacheDir, "network_cache")

    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes is the most the disk cache may hold.
     */
    private val cacheSize = 5L * 1024 * 1024 // 5 MiB

    /**
     * Connect and read timeouts are both 30 seconds unless a derived builder changes them.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .cache(Cache(cacheDir, cacheSize))
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
}
