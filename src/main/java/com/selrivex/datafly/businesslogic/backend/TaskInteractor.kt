/*
 * Turns backend calls into view states for the task and schedule screens, and records task
 * selection in the shared TaskSingleton. Each query first reads the stored backend token and, if
 * it is empty or the text "null", emits NotAuth without calling the backend. Otherwise the request
 * runs on the io scheduler, its result is wrapped in a data state, and any error becomes an
 * ErrorMsg state instead of terminating the stream.
 */
package com.selrivex.datafly.businesslogic.backend

import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.data.backend.models.Task
import com.selrivex.datafly.data.preference.PreferencesHelper
import com.selrivex.datafly.ui.schedule.ScheduleContract
import com.selrivex.datafly.ui.task.TaskContract
import com.selrivex.datafly.util.lang.formatTo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import toothpick.InjectConstructor

/**
 * TASK INTERACTOR
 * Manages the communication to the backend for task specific task within datafly
 */
@InjectConstructor
class TaskInteractor(
    private val backend: BackendService,
    private val singleton: TaskSingleton,
    private val preferences: PreferencesHelper
) {

    /**
     * Observable containing the tasks of a specified day provided in the
     * timestamp.
     */
    fun tasks(timestamp: Long): Observable<TaskContract.ViewState> {

        // An empty token and the string "null" both count as not logged in.
        val token = preferences.backendToken().get()
        return if (
            token.isEmpty() ||
            token == "null"
        ) {
            Observable.just(TaskContract.ViewState.NotAuth)
        } else {
            // Remembers the queried day in the singleton before the request, so other code can
            // read which date was last asked for.
            singleton.dateTasksQuery = timestamp
            // Only the yyyy-MM-dd part is sent, so any two timestamps on the same day give the
            // same request.
            backend.api.getTasks(formatTimeInMillis(timestamp))
                .subscribeOn(Schedulers.io())
                .map<TaskContract.ViewState> { data ->
                    TaskContract.ViewState.TaskData(
                        tasks = data,
                        timestamp = timestamp
                    )
                }
                .onErrorReturn { throwable ->
                    TaskContract.ViewState.ErrorMsg(
                        error = throwable.toString()
                    )
                }
        }
    }

    private fun formatTimeInMillis(timestamp: Long) : String =
        Date(timestamp).formatTo("yyyy-MM-dd")

    /**
     * Observable containing the schedule of the current worker.
     */
    fun schedule(): Observable<ScheduleContract.ViewState> {

        val token = preferences.backendToken().get()
        return if (
            token.isEmpty() ||
            token == "null"
        ) {
            Observable.just(ScheduleContract.ViewState.NotAuth)
        } else {
            // Same token check and error handling as tasks(), but without a date and without
            // touching the singleton.
            backend.api.getSchedule()
                .subscribeOn(Schedulers.io())
                .map<ScheduleContract.ViewState> { data -> ScheduleContract.ViewState.TaskData(tasks = data) }
                .onErrorReturn { throwable ->
                    ScheduleContract.ViewState.ErrorMsg(
                        error = throwable.toString()
                    )
                }
        }
    }

    /**
     * Selects the given task as the current one
     */
    fun selectTask(task: Task): Completable = singleton.updateTaskStack(TaskParcel(task = task))

    /**
     * Clears the current task.
     */
    fun removeTask() : Completable = singleton.updateTaskStack(TaskParcel(task = null))

}
