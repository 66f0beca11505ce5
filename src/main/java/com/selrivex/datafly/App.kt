/*
 * Opens the Toothpick scopes when the Application is created.
 */
package com.selrivex.datafly

import android.app.Application
import toothpick.ktp.KTP

/**
 * APPLICATION INSTANCE
 * Includes initialization of the toothpick library
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()

        initializeToothpick()
    }

    private fun initializeToothpick() {
        // The app scope is a child of the root scope, so it sees AppModule's bindings.
        KTP.openRootScope()
            .installModules(AppModule(this))
            .openSubScope(AppConstants.APP_SCOPE)
            .inject(this)
    }
}
