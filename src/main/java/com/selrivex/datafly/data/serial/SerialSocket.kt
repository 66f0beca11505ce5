/*
 * Opens an RFCOMM link to a Bluetooth device with the serial port profile and reads from it on a
 * thread of its own until it breaks. connect stores the listener and starts run. disconnect nulls
 * the listener, clears connected and closes the socket, which both stops a pending connect and
 * ends the read loop. All listener calls come from that thread.
 */
package com.selrivex.datafly.data.serial

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import java.io.IOException
import java.util.UUID
import timber.log.Timber

/**
 * One Bluetooth SPP (RFCOMM) link to the level. connect opens the socket on its own thread, reports
 * onSerialConnect (or onSerialConnectError), then keeps reading and hands every chunk to
 * onSerialRead until the link breaks (onSerialIoError) or disconnect is called.
 *
 * The listener is called on the reading thread.
 */
@SuppressLint("MissingPermission")
class SerialSocket(context: Context, private val device: BluetoothDevice) : Runnable {

    companion object {
        /** Serial Port Profile */
        private val BLUETOOTH_SPP: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
        private const val BUFFER_SIZE = 1024
    }

    /**
     * Only the application context is kept, so no Activity is held.
     */
    private val context: Context = context.applicationContext

    private var listener: SerialListener? = null
    private var socket: BluetoothSocket? = null

    @Volatile
    private var connected = false

    /**
     * Falls back to the address when the device has no name.
     */
    val name: String
        get() = device.name ?: device.address

    /**
     * Connect-success and most connect-errors are returned asynchronously to the listener.
     */
    @Throws(IOException::class)
    fun connect(listener: SerialListener) {
        // Set before the thread starts, so run sees it.
        this.listener = listener
        Thread(this, "SerialSocket").start()
    }

    fun disconnect() {
        // The reading thread ends with an IOException, which is not reported once listener is null.
        listener = null
        connected = false
        try {
            socket?.close()
        } catch (ignored: Exception) {
        }
        socket = null
    }

    @Throws(IOException::class)
    fun write(data: ByteArray) {
        val socket = socket
        if (!connected || socket == null) throw IOException("not connected")
        socket.outputStream.write(data)
        socket.outputStream.flush()
    }

    override fun run() {
        val openSocket = try {
            device.createRfcommSocketToServiceRecord(BLUETOOTH_SPP).also {
                // Stored before connect(), so disconnect can close the socket and abort a connect
                // that is still blocking.
                socket = it
                it.connect()
            }
        } catch (e: Exception) {
            Timber.e(e, "SPP connection to ${device.address} failed")
            // The listener is null when disconnect came first, and then nothing is reported.
            listener?.onSerialConnectError(e)
            try {
                socket?.close()
            } catch (ignored: Exception) {
            }
            socket = null
            return
        }

        // disconnect() may have been called while connecting
        val current = listener
        if (current == null) {
            try {
                openSocket.close()
            } catch (ignored: Exception) {
            }
            return
        }
        connected = true
        current.onSerialConnect()

        try {
            val buffer = ByteArray(BUFFER_SIZE)
            val input = openSocket.inputStream
            while (true) {
                // Blocks until bytes arrive; -1 means the remote end closed the stream.
                val len = input.read(buffer)
                if (len < 0) throw IOException("connection closed by ${name}")
                if (len == 0) continue
                // The buffer is reused, so each chunk is a copy of exactly len bytes. A null
                // listener after disconnect ends the loop.
                listener?.onSerialRead(buffer.copyOf(len)) ?: break
            }
        } catch (e: Exception) {
            // Cleared here too, so write refuses data once the link has failed.
            val wasConnected = connected
            connected = false
            // A read error after disconnect() is the expected end of the thread.
            if (wasConnected) listener?.onSerialIoError(e)
            try {
                openSocket.close()
            } catch (ignored: Exception) {
            }
            socket = null
        }
    }
}
