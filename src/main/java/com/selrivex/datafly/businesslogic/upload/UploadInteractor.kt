/*
 * Builds the streams of partial states for the upload step: the current task, the monitoring
 * points the backend returns for that task, and the leveling list held in UploadingSingleton.
 * Streams based on the task skip emissions whose task is null. Both leveling-list streams read
 * shared singleton state, and updateUploadingLevelingList changes list items in place, so every
 * holder of that list sees the new matchedPosition.
 */
package com.selrivex.datafly.businesslogic.upload

import com.selrivex.datafly.businesslogic.backend.TaskParcel
import com.selrivex.datafly.businesslogic.backend.TaskSingleton
import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.ui.measurement.dini.step4.UploadContract
import com.selrivex.datafly.ui.measurement.dini.step4.UploadContract.PartialState.CurrentTask
import com.selrivex.datafly.ui.measurement.dini.step4.UploadContract.PartialState.InteractorEx
import com.selrivex.datafly.ui.measurement.dini.step4.UploadContract.PartialState.UploadItemDataParcels
import com.selrivex.datafly.ui.measurement.dini.step4.UploadContract.PartialState.UploadingLevelingList
import com.selrivex.datafly.ui.measurement.dini.step4.UploadItemDataParcel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers.computation
import io.reactivex.schedulers.Schedulers.io
import toothpick.InjectConstructor

@InjectConstructor
class UploadInteractor(
  private val backend: BackendService,
  private val taskSingleton: TaskSingleton,
  private val uploadingSingleton: UploadingSingleton
) {
  fun getTask(): Observable<UploadContract.PartialState> {
    return taskSingleton.currentTask().filter { it.task != null }.map { CurrentTask(it.task!!) }
  }

  fun getMonitoringPoints(): Observable<UploadContract.PartialState> {
    return taskSingleton.currentTask()
      .filter { it.task != null }
      .observeOn(io())
      .switchMap { backend.api.getMonitoringPoints(it.task!!) }
      .map<UploadContract.PartialState> { points ->
        val dataParcel = points.map(::UploadItemDataParcel)
        UploadItemDataParcels(dataParcel)
      }
      .onErrorReturn { InteractorEx(it.message.orEmpty()) }
  }

  fun receiveUploadingLevelingList(): Observable<UploadContract.PartialState> {
    return uploadingSingleton.levelingList().observeOn(computation())
      .map { UploadingLevelingList(it) }
  }

  fun updateUploadingLevelingList(
    matchedIndex: Int,
    matchedPosition: Int
  ): Observable<UploadContract.PartialState> {
    return uploadingSingleton.levelingList().map { list ->
      list[matchedIndex].matchedPosition = matchedPosition
      UploadingLevelingList(list)
    }
  }

  fun removeTask(): Completable {
    return taskSingleton.updateTaskStack(TaskParcel())
  }
}
