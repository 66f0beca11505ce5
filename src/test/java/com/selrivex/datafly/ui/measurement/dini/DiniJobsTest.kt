/*
 * Drives the DiNi screen through Robolectric from the launcher, with one test per job from J13 to
 * J18: connecting over Bluetooth, listing and downloading the level's projects, browsing and
 * renaming points, adjusting the net and showing the raw .dat. Every step goes through s, a
 * DiniApp made with each test instance and closed in tearDown, so each test starts from a new app.
 * Tests find views by their text and then call idle or waitFor before asserting. Clicks post work
 * to the main looper, and connecting, loading and rescanning finish later.
 */
package com.selrivex.datafly.ui.measurement.dini

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import androidx.viewpager.widget.ViewPager
import com.selrivex.datafly.R
import com.selrivex.datafly.ui.measurement.dini.DiniApp.Companion.LEVEL_ADDRESS
import com.selrivex.datafly.ui.measurement.dini.step3.DataBrowseController
import com.selrivex.datafly.ui.measurement.dini.step3.RawDatDialog
import com.selrivex.datafly.ui.measurement.dini.DiniApp.Companion.LEVEL_NAME
import androidx.appcompat.app.AlertDialog
import com.selrivex.datafly.data.serial.SerialService
import com.selrivex.datafly.data.serial.diniDatDir
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The DiNi jobs J13..J18 from the launcher start, with the stand-in level on the Bluetooth link. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DiniJobsTest {

    /**
     * Gives each test a fresh folder, which is passed to levelWith as the folder for the level's
     * project files, so files one test downloads or deletes never reach another.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private val s = DiniApp()

    @After
    fun tearDown() = s.close()

    /**
     * The DiNi screen's ViewPager; its currentItem tells which page is shown, such as
     * DEVICES_CONTROLLER or DATA_PULL_CONTROLLER. The !! throws if the controller has no view yet.
     */
    private fun pager(dini: DiniController) = dini.view!!.findViewById<ViewPager>(R.id.pager)

    /**
     * Clicks the parent of the view that shows the title, so the click lands on the tab rather
     * than on its text. It then idles so the page switch runs before any assertion.
     */
    private fun tapTab(title: String) {
        (s.find(title)!!.parent as android.view.View).performClick()
        s.idle()
    }

    @Test
    fun j13_devicesTab_enablesBluetooth_asksPermission_pairs_andTapConnects() {
        // The level has one project, LINE1, served from line1.dat in the root of the temporary
        // folder.
        s.levelWith("LINE1" to "line1.dat", dir = tmp.root)
        // Bluetooth starts off and the level is already bonded, so the tab goes through the
        // permission request, then enabling, then the device list.
        shadowOf(s.adapter).setEnabled(false)
        shadowOf(s.adapter).setBondedDevices(mutableSetOf(s.level))
        val dini = s.openDini()
        tapTab("Instrument connection")
        assertEquals(DiniController.DEVICES_CONTROLLER, pager(dini).currentItem)

        // Android 12+: BLUETOOTH_CONNECT is asked for; the user grants it in the system dialog.
        val ask = shadowOf(s.activity).nextStartedActivityForResult
        // The permission request arrives as a started activity, and its names extra says which
        // permissions were asked for.
        val names = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        assertEquals(listOf(android.Manifest.permission.BLUETOOTH_CONNECT), names.toList())
        // The grant is recorded before the result comes back, so any permission check made on
        // return already sees it.
        s.grantBluetooth()
        // Builds the reply of the system permission dialog: the same names plus a results array
        // with PERMISSION_GRANTED for each.
        shadowOf(s.activity).receiveResult(ask.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                intArrayOf(PackageManager.PERMISSION_GRANTED)))
        s.idle()
        // The permission is granted but the adapter is still off, so the tab asks for Bluetooth.
        // The texts are the assertion message, so a failure prints what the screen shows.
        assertTrue(s.texts().toString(), "Bluetooth is off" in s.texts())

        // Turn on Bluetooth: the system dialog turns it on.
        s.tap("Turn on Bluetooth")
        val enable = shadowOf(s.activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.action)
        // The adapter is switched on before the result is delivered, so the screen finds it on
        // when RESULT_OK arrives.
        shadowOf(s.adapter).setEnabled(true)
        shadowOf(s.activity).receiveResult(enable.intent, Activity.RESULT_OK, null)
        s.idle()
        assertFalse("Bluetooth is off" in s.texts())
        // Once Bluetooth is on, the bonded level is listed with both its name and its address.
        assertTrue(s.texts().containsAll(listOf(LEVEL_NAME, LEVEL_ADDRESS)))

        // Pair another device in the system settings; the list follows on return.
        shadowOf(s.activity).clickMenuItem(R.id.action_bt_pairing)
        val settings = shadowOf(s.activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.intent.action)
        val phone = s.device("66:55:44:33:22:11", "Phone")
        // The bonded set changes while the settings screen is up, and the list is read again on
        // return.
        shadowOf(s.adapter).setBondedDevices(mutableSetOf(s.level, phone))
        // Leaving the settings screen returns RESULT_CANCELED, and the list still refreshes, so
        // the refresh does not depend on the result code.
        shadowOf(s.activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        s.idle()
        assertTrue(s.texts().containsAll(listOf(LEVEL_NAME, "Phone")))

        // Tapping the level goes to the data page and connects to it.
        s.plugInstrument()
        // The instrument is plugged in before the tap, so the level can answer the connection that
        // the tap starts.
        s.tap(LEVEL_NAME, row = true)
        // LINE1 is listed only once the link is up and the project list has been read.
        s.waitFor("the project list") { s.find("LINE1") != null }
        // Connecting switches the pager from the devices page to the data page.
        assertEquals(DiniController.DATA_PULL_CONTROLLER, pager(dini).currentItem)
        // The status line puts the level's name and address in brackets, followed by the state;
        // HEADER in the companion object builds the same prefix.
        assertTrue(s.texts().toString(), "[$LEVEL_NAME $LEVEL_ADDRESS]: connected" in s.texts())
    }

    /** A permission request that ends with no results (interrupted or cancelled) changes nothing. */
    @Test
    fun j13_anInterruptedPermissionRequest_leavesTheDevicesTab() {
        // Only the adapter is set here and the permission stays ungranted, so opening the tab
        // starts the request that the next lines answer.
        shadowOf(s.adapter).setEnabled(false)
        s.openDini()
        tapTab("Instrument connection")
        // A cancelled result with null data carries neither a names array nor a results array, so
        // nothing is granted.
        shadowOf(s.activity).receiveResult(shadowOf(s.activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        s.idle()
        // The tab still shows the off message; it neither fails nor moves on.
        assertTrue(s.texts().toString(), "Bluetooth is off" in s.texts())
    }

    /** Bluetooth on and allowed, the level paired; the DiNi screen open on its data page. */
    private fun openWithLevel(vararg projects: Pair<String, String>): DiniController {
        // Uses a separate subfolder named level under the temporary root; j15 reads the served
        // file back from tmp.root/level.
        s.levelWith(*projects, dir = tmp.newFolder("level"))
        // Permission, adapter state and bond are all set before openDini, so the screen opens
        // without any system dialog in the way.
        s.grantBluetooth()
        shadowOf(s.adapter).setEnabled(true)
        shadowOf(s.adapter).setBondedDevices(mutableSetOf(s.level))
        return s.openDini()
    }

    private fun connectFromDevicesTab() {
        // Goes to the devices page first, then taps the level there; the wait ends on the
        // connected status line.
        s.tap("Connect an instrument")
        s.plugInstrument()
        s.tap(LEVEL_NAME, row = true)
        s.waitFor("the project list") { s.find(HEADER + "connected") != null }
    }

    @Test
    fun j14_listsTheLevelsProjects_disconnects_andReconnectsTheLastDevice() {
        openWithLevel("noname" to "line1.dat", "LINE1" to "line1.dat", "LOOP" to "loop.dat")
        // Before any connection is made, the data page shows its empty message.
        assertTrue("No instrument connected yet." in s.texts())
        connectFromDevicesTab()
        // The level's default project "noname" at address 1 is not listed.
        assertEquals(null, s.find("noname"))
        assertTrue(s.texts().containsAll(listOf("LINE1", "LOOP")))

        s.tap("Disconnect")
        // Disconnecting clears the project list, so LOOP is gone once the status line says not
        // connected.
        s.waitFor("disconnect") { s.find(HEADER + "not connected") != null }
        assertEquals(null, s.find("LOOP"))

        // The header remembers the last device: Connect reconnects it.
        s.plugInstrument()
        s.tap("Connect")
        // The wait keys on the status line; the list check after it shows that the projects are
        // read again on reconnecting.
        s.waitFor("reconnection") { s.find(HEADER + "connected") != null }
        assertTrue(s.texts().containsAll(listOf("LINE1", "LOOP")))
    }

    /** A connection tried before the serial service is bound ends as a connection error. */
    @Test
    fun j14_aConnectionBeforeTheServiceIsBound_failsAsAConnectionError() {
        // Robolectric makes every bindService for SerialService fail, so the screen never gets the
        // service.
        shadowOf(s.app).declareComponentUnbindable(ComponentName(s.app, SerialService::class.java))
        openWithLevel("LINE1" to "line1.dat")
        for (i in 1..2) {  // the screen takes the next try too
            // Toasts are reset each round, so the check below reads this try's toast and not the
            // one left from the first try.
            ShadowToast.reset()
            s.tap("Connect an instrument")
            s.tap(LEVEL_NAME, row = true)
            // The toast text is the assertion message, so a failure shows what was actually shown.
            assertTrue("try $i: ${s.toast()}", s.toast()?.startsWith("serial connection error") == true)
            // The data page keeps its empty message after each failed try.
            assertTrue(s.texts().toString(), "No instrument connected yet." in s.texts())
        }
    }

    @Test
    fun j14_aLevelWithNoNameConnectsAndIsRemembered() {
        openWithLevel("LOOP" to "loop.dat")
        // The bonded device reports a null name, so the row is found by the address alone.
        shadowOf(s.level).setName(null)
        s.tap("Connect an instrument")
        s.plugInstrument()
        s.tap(LEVEL_ADDRESS, row = true)
        // With no name, the bracket holds a space before the address, as in [ address]: connected.
        s.waitFor("the project list") { s.find("[ $LEVEL_ADDRESS]: connected") != null }
    }

    @Test
    fun j15_downloadsAProjectIntoTheLocalFolder_listsAndDeletesIt() {
        openWithLevel("LOOP" to "loop.dat")
        connectFromDevicesTab()
        s.tap("Download", root = s.row("LOOP"))
        // The local copy is written to diniDatDir, under the project name with .dat added.
        val local = File(diniDatDir(s.app), "LOOP.dat")
        val served = File(tmp.root, "level/LOOP.dat").readText()
        // The wait needs both the listed file and text equal to the served file, so a partly
        // written file does not pass.
        s.waitFor("the download") { s.find("LOOP.dat") != null && local.readText() == served }

        s.row("LOOP.dat").performLongClick()
        s.idle()
        // The long click opens a popup. Its content is either the ListView itself or a container
        // whose first child is the list.
        val list = shadowOf(s.app).latestPopupWindow.contentView.let {
            it as? ListView ?: (it as android.view.ViewGroup).getChildAt(0) as ListView
        }
        // Clicks the first item of the popup, which opens a confirmation AlertDialog that is
        // answered with its positive button.
        list.performItemClick(list.getChildAt(0), 0, 0)
        s.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        s.idle()
        // The file is already gone once the dialog closes; only the list update has to be waited
        // for.
        assertFalse(local.exists())
        s.waitFor("the rescan") { s.find("LOOP.dat") == null }  // the folder is rescanned off the main thread
        // The re-render when the link ends lists the folder as it now is.
        s.tap("Disconnect")
        // Disconnecting renders the page again, and the deleted file must not come back.
        s.waitFor("disconnect") { s.find(HEADER + "not connected") != null }
        assertEquals(null, s.find("LOOP.dat"))
    }

    /**
     * Returns the dialog shown most recently. Each call reads it again, so it follows dialogs
     * opened after earlier calls.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()

    @Test
    fun j16_browsesPointsAndSightLines_andRenamesAPoint() {
        // browse returns the point table and the sight-line table as a pair.
        val (points, lines) = s.browse()
        // Each point row gives a name and a height, after the HEAD texts of the header row.
        assertEquals(listOf("A", "100.00000", "TP1", "100.32245", "B", "100.02245"), s.texts(points).drop(HEAD))
        // Each sight line gives four texts: from, to, distance and height difference.
        assertEquals(listOf("A", "TP1", "0.060", "0.32245", "TP1", "B", "0.050", "-0.30000",
            "B", "A", "0.040", "-0.02045"), s.texts(lines).drop(HEAD + 1))

        // Renaming TP1 renames it in the sight lines too; a name in use is refused.
        s.tap("TP1", row = true)
        (dialog() as AlertDialog).run {
            // The rename and the duplicate check both go through the same dialog's EditText and
            // positive button.
            s.findEdit(window!!.decorView).setText("P1")
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        s.waitFor("the rename") { s.find("P1") != null }
        // The even indices pick the names out of the name and height pairs.
        assertEquals(listOf("A", "P1", "B"), s.texts(points).drop(HEAD).filterIndexed { i, _ -> i % 2 == 0 })
        // i % 4 < 2 keeps the from and to names of each four-text line. P1 therefore shows twice,
        // as the end of the first line and the start of the second.
        assertEquals(listOf("A", "P1", "P1", "B", "B", "A"),
            s.texts(lines).drop(HEAD + 1).filterIndexed { i, _ -> i % 4 < 2 })
        s.tap("P1", row = true)
        (dialog() as AlertDialog).run {
            s.findEdit(window!!.decorView).setText("A")
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        s.idle()
        // A is already a point name, so the rename is refused with a toast and the point stays P1.
        assertEquals("This point name already exists", s.toast())
    }

    @Test
    fun j17_adjustsTheNetOnAPointFixedByHand_showsTheResultAndTheLog() {
        // findViewById returns the first match, so the click fixes the first row's point, A, at
        // 100.00000.
        val (points, lines) = s.browse()
        // Fix A by hand, then adjust with the first grade.
        points.findViewById<CheckBox>(R.id.pt_is_fixed).performClick()
        shadowOf(s.activity).clickMenuItem(R.id.action_adjustment)
        s.idle()
        s.tap("Run adjustment", root = dialog().window!!.decorView)
        // The loop closes at 0.32245 − 0.30000 − 0.02045 = +0.00200 m. Shares of S² over 60.2,
        // 50.2 and 40 m give corrections of −0.94, −0.65 and −0.41 mm. So TP1 = 100.32245 −
        // 0.00094 = 100.32151 and B = 100.32151 − 0.30065 = 100.02086. The wait ends when the old
        // TP1 height leaves the table.
        s.waitFor("the adjustment") { s.find("100.32245") == null }
        // The 2 mm misclosure of the loop is spread by squared distance (weights 1/S²).
        assertEquals(listOf("A", "100.00000", "TP1", "100.32151", "B", "100.02086"), s.texts(points).drop(HEAD))
        // The sight lines show the adjusted height differences.
        assertEquals(listOf("0.32151", "-0.30065", "-0.02086"), s.texts(lines).drop(HEAD + 1).filterIndexed { i, _ -> i % 4 == 3 })

        // Opens the log of the last adjustment. Its texts are joined so the assertion can search
        // them and print them on failure.
        shadowOf(s.activity).clickMenuItem(R.id.action_recent_adj_log)
        s.idle()
        val log = s.texts(dialog().window!!.decorView).joinToString("\n")
        assertTrue(log, "高程平差值" in log && "100.32151" in log)
    }

    @Test
    fun j18_showsTheRawDat() {
        s.browse()
        shadowOf(s.activity).clickMenuItem(R.id.action_show_raw_dat)
        // The relative path resolves against the working directory, so the test expects to run
        // from the module directory.
        val first = File("src/test/resources/dini/loop.dat").readLines().first()
        // The wait lets the file content appear after the dialog itself has shown.
        s.waitFor("the raw .dat") { s.texts(dialog().window!!.decorView).any { first in it } }
        assertTrue(s.texts(dialog().window!!.decorView).containsAll(listOf("Raw DAT content")))
        // Made again from its arguments, as a restore from saved state makes it, it reads the file again.
        RawDatDialog(s.router.backstack.last().controller.args).showDialog(s.router)
        s.waitFor("the raw .dat again") { s.texts(dialog().window!!.decorView).any { first in it } }
    }

    private companion object {
        /** Texts of the point table's header row (the sight lines have one more). */
        const val HEAD = 3
        /**
         * The status-line prefix before the link state, as in HEADER + "connected"; DiniRulesTest
         * uses the same text without the trailing space.
         */
        const val HEADER = "[$LEVEL_NAME $LEVEL_ADDRESS]: "
    }
}
