/*
 * Turns the task screen's intents into view states. A load for the current time starts at once,
 * and the refresh, post-auth and fetch intents each request tasks for the timestamp they emit. All
 * four streams merge into one state stream that reaches render on the main thread. Selections go
 * to the interactor as a side effect and produce no state.
 */
package com.selrivex.datafly.ui.task

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.selrivex.datafly.businesslogic.backend.TaskInteractor
import com.selrivex.datafly.businesslogic.backend.TaskParcel
import com.selrivex.datafly.businesslogic.backend.TaskSingleton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import toothpick.InjectConstructor

@InjectConstructor
class TaskPresenter(
  private val interactor: TaskInteractor,
  private val taskSingleton: TaskSingleton
) :
  MviBasePresenter<TaskContract.View, TaskContract.ViewState>() {

  private val compositeDisposable = CompositeDisposable()

  override fun bindIntents() {

    // Subscribed here instead of merged, so it is disposed through compositeDisposable in
    // unbindIntents.
    val selectTask =
      intent { it.selectTaskIntent() }
        .flatMap {
          interactor.selectTask(it)
            .toObservable<Any>()
        }
        .subscribe()
    compositeDisposable.addAll(selectTask)

    // initial load for the current time
    val dateTasks = Observable.just(today())
      .switchMap { interactor.tasks(it) }

    // switchMap drops a request still running on this stream once a newer timestamp arrives.
    val refreshDateTasks = intent { it.refreshTaskIntent() }
      .switchMap { interactor.tasks(it) }

    val authDateTasks = intent { it.fetchTaskAfterAuthedIntent() }
      .switchMap { interactor.tasks(it) }

    val fetchDateTasks = intent { it.fetchTaskIntent() }
      .switchMap { interactor.tasks(it) }

    val viewStates = Observable.mergeArray(dateTasks, refreshDateTasks, authDateTasks, fetchDateTasks)
      .observeOn(AndroidSchedulers.mainThread())

    subscribeViewState(viewStates, TaskContract.View::render)
  }

  private fun today(): Long {
    return System.currentTimeMillis()
  }

  override fun unbindIntents() {
    compositeDisposable.run { dispose() }
  }

  /**
   * Resets the shared task stack to a fresh TaskParcel and clears the query before the base
   * teardown.
   */
  override fun destroy() {
    taskSingleton.updateTaskStack(TaskParcel())
    taskSingleton.dateTasksQuery = null
    super.destroy()
  }
}
