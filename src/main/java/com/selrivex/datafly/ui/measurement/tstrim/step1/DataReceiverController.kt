/*
 * Runs a screen that turns this device into a Wi-Fi Direct group owner and shows the receiver's
 * state from the presenter. onCreateView must run first: it sets up the P2P manager and channel,
 * which onAttach then uses to register a broadcast receiver. Clicks on the run button create or
 * remove the group, and each success is pushed into a subject that the presenter reads. The
 * presenter's ViewState comes back through render, which sets the button's activated flag; that
 * flag decides what the next click does. The device's own P2P name arrives through the listener
 * callbacks and goes out through a second subject.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step1

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrivex.datafly.R
import com.selrivex.datafly.component.DirectActionListener
import com.selrivex.datafly.component.WiFiDirectBroadcastReceiver
import com.selrivex.datafly.databinding.DataReceiverControllerBinding
import com.selrivex.datafly.ui.base.WindowFocusChangedListener
import com.selrivex.datafly.ui.base.controller.MosbyController
import com.selrivex.datafly.ui.home.HomeActivity
import com.selrivex.datafly.util.common.getFormatMsAsDuration
import com.selrivex.datafly.util.system.openAppSystemSettings
import com.selrivex.datafly.util.system.toast
import com.selrivex.datafly.util.view.snack
import com.selrivex.datafly.widget.EmptyView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import toothpick.ktp.delegate.inject

class DataReceiverController : MosbyController<DataReceiverControllerBinding, DataReceiverContract.View, DataReceiverPresenter>(), DataReceiverContract.View, WindowFocusChangedListener {

    companion object {
        /**
         * Request codes 1 and 2 tag the settings screens opened from the notes in updateView; code
         * 3 is the one checked in onRequestPermissionsResult.
         */
        private const val REQUEST_ENABLE_WIFI_SERVICES = 1
        private const val REQUEST_ENABLE_LOC_SERVICES = 2
        private const val REQUEST_PERMISSION_LOCATION = 3
    }

    /**
     * createPresenter hands back this injected instance, so the controller and the Mosby base
     * share the same presenter.
     */
    private val presenter: DataReceiverPresenter by inject()
    private val adapter = EmptyAdapter()

    /**
     * Emits true after a group is created and false after it is removed, and never on failure; the
     * presenter reads it through receiverSwitchIntent.
     */
    private val buttonSwitchRelay: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Receives the local device name every time the self-device callback fires, and is exposed
     * through relayDeviceNameIntent.
     */
    private val p2pDeviceRelay: PublishSubject<String> = PublishSubject.create()

    /**
     * Manager and channel are set in onCreateView and receiver in onAttach; reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var manager: WifiP2pManager
    private lateinit var receiver: WiFiDirectBroadcastReceiver
    private lateinit var channel: WifiP2pManager.Channel

    override fun createPresenter(): DataReceiverPresenter {
        return presenter
    }

    override fun createBinding(inflater: LayoutInflater): DataReceiverControllerBinding {
        return DataReceiverControllerBinding.inflate(inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val activity = activity as HomeActivity
        activity.setWindowFocusChangedListener(this)

        manager = activity.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
        // directActionListener is passed here as the channel listener, so its
        // onChannelDisconnected is the channel's disconnect hook as well.
        channel = manager.initialize(activity, activity.mainLooper, directActionListener)

        return super.onCreateView(inflater, container, savedViewState)
    }

    override fun onViewCreated(view: View) {
        binding.recycler.run {
            layoutManager = LinearLayoutManager(view.context)
            adapter = this@DataReceiverController.adapter
        }

        updateView()

        binding.btnRun.setOnClickListener {
            // isActivated is written only by render, so the click follows the presenter's last
            // reported state rather than a local toggle.
            if (!it.isActivated) {
                createGroup()
            } else {
                removeGroup()
            }
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        registerWiFiDirectReceiver()
    }

    private fun registerWiFiDirectReceiver() {
        // A new receiver is built on every attach, so the one unregistered in onDetach is always
        // the one registered last.
        receiver = WiFiDirectBroadcastReceiver(manager, channel, directActionListener)

        val activity = activity as HomeActivity

        activity.registerReceiver(receiver, WiFiDirectBroadcastReceiver.intentFilter)
    }

    override fun onDetach(view: View) {
        super.onDetach(view)

        // Tears down an active group before the receiver goes away; removeGroup returns early when
        // the button is not activated.
        removeGroup()

        val activity = activity as HomeActivity

        activity.unregisterReceiver(receiver)
    }

    /**
     * Wi-Fi is checked first, and location is queried only once Wi-Fi is on; receiverView is
     * visible only when both are enabled, and otherwise a note offers the matching settings
     * screen.
     */
    private fun updateView() {
        val activity = activity as? HomeActivity

        activity?.let {
            it.wifiEnabled { enabled ->
                if (!enabled) {
                    binding.noteView.showNote(R.string.information_wifi_disable, listOf(
                        EmptyView.Action(R.string.enable_wifi, R.drawable.ic_arrow_downward_24dp) {
                            startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), REQUEST_ENABLE_WIFI_SERVICES)
                        }
                    ))
                    binding.receiverView.visibility = View.GONE
                } else {
                    binding.noteView.hide()

                    it.locationEnabled { enabled ->
                        if (!enabled) {
                            binding.noteView.showNote(R.string.information_location_disable, listOf(
                                EmptyView.Action(R.string.enable_location, R.drawable.ic_arrow_downward_24dp) {
                                    startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_ENABLE_LOC_SERVICES)
                                }
                            ))
                            binding.receiverView.visibility = View.GONE
                        } else {
                            binding.receiverView.visibility = View.VISIBLE
                            binding.noteView.hide()
                        }
                    }
                }
            }
        }
    }

    private fun createGroup() {
        val activity = activity as HomeActivity

        // Without fine location the group is not created; the permission result path calls
        // createGroup again once the permission is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Timber.i("location permission not granted")
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_PERMISSION_LOCATION)
        } else {
            manager.createGroup(channel, object : WifiP2pManager.ActionListener {
                override fun onSuccess() {
                    Timber.i("createGroup onSuccess")
                    buttonSwitchRelay.onNext(true)
                }

                override fun onFailure(reason: Int) {
                    // On failure the button state stays as it was, because no value is emitted, so
                    // the user can simply tap again.
                    this@DataReceiverController.activity?.toast("P2P group creation onFailure: $reason. Retry.")
                }
            })
        }
    }

    private fun removeGroup() {
        // The button's activated flag stands in for "a group exists", so when nothing is running,
        // onDetach skips the call to removeGroup.
        if (!binding.btnRun.isActivated) {
            return
        }

        manager.removeGroup(channel, object : WifiP2pManager.ActionListener {
            override fun onSuccess() {
                Timber.i("removeGroup onSuccess")
                buttonSwitchRelay.onNext(false)
            }

            override fun onFailure(reason: Int) {
                activity?.toast("P2P group remove onFailure: $reason. Retry.")
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            // An interrupted request delivers no results, which counts as not granted.
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                createGroup()
            } else {
                // On denial, a snackbar explains why and links to the app's system settings, where
                // the permission can still be granted.
                activity?.let {
                    it.snack(R.string.text_rationale_location_permission) {
                        setAction(R.string.action_settings) {
                            activity?.openAppSystemSettings()
                        }
                    }
                }
            }
        }

        // The call to super runs for every request code, including the one handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Regaining focus, for example after returning from the Wi-Fi or location settings, re-checks
     * both services and refreshes the notes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            updateView()
        }
    }

    override fun receiverSwitchIntent(): Observable<Boolean> = buttonSwitchRelay
    override fun relayDeviceNameIntent(): PublishSubject<String> = p2pDeviceRelay

    private val directActionListener = object : DirectActionListener {
        override fun onWifiP2pEnabled(enabled: Boolean) {
            // Stub.
        }

        override fun onConnection() {
            Timber.i("onConnection")
        }

        override fun onDisconnection() {
            Timber.i("onDisconnection")
        }

        override fun onSelfDeviceChanged(wifiP2pDevice: WifiP2pDevice) {
            Timber.i("onSelfDeviceChanged: wifiP2pDevice.device=${wifiP2pDevice.deviceName}")
            // The name is forwarded unchanged and can repeat; PublishSubject delivers it only to
            // subscribers that are already present.
            p2pDeviceRelay.onNext(wifiP2pDevice.deviceName)
        }

        override fun onChannelDisconnected() {
            Timber.i("onChannelDisconnected")
        }
    }

    override fun render(viewState: DataReceiverContract.ViewState) {
        // A positive uptime updates only the caption and leaves the button and status texts as
        // they are. Uptime is multiplied by 1000 before formatting, so 90 becomes 90000 ms.
        if (viewState.uptime > 0) {
            binding.tvCaptionStatus.text = resources?.getString(R.string.running_time_count)?.format(getFormatMsAsDuration(viewState.uptime * 1000L))
        } else {
            viewState.let { data ->
                binding.btnRun.isActivated = data.isActivated
                // These branches run only when uptime is zero or less, which is when the activated
                // flag, the button label and the status texts are refreshed.
                binding.btnRun.text = if (data.isActivated) {
                    resources?.getString(R.string.stop_spaced)
                } else {
                    resources?.getString(R.string.run_spaced)
                }
                binding.tvReceiverStatus.text = if (data.isActivated) {
                    resources?.getString(R.string.receiver_started)
                } else {
                    resources?.getString(R.string.receiver_not_started)
                }
                binding.tvCaptionStatus.text = if (data.isActivated) {
                    // Show zero running time.
                    resources?.getString(R.string.running_time_count)?.format("00:00")
                } else {
                    resources?.getString(R.string.pls_activate_receiver)
                }

                binding.tvDeviceName.text = resources?.getString(R.string.device_name)?.format(data.peerName)
                // An empty peerName hides the row, even though its text was formatted just above.
                binding.tvDeviceName.visibility = if (data.peerName.isNotEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * The adapter starts with null items and null listeners and passes true as the third
     * constructor flag; no code in this controller adds items to it.
     */
    private inner class EmptyAdapter : FlexibleAdapter<IFlexible<*>>(null, null, true)
}
