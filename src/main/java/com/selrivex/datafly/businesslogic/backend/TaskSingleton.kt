package com.selrivex.datafly.businesslogic.backend

import com.selrivex.datafly.data.backend.models.MonitoringPoint
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Singleton

/**
 * TASK SINGLETON
 * Broadcasts the current task stack and provides access to such from anywhere throughout the application.
 */
@Singleton
class TaskSingleton {

    /**
     * No default: subscribers get nothing until a task is first set, then the latest value at
     * once.
     */
    private val taskSubject : BehaviorSubject<TaskParcel> = BehaviorSubject.create()
    private val workPlaceSubject : BehaviorSubject<WorkPlaceParcel> = BehaviorSubject.create()
    /**
     * Starts with an empty list, so every subscriber receives a value immediately.
     */
    private val pointsSubject : BehaviorSubject<List<MonitoringPoint>> = BehaviorSubject.createDefault(listOf())
    var dateTasksQuery : Long? = null

    /**
     * Broadcasts the current task from wherever it was set.
     */
    fun currentTask(): Observable<TaskParcel> = taskSubject

    /**
     * Broadcasts a work place selected from the current task
     */
    fun currentWorkPlace(): Observable<WorkPlaceParcel> = workPlaceSubject

    /**
     * Broadcasts a stack of monitoring points selected for the current task of the given work place.
     */
    fun currentMonitoringPoints(): Observable<List<MonitoringPoint>> = pointsSubject

    /**
     * Sets the current task. An empty object unsets it, together with the work place and the monitoring points.
     */
    fun updateTaskStack(parcel : TaskParcel) : Completable {
        // The task is emitted first, so its observers see the cleared task before the work place
        // and points reset.
        taskSubject.onNext(parcel)
        if (parcel.task == null) {
            workPlaceSubject.onNext(WorkPlaceParcel())
            pointsSubject.onNext(listOf())
        }
        // Subjects are updated when this is called, not on subscription; the Completable only
        // signals completion.
        return Completable.complete()
    }

    /**
     * Sets the current work place.
     */
    fun updateWorkPlaceStack(parcel: WorkPlaceParcel) : Completable {
        workPlaceSubject.onNext(parcel)
        return Completable.complete()
    }

    /**
     * Sets the current monitoring points.
     */
    fun updateMonitoringPointsStack(list: List<MonitoringPoint>) : Completable {
        pointsSubject.onNext(list)
        return Completable.complete()
    }

}
