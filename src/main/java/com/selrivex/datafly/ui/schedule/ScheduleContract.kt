/*
 * Defines the MVI contract for the schedule screen. The view supplies refresh and post-auth fetch
 * intents as observables and renders exactly one of three states.
 */
package com.selrivex.datafly.ui.schedule

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.selrivex.datafly.data.backend.models.PlanningTask

import io.reactivex.Observable

class ScheduleContract {

    interface View : MvpView {

        fun refreshScheduleIntent(): Observable<Boolean>

        fun fetchScheduleAfterAuthedIntent(): Observable<Boolean>

        fun render(viewState: ViewState)
    }

    /**
     * Covers three outcomes: not authenticated, an error message, or a list of tasks.
     */
    sealed class ViewState {
        object NotAuth : ViewState()
        data class ErrorMsg(val error: String) : ViewState()
        data class TaskData(val tasks: List<PlanningTask>) : ViewState()
    }
}
