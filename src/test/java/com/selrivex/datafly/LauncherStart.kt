/*
 * Shared Robolectric helpers: they start MainActivity the way a launcher does, reach the home
 * screen's private router by reflection, gather visible texts, and register SerialService so bind
 * calls connect. They keep no state, and each call reads the current application.
 */
package com.selrivex.datafly

import android.content.ComponentName
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bluelinelabs.conductor.Router
import com.selrivex.datafly.data.serial.SerialService
import com.selrivex.datafly.ui.MainActivity
import com.selrivex.datafly.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * MainActivity as a launcher starts it: the package's MAIN/LAUNCHER intent (it names MainActivity),
 * the activity set up. The caller idles the main looper.
 */
fun launchFromLauncher(): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    // Checks that the manifest's launcher entry names MainActivity, because the controller below
    // is built for that class whatever the intent's component says.
    assertEquals(MainActivity::class.java.name, launcher.component!!.className)
    // setup runs create, start, postCreate, resume and visible, which leaves the activity on
    // screen.
    return Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
}

/** The router of the home screen (HomeActivity keeps it private). */
fun routerOf(activity: MainActivity): Router =
    HomeActivity::class.java.getDeclaredField("router").apply { isAccessible = true }.get(activity) as Router

/** The texts of the visible text views under [view]. */
fun textsOnScreen(view: View): List<String> =
    if (view.visibility != View.VISIBLE) emptyList()
    else if (view is ViewGroup) (0 until view.childCount).flatMap { textsOnScreen(view.getChildAt(it)) }
    else if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString())
    else emptyList()

/** The system's side of bindService: the app's SerialService, bound under its own name. */
fun bindSerialService() {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.setupService(SerialService::class.java)
    // onBind(null) is called once here; every later bindService for this component gets that same
    // binder from the shadow application.
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SerialService::class.java), service.onBind(null))
}
