package com.selrivex.datafly.ui.measurement.dini

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.viewpager.widget.ViewPager
import com.selrivex.datafly.R
import com.selrivex.datafly.ui.measurement.dini.DiniApp.Companion.LEVEL_ADDRESS
import com.selrivex.datafly.ui.measurement.dini.DiniApp.Companion.LEVEL_NAME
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

/** The DiNi jobs J13..J18 from the launcher start, with the stand-in level on the Bluetooth link. */
@RunWith(RobolectricTestRunner::class)
class DiniJobsTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private val s = DiniApp()

    @After
    fun tearDown() = s.close()

    private fun pager(dini: DiniController) = dini.view!!.findViewById<ViewPager>(R.id.pager)

    private fun tapTab(title: String) {
        (s.find(title)!!.parent as android.view.View).performClick()
        s.idle()
    }

    @Test
    fun j13_devicesTab_enablesBluetooth_asksPermission_pairs_andTapConnects() {
        s.levelWith("LINE1" to "line1.dat", dir = tmp.root)
        shadowOf(s.adapter).setEnabled(false)
        shadowOf(s.adapter).setBondedDevices(mutableSetOf(s.level))
        val dini = s.openDini()
        tapTab("Instrument connection")
        assertEquals(DiniController.DEVICES_CONTROLLER, pager(dini).currentItem)

        // Android 12+: BLUETOOTH_CONNECT is asked for; the user grants it in the system dialog.
        val ask = shadowOf(s.activity).nextStartedActivityForResult
        val names = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        assertEquals(listOf(android.Manifest.permission.BLUETOOTH_CONNECT), names.toList())
        s.grantBluetooth()
        shadowOf(s.activity).receiveResult(ask.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                intArrayOf(PackageManager.PERMISSION_GRANTED)))
        s.idle()
        assertTrue(s.texts().toString(), "Bluetooth is off" in s.texts())

        // Turn on Bluetooth: the system dialog turns it on.
        s.tap("Turn on Bluetooth")
        val enable = shadowOf(s.activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.action)
        shadowOf(s.adapter).setEnabled(true)
        shadowOf(s.activity).receiveResult(enable.intent, Activity.RESULT_OK, null)
        s.idle()
        assertFalse("Bluetooth is off" in s.texts())
        assertTrue(s.texts().containsAll(listOf(LEVEL_NAME, LEVEL_ADDRESS)))

        // Pair another device in the system settings; the list follows on return.
        shadowOf(s.activity).clickMenuItem(R.id.action_bt_pairing)
        val settings = shadowOf(s.activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.intent.action)
        val phone = DiniApp.device("66:55:44:33:22:11", "Phone")
        shadowOf(s.adapter).setBondedDevices(mutableSetOf(s.level, phone))
        shadowOf(s.activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        s.idle()
        assertTrue(s.texts().containsAll(listOf(LEVEL_NAME, "Phone")))

        // Tapping the level goes to the data page and connects to it.
        s.plugInstrument()
        s.tap(LEVEL_NAME, row = true)
        s.waitFor("the project list") { s.find("LINE1") != null }
        assertEquals(DiniController.DATA_PULL_CONTROLLER, pager(dini).currentItem)
        assertTrue(s.texts().toString(), "[$LEVEL_NAME $LEVEL_ADDRESS]: connected" in s.texts())
    }
}
