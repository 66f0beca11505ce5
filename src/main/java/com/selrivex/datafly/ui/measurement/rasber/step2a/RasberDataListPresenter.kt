/*
 * Drives the view state of a list of data directories. It watches the stored tree URI in
 * preferences and lists its non-empty subdirectories through the storage access framework. It also
 * turns match and upload clicks into partial states. The streams are merged and folded by scan
 * into one ViewState, starting from an empty built state, and rendered on the main thread.
 */
package com.selrivex.datafly.ui.measurement.rasber.step2a

import android.content.Context
import android.net.Uri

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.lazygeniouz.dfc.file.DocumentFileCompat
import com.selrivex.datafly.businesslogic.backend.TaskSingleton
import com.selrivex.datafly.data.preference.PreferencesHelper
import com.selrivex.datafly.ui.measurement.rasber.step2a.RasberDataListContract.PartialState
import com.selrivex.datafly.ui.measurement.rasber.step2a.RasberDataListContract.View
import com.selrivex.datafly.ui.measurement.rasber.step2a.RasberDataListContract.ViewState

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

import toothpick.InjectConstructor

/**
 * Presenter for the Rasber Data List.
 */
@InjectConstructor
class RasberDataListPresenter(
    private val context: Context,
    private val preferences: PreferencesHelper,
    private val taskSingleton: TaskSingleton
) : MviBasePresenter<View, ViewState>() {
    /**
     * Written by the first map in obsRasberDir and read by the second map of the same chain for
     * the same emitted URI; true whenever the stored URI string is non-empty.
     */
    private var hasGrant = false

    override fun bindIntents() {
        // Observable.just(true) fires once when the view binds, so the directory stream starts at
        // once and then follows later changes of the stored URI.
        val rasberDir: Observable<PartialState> =
            intent { Observable.just(true) }.switchMap { obsRasberDir() }

        // switchMap drops the previous match stream when a new position arrives, so only the
        // latest clicked position yields Match states.
        val matching: Observable<PartialState> =
            intent { it.matchIntent() }.switchMap { pos ->
                return@switchMap matchMonitoring(pos)
            }

        val upload: Observable<PartialState> =
            intent { it.uploadIntent() }.observeOn(Schedulers.io())
                .doOnNext { Timber.i("Action Upload data Clicked!") }.map {
                    PartialState.DoNothing
                }

        // 初期状態
        val initialState = ViewState.Builder().build()

        val stateObservable: Observable<PartialState> =
            Observable.mergeArray(rasberDir, matching, upload)

        subscribeViewState(
            stateObservable.scan(initialState,
                BiFunction<ViewState, PartialState, ViewState> { previousState, partialChanges ->
                    partialChanges.computeNewState(previousState)
                }).observeOn(
                AndroidSchedulers.mainThread()
            ), View::render
        )

    }

    private fun matchMonitoring(pos: Int): Observable<PartialState> {
        val dt = taskSingleton.dateTasksQuery
        // When no date query is set, a single DoNothing is emitted and monitoring points are never
        // subscribed.
        return if (dt == null) {
            Observable.just(PartialState.DoNothing)
        } else {
            // Every emission of monitoring points is paired with the clicked position and wrapped,
            // with the date query captured above, into Match.
            taskSingleton.currentMonitoringPoints()
                .observeOn(Schedulers.computation()).map {
                    Pair(pos, it)
                }.map {
                    PartialState.Match(it, dt)
                }
        }
    }

    private fun obsRasberDir(): Observable<PartialState> {
        return preferences.rxRasberDataUri().asObservable().observeOn(Schedulers.io())
            .map {
                hasGrant = it.isNotEmpty()

                val ls: List<DocumentFileCompat> =
                    if (!it.isNullOrEmpty())
                        // A null from fromTreeUri or listFiles falls back to an empty list, so an
                        // unreadable URI ends as Items(emptyList()) rather than NotGrant.
                        DocumentFileCompat.fromTreeUri(context, Uri.parse(it))
                            ?.listFiles()?.toList() ?: emptyList<DocumentFileCompat>()
                    else emptyList<DocumentFileCompat>()

                ls
            }
            .map {
                if (!hasGrant) {
                    PartialState.NotGrant
                } else {
                    if (it.isEmpty()) {
                        PartialState.Items(emptyList())
                    } else {
                        // Only directories with at least one child become level-0 items; each
                        // child listing runs on the io scheduler.
                        PartialState.Items(it.filter { df -> df.isDirectory() }.filter { d ->
                            d.listFiles().isNotEmpty()
                        }.map { df -> RasberDataLevel0Item(df) })
                    }
                }
            }
    }

}
