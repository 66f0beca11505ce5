/*
 * Builds the view state for the upload step from three interactor streams: the parent task, the
 * monitoring points and the uploading leveling list. Each stream is started by an intent that
 * emits true once. The streams are merged, and each partial result is folded into the state with
 * scan, starting from an empty built state. States are rendered on the main thread.
 */
package com.selrivex.datafly.ui.measurement.dini.step4

import com.selrivex.datafly.businesslogic.upload.UploadInteractor
import com.selrivex.datafly.ui.base.presenter.MviSearchablePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import toothpick.InjectConstructor

@InjectConstructor
class UploadPresenter(
    private val interactor: UploadInteractor
): MviSearchablePresenter<UploadContract.View, UploadContract.ViewState>() {

    override fun bindIntents() {
        // switchMap would drop an earlier inner stream if the intent emitted again, but just(true)
        // emits once.
        val parentTaskObs = intent { Observable.just(true) }
            .switchMap { interactor.getTask() }

        val monitoringPointsObs = intent { Observable.just(true) }
            .switchMap { interactor.getMonitoringPoints() }

        val levelingListObs = intent { Observable.just(true) }
            .switchMap { interactor.receiveUploadingLevelingList() }

        val initialState = UploadContract.ViewState.Builder()
            .build()

        // The merged sources interleave in arrival order, so each computeNewState must not depend
        // on the other results arriving first.
        val allObs = Observable.mergeArray(parentTaskObs, monitoringPointsObs, levelingListObs)

        // scan emits initialState before any partial result, so the view first renders the empty
        // state.
        subscribeViewState(allObs
            .scan(initialState) { state, partial -> partial.computeNewState(state) }
            .observeOn(AndroidSchedulers.mainThread()), UploadContract.View::render)
    }
}
