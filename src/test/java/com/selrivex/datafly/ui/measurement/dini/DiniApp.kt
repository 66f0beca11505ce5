/*
 * A test harness that runs the app with a DiNi level paired through Robolectric's Bluetooth
 * shadows. A test prepares the instrument with levelWith, grants Bluetooth and calls
 * plugInstrument before the app opens its socket. It then launches and drives the screens with
 * tap, row and waitFor. close must run afterwards to unplug the instrument, destroy the activity
 * and reset Toothpick. The screen helpers walk the window's view tree and see only views that are
 * shown.
 */
package com.selrivex.datafly.ui.measurement.dini

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Router
import androidx.viewpager.widget.ViewPager
import com.selrivex.datafly.App
import com.selrivex.datafly.R
import com.selrivex.datafly.bindSerialService
import com.selrivex.datafly.launchFromLauncher
import com.selrivex.datafly.routerOf
import com.selrivex.datafly.data.serial.diniDatDir
import com.selrivex.datafly.ui.measurement.dini.step3.DataBrowseController
import com.selrivex.datafly.stub.dini.DiniInstrument
import com.selrivex.datafly.ui.MainActivity
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import toothpick.Toothpick
import java.io.File
import java.util.UUID

/**
 * The app under Robolectric with the DiNi level paired over the shadow Bluetooth stack: start from
 * the launcher intent, look at the screen, tap, wait for the serial link.
 */
class DiniApp {
    val app = RuntimeEnvironment.getApplication() as App
    val adapter: BluetoothAdapter =
        (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    lateinit var controller: ActivityController<MainActivity>
    /**
     * Valid only after launch has set controller.
     */
    val activity: MainActivity get() = controller.get()

    /** The level: a paired device, and the instrument answering on its socket. */
    val level: BluetoothDevice = device(LEVEL_ADDRESS, LEVEL_NAME)

    /** A device as the Bluetooth stack knows it (getRemoteDevice gives this one): name and class. */
    fun device(address: String, name: String): BluetoothDevice =
        adapter.getRemoteDevice(address).also {
            shadowOf(it).setName(name)
            // BluetoothClass has no public constructor, so it is built by reflection with the
            // uncategorized major class.
            shadowOf(it).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass::class.java,
                ReflectionHelpers.ClassParameter.from(Int::class.java, BluetoothClass.Device.Major.UNCATEGORIZED)))
        }
    lateinit var instrument: DiniInstrument

    /** Projects on the level: copies of test .dat files under the names given. */
    fun levelWith(vararg projects: Pair<String, String>, dir: File): DiniInstrument {
        // Each project is copied from src/test/resources/dini into dir as <name>.dat. Existing
        // files are overwritten.
        dir.mkdirs()
        instrument = DiniInstrument(projects.map { (name, res) ->
            File(dir, "$name.dat").also { File("src/test/resources/dini/$res").copyTo(it, true) }
        })
        // Also kept in instrument, which plugInstrument and close use.
        return instrument
    }

    fun grantBluetooth() = shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)

    /** Puts the instrument at the far end of the next socket the app opens to the level. */
    fun plugInstrument() {
        // Resets the shadow device state so the socket created next is a new one.
        ShadowBluetoothDevice.reset()
        val socket = level.createRfcommSocketToServiceRecord(SPP)
        // The instrument reads what the app writes to the socket and feeds what the app reads from
        // it.
        instrument.serve(shadowOf(socket).outputStreamSink, shadowOf(socket).inputStreamFeeder)
    }

    fun launch(): MainActivity {
        // The serial service is bound before the activity starts.
        bindSerialService()
        controller = launchFromLauncher()
        idle()
        return activity
    }

    /**
     * Lets a teardown skip close when the test never launched.
     */
    val isLaunched get() = ::controller.isInitialized

    fun close() {
        // instrument exists only if levelWith ran.
        if (::instrument.isInitialized) instrument.unplug()
        controller.pause().stop().destroy()
        Toothpick.reset()
    }

    val router: Router get() = routerOf(activity)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (the link and file writer run on their threads). */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            // Both calls run the main looper. The loop repeats every 20 ms for up to ten seconds.
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
        // The failure message includes the screen's texts and the last toast, which shows where
        // the flow stopped.
        fail("timed out waiting for $what; screen: ${texts()}; toast: ${ShadowToast.getTextOfLatestToast()}")
    }

    /**
     * Collects texts depth first in child order, leaving out hidden views and blank TextViews. An
     * EditText is a TextView, so its text is collected too.
     */
    fun texts(view: View = activity.window.decorView): List<String> =
        if (!view.isShown) emptyList()
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString())
        else emptyList()

    /**
     * Returns the first shown TextView, in depth-first order, whose text equals text exactly, or
     * null.
     */
    fun find(text: String, view: View = activity.window.decorView): View? =
        if (!view.isShown) null
        else if (view is TextView && view.text.toString() == text) view
        else if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { find(text, view.getChildAt(it)) }
        else null

    /**
     * Returns the first EditText under view. A subtree without one throws, and runCatching turns
     * that into null. If every child fails, firstNotNullOf throws, so a missing field shows up as
     * an exception.
     */
    fun findEdit(view: View): EditText = if (view is EditText) view
        else (0 until (view as ViewGroup).childCount).firstNotNullOf { i ->
            (view.getChildAt(i) as? ViewGroup ?: view.getChildAt(i) as? EditText)?.let { runCatching { findEdit(it) }.getOrNull() }
        }

    /** The list row showing [text]. */
    fun row(text: String): View {
        // The text must sit inside a RecyclerView item. The loop climbs parents until it reaches
        // the view whose parent is the RecyclerView.
        var v = find(text) ?: throw AssertionError("no \"$text\" on screen: ${texts()}")
        while ((v.parent as? View) !is RecyclerView) v = v.parent as View
        return v
    }

    /** Taps the view showing [text] (inside [root]), or the list row that holds it. */
    fun tap(text: String, row: Boolean = false, root: View = activity.window.decorView) {
        // With row set, the search runs over the whole window rather than root.
        val v = if (row) row(text)
        else find(text, root) ?: throw AssertionError("no \"$text\" on screen: ${texts()}")
        v.performClick()
        idle()
    }

    /** Home → measurement tab → the DiNi card. */
    fun openDini(): DiniController {
        launch()
        tap("Trimble DiNi", row = true)
        // After the tap, the DiNi controller is the top of the backstack.
        return router.backstack.last().controller as DiniController
    }

    /** LOOP.dat in the local folder, opened from the data page: the point and sight-line table */
    fun browse(): Pair<View, View> {
        // copyTo does not overwrite here, so LOOP.dat must not already be in the folder.
        File("src/test/resources/dini/loop.dat").copyTo(File(diniDatDir(app), "LOOP.dat"))
        grantBluetooth()
        openDini()
        tap("LOOP.dat", row = true)
        val browse = router.backstack.last().controller as DataBrowseController
        // TP1 appears once the file has been read off the main thread.
        waitFor("the tables") { find("TP1") != null }
        val pages = browse.view!!.findViewById<ViewPager>(R.id.pager).let { p -> (0 until p.childCount).map { p.getChildAt(it) } }
        // Each page is told apart by a view only it has. single fails unless exactly one page
        // holds that view.
        return pages.single { it.findViewById<View>(R.id.pt_name) != null } to
            pages.single { it.findViewById<View>(R.id.sl_from) != null }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    companion object {
        const val LEVEL_NAME = "DiNi 0.3"
        const val LEVEL_ADDRESS = "00:11:22:33:44:55"
        // The UUID that plugInstrument asks the level's RFCOMM socket for.
        val SPP: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
