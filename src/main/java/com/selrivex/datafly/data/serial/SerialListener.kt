/*
 * Callbacks for serial connection success, connect or I/O errors, and received bytes.
 */
package com.selrivex.datafly.data.serial

interface SerialListener {
    fun onSerialConnect()
    fun onSerialConnectError(e: Exception)
    fun onSerialIoError(e: Exception)
    fun onSerialRead(data: ByteArray)
}
