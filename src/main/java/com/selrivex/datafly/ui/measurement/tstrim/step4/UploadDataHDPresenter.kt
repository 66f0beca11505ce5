/*
 * Drives the horizontal-displacement upload screen in the MVI pattern. When the view binds, five
 * one-shot intents each switch into an interactor stream for the task, data created time,
 * monitoring points, upload data and spreadsheet data. Their partial results are merged and folded
 * one by one into a single view state, which is rendered on the Android main thread. On destroy,
 * the interactor first drops the picked spreadsheet, and only then does the base presenter tear
 * down.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step4

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.selrivex.datafly.businesslogic.upload.UploadDataHDInteractor

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import toothpick.InjectConstructor

@InjectConstructor
class UploadDataHDPresenter(private val interactor: UploadDataHDInteractor) :
    MviBasePresenter<UploadDataHDContract.View, UploadDataHDContract.ViewState>() {

    override fun bindIntents() {
        // Each intent fires once when the view is bound
        val getTask = intent { Observable.just(true) }
            .switchMap { interactor.getTask() }
        val getDataCreatedTime = intent { Observable.just(true) }
            .switchMap { interactor.getDataCreatedTime() }
        val getMonitoringPoints = intent { Observable.just(true) }
            .switchMap { interactor.getMonitoringPoints() }
        val getUploadingData = intent { Observable.just(true) }
            .switchMap { interactor.getUploadingData() }
        val getHdXlsxData = intent { Observable.just(true) }
            .switchMap { interactor.getHdXlsxData() }

        val initialState = UploadDataHDContract.ViewState.Builder().build()
        // The merge gives no fixed order between the five streams, so each computeNewState must
        // only change its own part of the state.
        val allIntents = Observable.mergeArray(
            getTask, getDataCreatedTime,
            getMonitoringPoints, getUploadingData, getHdXlsxData
        )

        // States fold from an empty builder and render on the main thread.
        subscribeViewState(
            allIntents
                .scan(initialState) { previousState, changes ->
                    changes.computeNewState(previousState)
                }
                .observeOn(AndroidSchedulers.mainThread()),
            UploadDataHDContract.View::render
        )
    }

    override fun destroy() {
        interactor.forgetPickedXlsx()
        super.destroy()
    }
}
