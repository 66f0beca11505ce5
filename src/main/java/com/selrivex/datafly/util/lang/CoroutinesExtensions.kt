package com.selrivex.datafly.util.lang

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Launches [block] on the main thread in this scope, so it dies with the scope.
 */
fun CoroutineScope.launchUI(block: suspend CoroutineScope.() -> Unit): Job =
    launch(Dispatchers.Main, block = block)

/**
 * The plain form of [CoroutineScope.launchUI], for callers that pass the scope as an argument.
 */
@JvmName("launchUIIn")
fun launchUI(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
    scope.launchUI(block)

/**
 * Runs [block] on the IO dispatcher and returns its result to the caller's context.
 */
suspend fun <T> withIOContext(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.IO, block)
