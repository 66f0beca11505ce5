/*
 * Drives the data-browse screen with Mosby MVI. Each view intent is mapped to an interactor stream
 * of partial changes. These streams are merged and folded by scan into one ViewState, which is
 * rendered on the main thread. The next-step intent sits outside this fold. Its subscription is
 * held in compositeDisposable until unbindIntents disposes it.
 */
package com.selrivex.datafly.ui.measurement.dini.step3

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.selrivex.datafly.businesslogic.measurement.DataBrowseInteractor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import toothpick.InjectConstructor

@InjectConstructor
class DataBrowsePresenter(
    private val interactor: DataBrowseInteractor
) : MviBasePresenter<DataBrowseContract.View, DataBrowseContract.ViewState>() {
    private val compositeDisposable = CompositeDisposable()

    override fun bindIntents() {
        // nextStep is only triggered for its side effect and adds no partial change, so it is
        // subscribed here instead of being merged into the state.
        val nextStep = intent(DataBrowseContract.View::nextStepIntent)
            .flatMap { interactor.nextStep().toObservable<Any>() }
            .subscribe()
        compositeDisposable.addAll(nextStep)

        // intent with Observable.just(true) fires once when intents are bound, so receiveTask
        // starts without any user action.
        val taskIntent = intent { Observable.just(true) }
            .switchMap { interactor.receiveTask() }

        // Uses the same one-shot trigger, so observeTask starts running as soon as intents are
        // bound.
        val taskRefresh = intent { Observable.just(true) }
            .switchMap { interactor.observeTask() }

        // switchMap drops a readDatFiles run that is still pending when a newer load intent
        // arrives; renames and adjustments below behave the same way.
        val datFileIntent = intent(DataBrowseContract.View::loadDataIntent)
            .switchMap {
                interactor.readDatFiles()
            }

        val renameIntent = intent(DataBrowseContract.View::renameIntent)
            .switchMap {
                interactor.changePointName(it)
            }

        val adjustmentIntent = intent(DataBrowseContract.View::adjustmentIntent)
            .switchMap {
                interactor.adjustmentLevelingSurvey(it)
            }

        // Each partial change builds the next state from the previous one through computeNewState,
        // so the order of emissions decides the result.
        val initialState = DataBrowseContract.ViewState.Builder().build()
        // scan emits initialState first.
        subscribeViewState(
            Observable.mergeArray(
                taskIntent,
                datFileIntent,
                renameIntent,
                adjustmentIntent,
                taskRefresh
            )
                .scan(initialState) { previousState, partialChanges ->
                    partialChanges.computeNewState(
                        previousState
                    )
                }
                .observeOn(AndroidSchedulers.mainThread()),
            DataBrowseContract.View::render
        )
    }

    override fun unbindIntents() {
        // Only the nextStep subscription is held here; the view-state stream was handed to the
        // base presenter by subscribeViewState.
        compositeDisposable.dispose()
    }

}
