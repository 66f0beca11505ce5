/*
 * Declares the MVI contract for the task screen: the view exposes intent streams carrying
 * timestamps or a selected task, and renders one of three view states.
 */
package com.selrivex.datafly.ui.task

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.selrivex.datafly.data.backend.models.Task
import io.reactivex.Observable

class TaskContract {

  interface View : MvpView {

    fun render(viewState: ViewState)

    fun fetchTaskIntent(): Observable<Long>

    /**
     * 下拉重整
     */
    fun refreshTaskIntent(): Observable<Long>

    fun fetchTaskAfterAuthedIntent(): Observable<Long>

    /**
     * 插入點選 intent
     */
    fun selectTaskIntent(): Observable<Task>

  }

  sealed class ViewState {

    data class ErrorMsg(
      val error: String
    ) : ViewState()

    /**
     * NotAuth carries no data, so one object instance serves every emission.
     */
    object NotAuth : ViewState()

    data class TaskData(
      val tasks: List<Task>,
      val timestamp: Long,
    ) : ViewState()

  }

}
