/*
 * MVI presenter for the device step. Each device sent by the view's relayConnIntent becomes an
 * interactor relayConnection call, and the subscription is held until the presenter unbinds.
 */
package com.selrivex.datafly.ui.measurement.dini.step1

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.selrivex.datafly.businesslogic.measurement.BtDeviceInteractor
import io.reactivex.disposables.CompositeDisposable
import toothpick.InjectConstructor

@InjectConstructor
class BtDevicePresenter(private val interactor: BtDeviceInteractor) :
    MviBasePresenter<BtDeviceContract.View, BtDeviceContract.ViewState>() {

    private val compositeDisposable = CompositeDisposable()

    override fun bindIntents() {
        val relayConnIntent = intent(BtDeviceContract.View::relayConnIntent)
        // With flatMap, a new device starts its relay while earlier ones may still be running.
        val relayConnDisposable = relayConnIntent.flatMap { device ->
            interactor.relayConnection(device).toObservable<Any>()
        }.subscribe()

        compositeDisposable.addAll(relayConnDisposable)
    }

    override fun unbindIntents() {
        // Stops the relay subscription started in bindIntents.
        compositeDisposable.dispose()
    }
}
