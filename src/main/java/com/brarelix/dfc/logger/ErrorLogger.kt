package com.brarelix.dfc.logger

import android.util.Log

internal object ErrorLogger {

    /**
     * Simple Error Logger.
     */
    internal fun logError(message: String, error: Throwable?) {
        // Only the throwable's message is logged; the stack trace is dropped.
        Log.e("DocumentFileCompat", "$message: ${error?.message}")
    }
}
