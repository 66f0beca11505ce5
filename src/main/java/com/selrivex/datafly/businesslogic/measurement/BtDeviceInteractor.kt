/*
 * Passes a Bluetooth device to DiniAction and returns its Completable unchanged, adding no logic
 * of its own.
 */
package com.selrivex.datafly.businesslogic.measurement

import android.bluetooth.BluetoothDevice
import io.reactivex.Completable
import toothpick.InjectConstructor

/**
 * Relays bluetooth device connections to [DiniAction].
 */
@InjectConstructor
class BtDeviceInteractor(private val diniAction: DiniAction) {

    /**
     * Returns makeAConnection's Completable as is, so any completion or error it signals reaches
     * the caller unchanged.
     */
    fun relayConnection(bluetoothDevice: BluetoothDevice): Completable =
            diniAction.makeAConnection(bluetoothDevice)
}
