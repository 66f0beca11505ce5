/*
 * Builds the receiver step's view state by merging three streams of partial states and folding
 * each change onto a default state built once. Receiver-switch intents and relay-device-name
 * intents come from the view, and a single timer stream starts when the intents are bound. Each
 * change's computeNewState receives the previous state and returns the next one, and the result is
 * delivered to render on the main thread.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step1

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.selrivex.datafly.businesslogic.measurement.DataReceiverInteractor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import toothpick.InjectConstructor

@InjectConstructor
class DataReceiverPresenter(
    private val interactor: DataReceiverInteractor,
) : MviBasePresenter<DataReceiverContract.View, DataReceiverContract.ViewState>() {

    override fun bindIntents() {

        val switchReceiver = intent(DataReceiverContract.View::receiverSwitchIntent)
            .switchMap { enable -> interactor.switchReceiver(enable) }

        // Wrapping in just(true) starts the timer stream once per binding, not once per intent.
        val postTimer = Observable.just(true).switchMap { interactor.postTimer() }

        val receiverStatus = intent(DataReceiverContract.View::relayDeviceNameIntent)
            .switchMap { name ->
                Observable.just(DataReceiverContract.PartialState.ReceiverP2pDevice(name))
            }

        val initialState = DataReceiverContract.ViewState.Builder().build()

        val allMutations = Observable.mergeArray(switchReceiver, postTimer, receiverStatus)

        val mviViewState = allMutations
            .scan(initialState) { previousState, change ->
                change.computeNewState(previousState)
            }
            .observeOn(AndroidSchedulers.mainThread())

        subscribeViewState(mviViewState, DataReceiverContract.View::render)
    }
}
