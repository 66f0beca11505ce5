/*
 * Lists the phone's paired Bluetooth devices. When one is tapped, it switches the parent pager to
 * the data-collection page and emits the device through relayConnIntent. On view creation it sets
 * up the list, gets the system Bluetooth adapter, and requests the connect permission on Android
 * 12 and later. It then fills the list or shows a Bluetooth-disabled notice. Results from the
 * enable prompt, the system Bluetooth settings and the permission request all lead back into the
 * same refresh path. The adapter and Bluetooth references are dropped along with the view.
 */
package com.selrivex.datafly.ui.measurement.dini.step1

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrivex.datafly.R
import com.selrivex.datafly.databinding.DevicesControllerBinding
import com.selrivex.datafly.ui.base.SimpleHeaderItem
import com.selrivex.datafly.ui.base.controller.MosbyController
import com.selrivex.datafly.ui.base.controller.requestPermissionsSafe
import com.selrivex.datafly.ui.measurement.dini.DiniController
import com.selrivex.datafly.util.system.getBluetoothManager
import com.selrivex.datafly.widget.EmptyView
import eu.davidea.flexibleadapter.FlexibleAdapter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import toothpick.ktp.delegate.EagerDelegateProvider

class BtDeviceController : MosbyController<DevicesControllerBinding, BtDeviceContract.View,
    BtDevicePresenter>(), BtDeviceContract.View,
    FlexibleAdapter.OnItemClickListener, BtDeviceAdapter.OnDeviceClickListener {

  companion object {
    /**
     * These request codes tell onActivityResult and onRequestPermissionsResult which request a
     * result belongs to.
     */
    private const val REQUEST_ENABLE_BT = 1
    private const val REQUEST_BT_SETTINGS = 2
    private const val REQUEST_BT_CONNECT = 3
  }

  private var adapter: BtDeviceAdapter? = null
  private var bluetoothAdapter: BluetoothAdapter? = null

  private val presenter: BtDevicePresenter by EagerDelegateProvider(
      BtDevicePresenter::class.java)

  /**
   * A PublishSubject emits only to subscribers present at the time, so a tap made before anyone
   * subscribes is not replayed.
   */
  private val connectionRelay: PublishSubject<BluetoothDevice> = PublishSubject.create()

  override fun createBinding(inflater: LayoutInflater): DevicesControllerBinding {
    return DevicesControllerBinding.inflate(inflater)
  }

  override fun onViewCreated(view: View) {
    super.onViewCreated(view)

    adapter = BtDeviceAdapter(this)

    binding.recycler.layoutManager = LinearLayoutManager(view.context)
    binding.recycler.adapter = adapter

    bluetoothAdapter = view.context.getBluetoothManager().adapter

    // BLUETOOTH_CONNECT is a runtime permission only from API 31. The refresh below runs anyway;
    // until the permission is granted, setupPairedDevicesDataSet leaves the list untouched, and a
    // later grant triggers another refresh.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      requestPermissionsSafe(arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
          REQUEST_BT_CONNECT)
    }

    refreshByBluetoothAdapter()
  }

  override fun onDestroyView(view: View) {
    adapter = null
    bluetoothAdapter = null

    super.onDestroyView(view)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.bt_device, menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.action_bt_pairing -> {
        gotoSettingsBluetooth()
      }
    }

    return super.onOptionsItemSelected(item)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only a successful enable prompt repopulates the list. A cancel leaves the disabled notice
    // showing.
    if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ENABLE_BT) {
      setupPairedDevicesDataSet()
    }

    // Settings is refreshed whatever the result code, since pairing or toggling Bluetooth there
    // reports no result of its own.
    if (requestCode == REQUEST_BT_SETTINGS) refreshByBluetoothAdapter()

    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                          grantResults: IntArray) {
    if (requestCode == REQUEST_BT_CONNECT && grantResults.isNotEmpty()) {
      // Only the first entry is read, matching the single permission requested. An interrupted
      // request delivers no entry and changes nothing.
      if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
        binding.emptyViewLackPermission
            .show(R.string.bt_connect_permission_required)
      }

      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        binding.emptyViewLackPermission.hide()

        refreshByBluetoothAdapter()
      }
    }

    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun createPresenter() = presenter

  override fun relayConnIntent(): Observable<BluetoothDevice> = connectionRelay

  private fun refreshByBluetoothAdapter() {
    // A null adapter, as on a device without Bluetooth, counts as disabled.
    if (bluetoothAdapter?.isEnabled == true) {
      setupPairedDevicesDataSet()
    } else {
      binding.emptyViewBtDisabled.show(R.string
          .information_bt_disable,
          listOf(EmptyView.Action(
              R.string.enable_bluetooth,
              R.drawable.ic_arrow_downward_24dp,
              { startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                  REQUEST_ENABLE_BT) }))
      )

      // Clearing the list keeps stale devices from showing behind the disabled notice.
      adapter?.clear()
    }
  }

  private fun setupPairedDevicesDataSet() {
    // A null set means nothing is changed, while an empty set leads to the no-device notice.
    val pairedDevices: Set<BluetoothDevice>? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.BLUETOOTH_CONNECT) !=
            PackageManager.PERMISSION_GRANTED) {
          // Without the connect permission the list is left as it is
          null
        } else {
          bluetoothAdapter?.bondedDevices
        }

    // Every device is placed under the same "paired" header.
    val devices = pairedDevices?.map { device ->
      BtDeviceItem(device, SimpleHeaderItem("paired"))
    }

    // With two bonded devices, the disabled and no-paired notices are hidden and the list gets two
    // rows. With none, the no-device notice shows and the list is emptied.
    if (devices != null) {
      if (binding.emptyViewBtDisabled.visibility == View.VISIBLE) {
        binding.emptyViewBtDisabled.hide()
      }

      if (devices.isEmpty()) {
        binding.emptyViewNoPaired.show(R.string.information_no_bt_device)
      } else {
        binding.emptyViewNoPaired.hide()
      }

      adapter?.updateDataSet(devices)
    }
  }

  private fun gotoSettingsBluetooth() {
    val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
    startActivityForResult(intent, REQUEST_BT_SETTINGS)
  }

  override fun onItemClick(view: View?, position: Int): Boolean {
    onItemClick(position)
    return false
  }

  private fun onItemClick(position: Int) {
    // Rows that are not devices, such as headers, do nothing when clicked.
    val item = adapter?.getItem(position) as? BtDeviceItem ?: return

    (parentController!! as DiniController).setCurrentItem(DiniController.DATA_PULL_CONTROLLER,
        true)

    // The pager has already switched, so the data page is showing when the device is emitted.
    connectionRelay.onNext(item.device)
  }

  override fun onPinClick(position: Int) {
    // Pin clicks are only logged.
    Timber.i("onPinClick: $position")
  }
}
