/*
 * Registers the application-wide objects in a Toothpick module, each as one ready instance, so
 * every injection receives the same object.
 */
package com.selrivex.datafly

import android.app.Application
import android.content.Context
import com.selrivex.datafly.data.preference.PreferencesHelper
import com.selrivex.datafly.network.NetworkHelper
import kotlinx.serialization.json.Json
import toothpick.config.Module
import toothpick.ktp.binding.bind

/**
 * App-wide bindings. App installs this module in the root scope, where the generated factories of
 * the singletons (PreferencesHelper, TaskSingleton, UploadingSingleton) resolve their dependencies;
 * every other scope is below it and sees these bindings too.
 */
class AppModule(app: Application) : Module() {
    init {
        bind<Application>().toInstance(app)
        // Both Application and Context resolve to the same application object, never to an
        // Activity.
        bind<Context>().toInstance(app)
        // Unknown keys from the backend are skipped. The class discriminator stays the default
        // "type", which ignorePolymorphicType strips from uploaded point data.
        bind<Json>().toInstance(Json { ignoreUnknownKeys = true })
        // These helpers are built once, when the module is constructed, not at first injection.
        bind<PreferencesHelper>().toInstance(PreferencesHelper(app))
        bind<NetworkHelper>().toInstance(NetworkHelper(app))
    }
}
