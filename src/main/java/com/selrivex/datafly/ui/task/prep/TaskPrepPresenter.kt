/*
 * Loads the current task's work place and monitoring points side by side and folds each result
 * into a view state for TaskPrepController. Each query follows taskSingleton.currentTask() onto
 * the io scheduler, switches to a backend call, and maps success or failure to a PartialState.
 * scan then applies those changes starting from an empty built state. Destroying the presenter
 * resets the task stack to an empty TaskParcel.
 */
package com.selrivex.datafly.ui.task.prep

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.selrivex.datafly.businesslogic.backend.TaskParcel
import com.selrivex.datafly.businesslogic.backend.TaskSingleton
import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.data.backend.models.IWorkPlace
import com.selrivex.datafly.data.backend.models.WorkPlaceNull
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import toothpick.InjectConstructor

@InjectConstructor
class TaskPrepPresenter(
    private val backend: BackendService,
    private val taskSingleton: TaskSingleton
) : MviBasePresenter<TaskPrepContract.View, TaskPrepContract.ViewState>() {

    override fun bindIntents() {
        // The intent emits a single true when the view binds, which starts the query once.
        val workPlaceIntent = intent {
            Observable.just(true)
        }.switchMap {
            queryWorkPlace()
        }

        val pointsQueryIntent = intent {
            Observable.just(true)
        }.switchMap {
            queryMonitoringPoints()
        }

        val initialState = TaskPrepContract
            .ViewState
            .Builder()
            .build()

        val stateObservable = Observable
            .mergeArray(workPlaceIntent, pointsQueryIntent)
            .scan(initialState) { previousState: TaskPrepContract.ViewState, changes: TaskPrepContract.PartialState -> changes.computeNewState(previousState) }
            .observeOn(AndroidSchedulers.mainThread())

        subscribeViewState(stateObservable, TaskPrepContract.View::render)
    }

    override fun destroy() {
        // The task stack is reset before the base class tears down the view state subscription.
        taskSingleton.updateTaskStack(TaskParcel())
        super.destroy()
    }

    /**
     * @return Always returns final result
     */
    private fun queryWorkPlace(): Observable<TaskPrepContract.PartialState> {
        return taskSingleton
            .currentTask()
            .observeOn(Schedulers.io())
            .switchMap { backend.api.getWorkPlace(it.task!!.work_point_id) }
            .map<IWorkPlace> { list -> if (list.isNotEmpty()) list.first() else WorkPlaceNull }
            .map<TaskPrepContract.PartialState>(TaskPrepContract.PartialState::Place)
            .onErrorReturn { TaskPrepContract.PartialState.ErrorMsg(it.message ?: "") }
    }

    /**
     * @return Always returns final result
     */
    private fun queryMonitoringPoints(): Observable<TaskPrepContract.PartialState> {
        return taskSingleton
            .currentTask()
            .observeOn(Schedulers.io())
            .switchMap { backend.api.getMonitoringPoints(it.task!!) }
            .doOnNext(taskSingleton::updateMonitoringPointsStack)
            .map<TaskPrepContract.PartialState>(TaskPrepContract.PartialState::Points)
            .onErrorReturn {
                // Only the points query logs its error; a work place failure just becomes
                // ErrorMsg.
                Timber.e(it)
                TaskPrepContract.PartialState.ErrorMsg(it.message ?: "")
            }
    }
}
