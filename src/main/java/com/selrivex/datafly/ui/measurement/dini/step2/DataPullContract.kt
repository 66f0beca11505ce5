/*
 * Defines the MVI contract for the data pull screen: the view exposes its user intents as
 * Observables and draws whatever ViewState the presenter sends to render. ViewState.Ui holds the
 * list of local dat files and a subtitle, while ConnectionTry and ConnectionDone are whole states
 * that are not built through the reducer. Each PartialState turns the previous Ui into a new one,
 * and changes only its own field.
 */
package com.selrivex.datafly.ui.measurement.dini.step2

import android.bluetooth.BluetoothDevice

import com.hannesdorfmann.mosby3.mvp.MvpView

import io.reactivex.Observable

import java.io.File

class DataPullContract {

  interface View : MvpView {
    fun subConnIntent(): Observable<Boolean>
    fun connectedIntent(): Observable<Boolean>

    fun observeDatIntent(): Observable<Boolean>
    fun silentIntent(): Observable<Boolean>

    fun relayConnIntent(): Observable<BluetoothDevice>
    fun render(viewState: ViewState)
  }

  sealed class ViewState {
    class Ui(
      val datFiles: List<File>,
      val subtitle: String?
    ): ViewState() {
      fun builder() = Builder(this)

      class Builder(
        private var datFiles: List<File> = emptyList(),
        private var subtitle: String? = null
      ) {
        // The copy constructor seeds the builder with the current values, so setting only the
        // subtitle keeps the existing datFiles, and the reverse.
        constructor(toCopyFrom: Ui) : this(toCopyFrom.datFiles, toCopyFrom.subtitle)
        fun datFiles(datFiles: List<File>) = apply { this.datFiles = datFiles }
        fun subtitle(subtitle: String?) = apply { this.subtitle = subtitle }
        fun build() = Ui(datFiles, subtitle)
      }
    }

    data class ConnectionTry(val bluetoothDevice: BluetoothDevice): ViewState()
    object ConnectionDone : ViewState()
    }

  sealed class PartialState {
    /**
     * Reducer step used by the presenter's scan: it must return a Ui built from previousState
     * instead of changing it, because Ui has no setters.
     */
    abstract fun computeNewState(previousState: ViewState.Ui): ViewState.Ui

    object Silent : PartialState() {
      /**
       * Returns the same instance unchanged, so the scan emits the previous Ui again and the view
       * re-renders it.
       */
      override fun computeNewState(previousState: ViewState.Ui) = previousState
    }

    data class TaskState(val subtitle: String?) : PartialState() {
      override fun computeNewState(previousState: ViewState.Ui) = previousState.builder()
        .subtitle(subtitle)
        .build()
    }
    data class LocalDatFiles(val datFiles: List<File>): PartialState() {
      override fun computeNewState(previousState: ViewState.Ui) = previousState.builder()
        .datFiles(datFiles)
        .build()
    }
  }
}
