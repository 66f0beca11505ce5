/*
 * Runs a one-second ticker that switchReceiver turns on and off, and publishes a ReceiverTimer
 * state for each tick on a shared subject that postTimer exposes. Each switch also echoes its flag
 * as a ReceiverBroadcast state. The timer starts or stops only when the returned stream is
 * subscribed, and ticks emitted before postTimer is subscribed are lost.
 */
package com.selrivex.datafly.businesslogic.measurement

import com.selrivex.datafly.ui.measurement.tstrim.step1.DataReceiverContract

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import toothpick.InjectConstructor

@InjectConstructor
class DataReceiverInteractor {

    private var disposableTimer: Disposable? = null
    private val timerSubject = PublishSubject.create<DataReceiverContract.PartialState>()

    fun switchReceiver(isOn: Boolean): Observable<DataReceiverContract.PartialState> {
        return Observable
            .just(isOn)
            .doOnNext { isOn ->
                if (isOn) {
                    // Tick once per second while the receiver is on; a timer of an earlier switch-on
                    // is stopped first
                    disposableTimer?.dispose()
                    disposableTimer =
                        Observable.timer(1, TimeUnit.SECONDS)
                            .repeat()
                            .subscribe {
                                timerSubject.onNext(DataReceiverContract.PartialState.ReceiverTimer)
                            }
                } else {
                    disposableTimer?.dispose()
                }
            }
            .map { DataReceiverContract.PartialState.ReceiverBroadcast(it) }
    }

    fun postTimer(): Observable<DataReceiverContract.PartialState> {
        return timerSubject
    }
}
