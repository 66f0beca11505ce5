/*
 * Connects to a Bluetooth serial device, pulls its project list, lets the user download projects
 * and lists the local dat files, all in one RecyclerView built from four concatenated adapters.
 * User actions become emissions on PublishSubjects, which the DataPullContract.View intent methods
 * expose, and presenter results come back through render(). A ConnectionTry state there starts the
 * socket connect on the bound SerialService, which reports back through the SerialListener
 * callbacks. onSerialConnect requests the project list through DiniSerialProjMgmt, and every error
 * path ends in cancelSerialOperation. The connected field moves from False to Pending to True and
 * decides whether disconnect runs and whether dat browsing is allowed.
 */
package com.selrivex.datafly.ui.measurement.dini.step2

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.ComponentName
import android.content.Context.BIND_AUTO_CREATE
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.selrivex.datafly.R
import com.selrivex.datafly.data.preference.BtDeviceInfo
import com.selrivex.datafly.data.preference.PreferencesHelper
import com.selrivex.datafly.data.serial.DiniSerialProjMgmt
import com.selrivex.datafly.data.serial.SerialListener
import com.selrivex.datafly.data.serial.SerialService
import com.selrivex.datafly.data.serial.SerialSocket
import com.selrivex.datafly.databinding.DataPullControllerBinding
import com.selrivex.datafly.ui.base.ProgressAdapter
import com.selrivex.datafly.ui.base.controller.MosbyController
import com.selrivex.datafly.ui.measurement.dini.DiniController
import com.selrivex.datafly.ui.measurement.dini.step2.ConnectionHeaderAdapter.State.Connecting
import com.selrivex.datafly.ui.measurement.dini.step2.ConnectionHeaderAdapter.State.PostConnect
import com.selrivex.datafly.ui.measurement.dini.step2.ConnectionHeaderAdapter.State.PreConnect
import com.selrivex.datafly.ui.measurement.dini.step2.ConnectionHeaderAdapter.State.RetrievingProjectList
import com.selrivex.datafly.ui.measurement.dini.step2.DataPullContract.ViewState
import com.selrivex.datafly.util.system.bluetoothManager
import com.selrivex.datafly.util.system.toast
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.File
import timber.log.Timber

class DataPullController :
  MosbyController<DataPullControllerBinding, DataPullContract.View, DataPullPresenter>(),
  DataPullContract.View, ServiceConnection, SerialListener,
  ProjectAdapter.OnProjectClickListener, DatAdapter.OnDatClickListener {

  private val preferences: PreferencesHelper by toothpick.ktp.delegate.inject()
  private val presenter: DataPullPresenter by toothpick.ktp.delegate.inject()

  /**
   * Pending runs from a connect attempt until the project list arrives, True holds after that, and
   * False follows a disconnect or failure.
   */
  private enum class Connected { False, Pending, True }

  private lateinit var connHeaderAdapter: ConnectionHeaderAdapter
  /**
   * The header and progress adapters set stable ids here because the ConcatAdapter below uses
   * SHARED_STABLE_IDS mode.
   */
  private val progressAdapter = ProgressAdapter().apply { setHasStableIds(true) }

  /**
   * These are nullable so onDestroyView can release them; callers use ?. so that serial callbacks
   * arriving after the view is gone do nothing.
   */
  private var projectAdapter: ProjectAdapter? = null
  private var datAdapter: DatAdapter? = null
  private var service: SerialService? = null
  private var diniSerialProjMgmt: DiniSerialProjMgmt? = null
  private var connected = Connected.False

  /**
   * Each emission asks for a rescan of the local dat files. It fires on attach, after a download
   * and after a file delete.
   */
  private val refreshDatFilesRelay = PublishSubject.create<Boolean>()
  private val connectionRelay = PublishSubject.create<BluetoothDevice>()
  private val connectedRelay = PublishSubject.create<Boolean>()
  /**
   * Emitted after each disconnect triggered by the user, by an error or by leaving for dat
   * browsing.
   */
  private val silentRelay = PublishSubject.create<Boolean>()

  override fun createBinding(inflater: LayoutInflater) = DataPullControllerBinding.inflate(inflater)

  override fun onViewCreated(view: View) {
    // The bound service arrives asynchronously in onServiceConnected, so service can still be null
    // during the first onAttach.
    activity!!.bindService(Intent(activity, SerialService::class.java), this, BIND_AUTO_CREATE)
    super.onViewCreated(view)

    val btDeviceInfo = BtDeviceInfo.retrieve(preferences)
    connHeaderAdapter = ConnectionHeaderAdapter(this, btDeviceInfo)
      .apply { setHasStableIds(true) }

    binding.recycler.layoutManager = LinearLayoutManager(view.context)

    // Isolated view types keep each child adapter's view type ids apart. Shared stable ids mode
    // passes ids through unchanged, so they must not collide across adapters.
    val config = ConcatAdapter.Config.Builder()
      .setIsolateViewTypes(true)
      .setStableIdMode(ConcatAdapter.Config.StableIdMode.SHARED_STABLE_IDS)
      .build()

    projectAdapter = ProjectAdapter(this)
    datAdapter = DatAdapter(this)

    // List order is screen order: header, progress, remote projects, then local dat files.
    val adapters = listOf(connHeaderAdapter, progressAdapter, projectAdapter!!, datAdapter!!)
    binding.recycler.adapter = ConcatAdapter(config, adapters)
  }

  override fun onDestroyView(view: View) {
    projectAdapter = null
    datAdapter = null
    super.onDestroyView(view)

    // disconnect() runs only when a connection was pending or established.
    if (connected != Connected.False) disconnect()
    // The service is stopped and then unbound. Any exception from unbinding, for example when no
    // binding exists, is swallowed.
    activity!!.stopService(Intent(activity, SerialService::class.java))
    try {
      activity!!.unbindService(this)
    } catch (e: Exception) {
    }
  }

  override fun onAttach(view: View) {
    // Rescanning on every attach refreshes the local list each time the screen is shown again.
    refreshDatFilesRelay.onNext(true)

    super.onAttach(view)

    // When the service is not bound yet, attaching is left to onServiceConnected.
    if (service == null) {
      activity!!.startService(Intent(activity, SerialService::class.java))
    } else {
      service?.attach(this)
    }
  }

  override fun onDetach(view: View) {
    service?.apply {
      // During a configuration change the listener stays attached, so the service keeps reporting
      // to this controller.
      if (!activity!!.isChangingConfigurations) detach()
    }
    super.onDetach(view)
  }

  override fun onServiceConnected(name: ComponentName, binder: IBinder) {
    // attach registers this controller as the service's SerialListener.
    service = (binder as SerialService.SerialBinder).service.apply { attach(this@DataPullController) }
  }

  override fun onServiceDisconnected(name: ComponentName) {
    service = null
  }

  override fun createPresenter() = presenter

  /**
   * ConnectionDone only switches the header to RetrievingProjectList; the list itself arrives
   * through the onSerialConnect callbacks.
   */
  override fun render(viewState: DataPullContract.ViewState) {

    if (viewState is ViewState.ConnectionTry) {
      refreshUiAndConnect(viewState.bluetoothDevice.name, viewState.bluetoothDevice.address)
    }

    if (viewState is ViewState.ConnectionDone) {
      connHeaderAdapter.update(RetrievingProjectList)
    }

    if (viewState is ViewState.Ui) {
      setupLocalDataSet(viewState.datFiles)
      (parentController!! as DiniController).setSubtitle(viewState.subtitle)
    }
  }

  fun onConnectClick() {
    // On API 31 and later, BLUETOOTH_CONNECT must be granted. Without it the user gets a toast and
    // nothing is emitted.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(
          activity!!,
          Manifest.permission.BLUETOOTH_CONNECT
        )
      ) {
        activity?.toast(R.string.bt_connect_permission_required)
        return
      }
    }

    // The address is field index 1 of the stored device info. The device is only emitted here; the
    // connection starts when render receives ConnectionTry.
    val btDevFields = BtDeviceInfo.retrieveFields(preferences)
    val btDevice = activity!!.bluetoothManager.adapter
      .getRemoteDevice(btDevFields[1])
    connectionRelay.onNext(btDevice)
  }

  private fun refreshUiAndConnect(btName: String?, btAddress: String) {
    // The label uses a string template, so a null name with address A gives "<null - A>".
    connHeaderAdapter.update(Connecting, "<$btName - $btAddress>")
    projectAdapter?.let {
      if (!it.isEmpty) it.clear()
    }
    connect(btAddress)
  }

  private fun connect(btAddress: String) {
    val btAdapter = activity!!.bluetoothManager.adapter
    progressAdapter.show(true)
    try {
      val btDevice = btAdapter.getRemoteDevice(btAddress)
      // If getRemoteDevice throws, connected stays as it was. Any later failure, including an
      // unbound service!!, goes through onSerialConnectError, which resets connected to False.
      connected = Connected.Pending
      val socket = SerialSocket(activity!!.applicationContext, btDevice)
      service!!.connect(socket)
    } catch (e: Exception) {
      progressAdapter.show(false)
      onSerialConnectError(e)
    }
  }

  fun onDisconnectClick() {
    cancelSerialOperation()
  }

  //  Update UI, disconnect and send a silent event
  private fun cancelSerialOperation() {

    // Resets the header to the stored device, hides the spinner, drops the connection and signals
    // the silent event.
    connHeaderAdapter.update(PreConnect, BtDeviceInfo.retrieve(preferences))
    progressAdapter.show(false)

    disconnect()
    silentRelay.onNext(true)
  }

  private fun disconnect() {

    projectAdapter?.let {
      if (!it.isEmpty) it.clear()
    }

    connected = Connected.False
    // Dropping the manager ties it to one connection; onSerialConnect creates a new one.
    diniSerialProjMgmt = null
    // service is still null when a connect failed before the service was bound.
    service?.disconnect()
  }

  //  Success, update UI and setup data source
  private fun onProjectListReceived(projectList: List<String>) {

    connHeaderAdapter.update(PostConnect, BtDeviceInfo.retrieve(preferences))
    progressAdapter.show(false)

    setupRemoteDataSet(projectList)
    // True is set only after the list is shown, so Pending covers the whole retrieval and
    // onDatViewClick refuses to leave meanwhile.
    connected = Connected.True
  }

  private fun onGplReadingCountReceived(count: Int) {
    // Reports the reading count to the header while the project list is still being retrieved.
    connHeaderAdapter.updateGplProgress(count)
  }

  private fun setupRemoteDataSet(sourceData: List<String>) {
    // Each project name becomes one ProjectItem and replaces the adapter's data set.
    val dataSet = sourceData.map {
      ProjectItem(it)
    }
    projectAdapter?.updateDataSet(dataSet)
  }

  private fun setupLocalDataSet(sourceData: List<File>) {
    val dataSet = sourceData.map {
      DatItem(it)
    }
    datAdapter?.updateDataSet(dataSet)
  }

  internal fun onProjectDownloaded() {
    refreshDatFilesRelay.onNext(true)
  }

  // SerialListener Callbacks ---------------------------------------------------------------------

  override fun onSerialConnect() {
    Timber.i("serial connected")
    // Emitted before the list request; render's ConnectionDone state then switches the header.
    connectedRelay.onNext(true)
    // The manager takes the bound service that delivered this callback.
    val mgmt = DiniSerialProjMgmt(service!!)
    diniSerialProjMgmt = mgmt
    mgmt.getProjectList(
      { onProjectListReceived(it) },
      { onGplReadingCountReceived(it) })
  }

  override fun onSerialConnectError(e: Exception) {
    //TODO: Replace with proper error presentation on screen
    activity?.toast("serial connection error: ${e.message}")
    // The toast is followed by a full cancel: header reset, spinner hidden, disconnect and silent
    // event.
    cancelSerialOperation()
  }

  //  No need for that, pulling proj list uses callbacks
  override fun onSerialRead(data: ByteArray) {
  }

  override fun onSerialIoError(e: Exception) {
    //TODO: Replace with proper error presentation on screen
    activity?.toast("serial io error: ${e.message}")
    cancelSerialOperation()
  }

  // DataPullContract.View Intents ----------------------------------------------------------------

  override fun observeDatIntent() = refreshDatFilesRelay

  override fun relayConnIntent() = connectionRelay

  override fun subConnIntent(): Observable<Boolean> {
    // Emits a single true on subscription.
    return Observable.just(true)
  }

  override fun connectedIntent() = connectedRelay

  override fun silentIntent() = silentRelay

  // ProjectAdapter Callbacks ---------------------------------------------------------------------

  override fun onDownloadClick(position: Int) {
    // Nothing happens when the adapter is gone or the row is not a ProjectItem.
    val item = projectAdapter?.getItem(position) as? ProjectItem ?: run {
      return
    }

    //TODO: Replace with something of own?
    val progressDialog = MaterialDialog(activity!!).show {
      projectDownload()
    }
    // Progress counts feed the dialog. On completion, progressComplete runs onProjectDownloaded,
    // which rescans the dat files so the new file shows up.
    diniSerialProjMgmt!!.pullProject(
      item.projectName,
      { progressDialog.progressComplete { onProjectDownloaded() } },
      { progressDialog.progressCount(it) })
  }

  // DatAdapter Callbacks -------------------------------------------------------------------------

  override fun onDatViewClick(position: Int) {
    val item = datAdapter?.getItem(position) as? DatItem ?: run { return }

    // Pending shows a toast and stays on the screen. True disconnects, sends the silent event and
    // then opens the browser. False opens the browser directly.
    if (connected == Connected.Pending) {
      activity?.toast(R.string.waiting_serial_io_finish)
    } else {
      if (connected == Connected.True) {
        disconnect()
        silentRelay.onNext(true)
      }
      (parentController!! as DiniController).openDataBrowse(item.datFile.name)
    }
  }

  override fun onDatViewLongClick(v: View, position: Int): Boolean {
    val item = datAdapter?.getItem(position) as? DatItem ?: run {
      return false
    }

    // The popup handles only dat_file_remove. Returning true consumes the long click even when the
    // menu is dismissed.
    val popup = PopupMenu(v.context, v)
    popup.menuInflater.inflate(R.menu.popup_dat_file, popup.menu)
    popup.setOnMenuItemClickListener {
      if (it.itemId == R.id.dat_file_remove) {
        alertRemoveFile(item.datFile)
        true
      } else false
    }
    popup.show()
    return true
  }

  /**
   * Deletion happens only on OK. The result of delete is not checked, and the folder is rescanned
   * either way.
   */
  private fun alertRemoveFile(file: File) {
    MaterialAlertDialogBuilder(activity!!)
      .setTitle(resources?.getString(R.string.action_remove) + " " + file.name)
      .setPositiveButton(android.R.string.ok) { dialog, which ->
        file.delete()
        // Rescans the folder, so the presenter's state no longer holds the removed file.
        refreshDatFilesRelay.onNext(true)
      }
      .setNegativeButton(android.R.string.cancel, null)
      .show()
  }
}
