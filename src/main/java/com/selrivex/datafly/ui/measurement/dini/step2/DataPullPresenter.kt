/*
 * Connects the view's intents to DataPullInteractor inside Mosby's MviBasePresenter. File scans,
 * silent ticks and the current task's code are partial states that scan folds into one Ui,
 * starting from an empty one. Connection results are merged beside that Ui stream and rendered
 * unchanged on the main thread. The relay connection runs as a separate subscription that is kept
 * in compositeDisposable and disposed on unbind.
 */
package com.selrivex.datafly.ui.measurement.dini.step2

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.selrivex.datafly.businesslogic.backend.TaskParcel
import com.selrivex.datafly.businesslogic.backend.TaskSingleton
import com.selrivex.datafly.businesslogic.measurement.DataPullInteractor
import com.selrivex.datafly.ui.measurement.dini.step2.DataPullContract.PartialState
import com.selrivex.datafly.ui.measurement.dini.step2.DataPullContract.ViewState

import io.reactivex.Observable.just
import io.reactivex.Observable.mergeArray
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import toothpick.InjectConstructor

@InjectConstructor
class DataPullPresenter(private val interactor: DataPullInteractor, private val taskSingleton: TaskSingleton)
  : MviBasePresenter<DataPullContract.View, DataPullContract.ViewState>() {
  private val compositeDisposable = CompositeDisposable()

  override fun bindIntents() {

      // This result is never rendered, and flatMap lets a new relay request run alongside an
      // earlier one instead of cancelling it.
      val relayConn = intent { it.relayConnIntent() }
        .flatMap { interactor.relayConnection(it).toObservable<Any>() }
        .subscribe()

      compositeDisposable.addAll(relayConn)

    // switchMap drops an earlier receive subscription as soon as a new subConnIntent arrives.
    val securedConn = intent { it.subConnIntent() }
        .switchMap { interactor.receiveConnection() }


    val finConn = intent { it.connectedIntent() }.switchMap { interactor.finishConnection() }

    val reloadProjects = intent { it.observeDatIntent() }
        .switchMap { interactor.scanLocalDat() }

    val silent = intent { it.silentIntent() }
        .switchMap { just(PartialState.Silent) }

    // Fires once per bind and then follows currentTask, so each task change yields a TaskState
    // with a null subtitle when the task is absent.
    val task = intent { just(true) }
      .switchMap {
        taskSingleton.currentTask().map { PartialState.TaskState(it.task?.task_code) }
      }

    val initState = ViewState.Ui.Builder().build()

    // scan emits initState first, and then LocalDatFiles(files) produces Ui(files, the previous
    // subtitle).
    val stateToEmit = mergeArray(reloadProjects, silent, task)
      .scan(initState) { previousState, changes -> changes.computeNewState(previousState) }

    val vsMerger = mergeArray(stateToEmit, securedConn, finConn)

    subscribeViewState(vsMerger
      .observeOn(AndroidSchedulers.mainThread()),
      DataPullContract.View::render
    )
  }

  override fun unbindIntents() {
    compositeDisposable.dispose()
  }

  override fun destroy() {
    // Resets the shared task stack to an empty TaskParcel before Mosby tears the presenter down.
    taskSingleton.updateTaskStack(TaskParcel())
    super.destroy()
  }
}
