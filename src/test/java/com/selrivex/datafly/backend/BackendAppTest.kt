package com.selrivex.datafly.backend

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.bluelinelabs.conductor.Controller
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selrivex.datafly.App
import com.selrivex.datafly.R
import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.data.preference.PreferenceKeys
import com.selrivex.datafly.launchFromLauncher
import com.selrivex.datafly.network.NetworkHelper
import com.selrivex.datafly.routerOf
import com.selrivex.datafly.textsOnScreen
import com.selrivex.datafly.stub.backend.BackendStandIn
import com.selrivex.datafly.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import toothpick.Toothpick

/**
 * The app from its launcher start against the backend stand-in (BackendStandIn on the test data
 * src/test/resources/backend/backend.json). Before each test the server runs and the app's
 * settings point at it: pref_backend_address = server.address, pref_secret_key = server.secretKey
 * (144 characters). [logIn] logs in through the app's BackendService, as the login screen does.
 */
abstract class BackendAppTest {
    lateinit var server: BackendStandIn
    /**
     * Null until launch is called; stopAll ends the activity only if one was started.
     */
    var controller: ActivityController<MainActivity>? = null
    val app get() = RuntimeEnvironment.getApplication() as App
    val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    val activity get() = controller!!.get()
    val router get() = routerOf(activity)
    val top: Controller? get() = router.backstack.lastOrNull()?.controller

    @Before
    fun startBackend() {
        server = BackendStandIn.startWithTestData()
        prefs.edit().putString(PreferenceKeys.backendAddress, server.address)
            .putString(PreferenceKeys.secretKey, server.secretKey).commit()
    }

    @After
    fun stopAll() {
        // Teardown runs in the order activity, Toothpick, server; resetting Toothpick drops the
        // root scope's instances, so the next test's openRootScope builds a new BackendService and
        // NetworkHelper.
        controller?.pause()?.stop()?.destroy()
        Toothpick.reset()
        server.stop()
    }

    /**
     * Returns whatever BackendService.login returns; callers compare it with an empty string for
     * success or with a message for refusal.
     */
    fun logIn(user: String = "zhang", password: String = "pw123") = runBlocking {
        Toothpick.openRootScope().getInstance(BackendService::class.java).login(user, password)
    }

    /**
     * AppUpdateChecker asks https://files.example/...: the app's one OkHttpClient (NetworkHelper in
     * the root scope) is given an interceptor that sends that host to the stand-in instead.
     */
    fun reachFilesExampleAtStandIn() {
        val network = Toothpick.openRootScope().getInstance(NetworkHelper::class.java)
        val client = network.client.newBuilder().addInterceptor { chain ->
            val url = chain.request().url
            chain.proceed(if (url.host != "files.example") chain.request() else chain.request().newBuilder()
                .url(url.newBuilder().scheme("http").host("127.0.0.1").port(server.port).build()).build())
        }.build()
        // Swaps the private client field by reflection, so only code that reads network.client
        // afterwards sees the redirect.
        NetworkHelper::class.java.getDeclaredField("client").apply { isAccessible = true }.set(network, client)
    }

    fun launch(): MainActivity {
        controller = launchFromLauncher()
        idle()
        return activity
    }

    /** The dialog shown last (framework, AppCompat/Material or MaterialDialog). */
    fun <T : android.app.Dialog> lastDialog(): T = @Suppress("UNCHECKED_CAST") (org.robolectric.shadows.ShadowDialog.getLatestDialog() as T)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (background calls to the server answer meanwhile). */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        // A wall-clock budget of 10 seconds, because the server answers on real background threads
        // that the paused looper does not drive.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Advances the paused looper's clock by 100 ms and runs whatever became due, so
            // delayed posts fire.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what; calls ${server.calls}; screen ${texts()}")
            Thread.sleep(20)
        }
    }

    fun tab(id: Int) {
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = id
        idle()
        // The bottom navigation tags the root controller with the menu item id as a string, so
        // this checks that the switch took effect.
        assertEquals(id.toString(), router.backstack.first().tag())
    }

    fun texts(view: View = activity.window.decorView): List<String> = textsOnScreen(view)

    private fun find(view: View, text: String): View? =
        if (view.visibility != View.VISIBLE) null
        else if (view is TextView && view.text.toString() == text) view
        else if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else null

    /** Taps the shown text (its nearest clickable ancestor), as a user would. */
    fun tap(text: String) {
        // fail throws, so the cast to Nothing is there only for the type checker.
        var v: View? = find(activity.window.decorView, text) ?: fail("no \"$text\" in ${texts()}") as Nothing
        // Climbs from the matched text view to its first clickable ancestor, as a touch on a list
        // row would.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        idle()
    }
}
