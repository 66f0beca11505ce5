/*
 * Feeds the data-pull screen by listing the files in the directory from diniDatDir, newest first,
 * and by passing Bluetooth devices through the shared DiniAction. relayConnection pushes a device
 * into DiniAction, and receiveConnection turns that stream into ConnectionTry states.
 * finishConnection saves the last relayed device before emitting ConnectionDone, so it stores a
 * device only after relayConnection has run on the same DiniAction.
 */
package com.selrivex.datafly.businesslogic.measurement

import android.bluetooth.BluetoothDevice
import android.content.Context

import com.selrivex.datafly.data.preference.BtDeviceInfo
import com.selrivex.datafly.data.preference.PreferencesHelper
import com.selrivex.datafly.data.serial.diniDatDir
import com.selrivex.datafly.ui.measurement.dini.step2.DataPullContract

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import toothpick.InjectConstructor

@InjectConstructor
class DataPullInteractor(
    private val context: Context,
    private val diniAction: DiniAction,
    private val preferences: PreferencesHelper
) {

    fun scanLocalDat(): Observable<DataPullContract.PartialState> {
        // diniDatDir is evaluated when this method is called, not on subscribe; listFiles runs on
        // the subscribing thread and the sort on the computation scheduler.
        return Observable
            .just(diniDatDir(context))
            .map { it.listFiles() }
            .observeOn(Schedulers.computation())
            .map { files ->
                // Newest files first
                files.sortWith(Comparator { first, second ->
                    second.lastModified().compareTo(first.lastModified())
                })
                // The comparator compares second against first, so files modified at 5 and 9 come
                // out as 9, 5, and the sorted array is then copied into a list.
                DataPullContract.PartialState.LocalDatFiles(files.toList())
            }
    }

    fun relayConnection(bluetoothDevice: BluetoothDevice): Completable {
        return diniAction.makeAConnection(bluetoothDevice)
    }

    fun receiveConnection(): Observable<DataPullContract.ViewState> {
        return diniAction.connection()
            .map { DataPullContract.ViewState.ConnectionTry(it) }
    }

    fun finishConnection(): Observable<DataPullContract.ViewState> {
        return Observable.just(true).map {
            // With no relayed device nothing is saved, yet ConnectionDone is still emitted, and
            // the save repeats on every subscription.
            diniAction.lastConnection()?.let {
                BtDeviceInfo.save(preferences, it)
            }
            DataPullContract.ViewState.ConnectionDone
        }
    }
}
