/*
 * Defines the contract between a data-receiver screen and its presenter. The view supplies a
 * switch intent and a relay device name intent as Observables, and it draws immutable ViewState
 * snapshots. Each PartialState turns one event into a new state. It copies the previous state into
 * a Builder, changes one aspect and builds a fresh ViewState, so the old state is never mutated.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step1

import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.Observable

class DataReceiverContract {

    interface View : MvpView {

        fun receiverSwitchIntent(): Observable<Boolean>

        fun relayDeviceNameIntent(): Observable<String>

        fun render(viewState: ViewState)

    }


    class ViewState(
        val isActivated: Boolean,
        val peerState: PeerState,
        val uptime: Int,
        val peerName: String
    ) {

        enum class PeerState{
            UNAVAILABLE, // Data receiver is not started or the {@link ReceiverService is not bound}.
            AVAILABLE,   // Data receiver is started and waiting for incoming connection.
            CONNECTING,  // Data sender starts to connect current data receiver.
            CONNECTED    // Data receiver has connected to the data sender.
        }

        class Builder(
            private var isActivated: Boolean = false,
            private var peerState: PeerState = PeerState.UNAVAILABLE,
            private var uptime: Int = 0,
            private var peerName: String = ""
        ) {

            /**
             * Starts the builder from every field of an existing state, so setters change only
             * what they touch.
             */
            constructor(toCopyFrom: ViewState) : this() {
                isActivated = toCopyFrom.isActivated
                peerState = toCopyFrom.peerState
                uptime = toCopyFrom.uptime
                peerName = toCopyFrom.peerName
            }

            /**
             * Activating always resets peerState to AVAILABLE, even from CONNECTED. Deactivating
             * also sets uptime to 0 and the name to empty.
             */
            fun isActivated(isActivated: Boolean): Builder {
                this.isActivated = isActivated
                if(isActivated){
                    peerState = PeerState.AVAILABLE
                }else{
                    peerState = PeerState.UNAVAILABLE
                    uptime = 0
                    peerName = ""
                }
                return this
            }

            /**
             * Adds one per call whether or not the receiver is activated, so 5 becomes 6.
             */
            fun timeCount(): Builder {
                uptime++
                return this
            }

            fun peerName(peerName: String): Builder {
                // Checks the builder's current flag, so within one chain call isActivated(true)
                // before peerName, or the name is dropped as empty.
                this.peerName = if (!isActivated) {
                    ""
                }else {
                    peerName
                }
                return this
            }

            fun build(): ViewState {
                return ViewState(isActivated, peerState, uptime, peerName)
            }

        }

        /**
         * Each new state is derived from a copy of this one, not built from defaults.
         */
        fun builder(): Builder {
            return Builder(this)
        }

    }


    sealed class PartialState {

        data class ReceiverBroadcast(val isActivated: Boolean): PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState {
                return previousState.builder().isActivated(isActivated).build()
            }
        }

        /**
         * Has no data, so one shared object serves every timer tick.
         */
        object ReceiverTimer: PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState {
                return previousState.builder().timeCount().build()
            }
        }

        data class ReceiverP2pDevice(val peerName: String): PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState {
                return previousState.builder().peerName(peerName).build()
            }
        }

        /**
         * Must return a new ViewState and leave previousState unchanged.
         */
        abstract fun computeNewState(previousState: ViewState): ViewState

    }


}
