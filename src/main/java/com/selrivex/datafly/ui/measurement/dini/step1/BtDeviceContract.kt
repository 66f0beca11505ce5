/*
 * The device page's view contract: the view emits each Bluetooth device the user picks for
 * connection.
 */
package com.selrivex.datafly.ui.measurement.dini.step1

import android.bluetooth.BluetoothDevice
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.Observable

class BtDeviceContract {

  interface View : MvpView {

    fun relayConnIntent(): Observable<BluetoothDevice>
  }

  sealed class ViewState
}
