/*
 * Turns three triggers (a one-time load when bound, pull-to-refresh and the after-auth subject)
 * into schedule requests to TaskInteractor.
 */
package com.selrivex.datafly.ui.schedule

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.selrivex.datafly.businesslogic.backend.TaskInteractor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import toothpick.InjectConstructor

@InjectConstructor
class SchedulePresenter constructor(
    private val interactor: TaskInteractor
) : MviBasePresenter<ScheduleContract.View, ScheduleContract.ViewState>() {

    override fun bindIntents() {
        val initialLoad = Observable.just(true)
            .switchMap { interactor.schedule() }

        val refresh = intent { it.refreshScheduleIntent() }
            .switchMap { interactor.schedule() }

        val fetchAfterAuthedAction = intent { it.fetchScheduleAfterAuthedIntent() }
            .switchMap { interactor.schedule() }


        // Within each stream, switchMap drops a still-running load when a new trigger arrives; the
        // merged results reach render on the main thread.
        subscribeViewState(
            Observable.mergeArray(initialLoad, refresh, fetchAfterAuthedAction)
                .observeOn(AndroidSchedulers.mainThread()),
            ScheduleContract.View::render
        )

    }



}
