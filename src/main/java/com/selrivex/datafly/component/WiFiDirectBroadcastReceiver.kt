/*
 * Translates the system's Wi-Fi P2P broadcasts into calls on the listener: enabled state,
 * connected or disconnected, and this device's details. Connection changes go through
 * onConnectionInfo. The info comes either from the broadcast itself or from a request to the
 * manager on the given channel. The receiver keeps no state of its own.
 */
package com.selrivex.datafly.component

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager

/**
 * Wi-Fi 直连广播接收器: turns the system's Wi-Fi P2P broadcasts into [DirectActionListener] calls.
 * Register it with [intentFilter] and unregister it when leaving.
 */
class WiFiDirectBroadcastReceiver(
    private val manager: WifiP2pManager,
    private val channel: WifiP2pManager.Channel,
    private val directActionListener: DirectActionListener
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            // Wi-Fi P2P switched on or off
            WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION -> {
                // A missing extra reads as -1, which is not the enabled value, so Wi-Fi P2P is
                // reported as off.
                val state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1)
                directActionListener.onWifiP2pEnabled(state == WifiP2pManager.WIFI_P2P_STATE_ENABLED)
            }
            // The connection state changed: a formed group counts as connected
            WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                @Suppress("DEPRECATION")
                val info: WifiP2pInfo? = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO)
                if (info != null) {
                    onConnectionInfo(info)
                } else {
                    // Without the extra, the current state is asked from the framework.
                    manager.requestConnectionInfo(channel) { requested ->
                        requested?.let { onConnectionInfo(it) }
                    }
                }
            }
            // This device's details (for example its name) changed
            WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION -> {
                @Suppress("DEPRECATION")
                val device: WifiP2pDevice? =
                    intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE)
                // A broadcast without the device extra is ignored.
                device?.let { directActionListener.onSelfDeviceChanged(it) }
            }
        }
    }

    private fun onConnectionInfo(info: WifiP2pInfo) {
        // Only groupFormed decides; whether this device is group owner is not looked at. Every
        // broadcast is passed on, so the listener may see the same state reported more than once.
        if (info.groupFormed) {
            directActionListener.onConnection()
        } else {
            directActionListener.onDisconnection()
        }
    }

    companion object {
        /**
         * A new filter of the Wi-Fi P2P actions handled in [onReceive].
         */
        val intentFilter: IntentFilter
            get() = IntentFilter().apply {
                // The getter builds a new filter on each access. These three actions must match
                // the branches of onReceive, since any other action falls through the when.
                addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
                addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
            }
    }
}
