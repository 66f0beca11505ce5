/*
 * Conductor helpers for fade transactions, browser links and permission requests.
 */
package com.selrivex.datafly.ui.base.controller

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import timber.log.Timber

/**
 * Wraps the controller in a transaction that fades the new view in, on push and on pop.
 */
fun Controller.withFadeTransaction(): RouterTransaction {
    // Each direction gets its own handler instance, but both fade the incoming view the same way.
    return RouterTransaction.with(this)
        .pushChangeHandler(OneWayFadeChangeHandler())
        .popChangeHandler(OneWayFadeChangeHandler())
}

/**
 * Opens [url] in the browser; does nothing without an activity or a browser.
 */
fun Controller.openInBrowser(url: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        // A missing browser is logged and not rethrown, so the screen stays as it was.
        Timber.e(e)
    }
}

/**
 * Requests only the permissions not granted yet, and only while the controller has an activity;
 * the result comes to onRequestPermissionsResult with [requestCode].
 */
fun Controller.requestPermissionsSafe(permissions: Array<String>, requestCode: Int) {
    val activity = activity ?: return
    // Only permissions not yet granted are kept: with CAMERA already granted, asking for CAMERA
    // and RECORD_AUDIO requests only RECORD_AUDIO.
    val missing = permissions.filter {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
    }
    // If all are already granted, nothing is requested, and onRequestPermissionsResult is not
    // called for this code.
    if (missing.isNotEmpty()) {
        requestPermissions(missing.toTypedArray(), requestCode)
    }
}
