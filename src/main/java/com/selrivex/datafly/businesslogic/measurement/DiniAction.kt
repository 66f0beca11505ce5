/*
 * Holds the Bluetooth device last passed to makeAConnection, both as a stream and as a plain
 * value.
 */
package com.selrivex.datafly.businesslogic.measurement

import android.bluetooth.BluetoothDevice

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class DiniAction {
    /**
     * A BehaviorSubject replays the latest device, so subscribers that arrive after
     * makeAConnection still receive it.
     */
    private val connectionSubject = BehaviorSubject.create<BluetoothDevice>()
    fun connection(): Observable<BluetoothDevice> {
        return connectionSubject
    }

    private var lastConnection: BluetoothDevice? = null

    fun lastConnection(): BluetoothDevice? {
        return lastConnection
    }

    /**
     * The device is published and stored at call time, and the returned Completable is already
     * complete.
     */
    fun makeAConnection(bluetoothDevice: BluetoothDevice): Completable {
        connectionSubject.onNext(bluetoothDevice)
        lastConnection = bluetoothDevice
        return Completable.complete()
    }
}
