package com.selrivex.datafly.component

import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pManager

/**
 * Wi-Fi 直连事件监听
 */
interface DirectActionListener : WifiP2pManager.ChannelListener {
    /** * WIFI开启和关闭监听*/
    fun onWifiP2pEnabled(enabled: Boolean)

    /** * 当设备信息更新*/
    fun onSelfDeviceChanged(device: WifiP2pDevice)

    /** * 连接成功事件 */
    fun onConnection()

    /** * 断开连接事件*/
    fun onDisconnection()
}
