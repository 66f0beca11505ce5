/*
 * Presents a spreadsheet-filling screen in the Mosby MVI pattern. Two streams feed it: a one-time
 * load of monitoring points for the current task, and open-file intents whose xlsx files become a
 * list of (point id, elevation, depth) triples. Each stream emits a PartialState; the states are
 * merged, folded into a ViewState that starts from an empty builder, and rendered on the main
 * thread. When the presenter is destroyed, the task stack is reset to an empty TaskParcel.
 */
package com.selrivex.datafly.ui.measurement.filling.sw

import android.content.Context
import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.selrivex.datafly.businesslogic.backend.TaskParcel
import com.selrivex.datafly.businesslogic.backend.TaskSingleton
import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.data.measurement.SharedStrings
import com.selrivex.datafly.data.measurement.WorkSheet
import com.selrivex.datafly.data.measurement.readXlsx
import com.selrivex.datafly.ui.measurement.filling.sw.WaterLevelContract.PartialState
import com.selrivex.datafly.ui.measurement.filling.sw.WaterLevelContract.PartialState.ErrorMsg
import com.selrivex.datafly.ui.measurement.filling.sw.WaterLevelContract.PartialState.Points
import com.selrivex.datafly.ui.measurement.filling.sw.WaterLevelContract.PartialState.XlsxData
import com.selrivex.datafly.ui.measurement.filling.sw.WaterLevelContract.ViewState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import toothpick.InjectConstructor

@InjectConstructor
class WaterLevelPresenter(
    val context: Context,
    private val backend: BackendService,
    private val taskSingleton: TaskSingleton
) : MviBasePresenter<WaterLevelContract.View, ViewState>() {

    override fun bindIntents() {
        // The intent emits once per binding, and switchMap drops an unfinished points query
        // whenever currentTask emits a new task.
        val initIntents = intent { Observable.just(true) }.switchMap { queryMonitoringPoints() }

        val selFileOpenAndReadWorkSheet =
            intent { it.openXlsxIntent() }
                .observeOn(Schedulers.io())
                .concatMap { uri ->
                    Observable.just(uri)
                        .map { readXlsx(context, it) }
                        .map<PartialState> { XlsxData(extractSheetData(it)) }
                        .onErrorReturn {
                            Timber.e(it)
                            // Only this file's stream ends here, so later open-file intents are
                            // still read.
                            ErrorMsg(it.message ?: "")
                        }
                }

        val initState: ViewState = ViewState.Builder().build()
        val allIntentsObservable = Observable.mergeArray(initIntents, selFileOpenAndReadWorkSheet)
            .scan(initState) { previousViewState, changes -> changes.computeNewState(previousViewState) }
            .observeOn(AndroidSchedulers.mainThread())
        subscribeViewState(allIntentsObservable, WaterLevelContract.View::render)
    }

    override fun destroy() {
        // The stack is reset before super.destroy releases the view bindings.
        taskSingleton.updateTaskStack(TaskParcel())
        super.destroy()
    }

    private fun queryMonitoringPoints(): Observable<PartialState> =
        taskSingleton.currentTask()
            .observeOn(Schedulers.io())
            .switchMap {
                // Because the call sits inside defer, an exception from the non-null assertion or
                // from getMonitoringPoints reaches onErrorReturn and is emitted as an ErrorMsg.
                Observable.defer { backend.api.getMonitoringPoints(it.task!!) }
                    .map<PartialState> { Points(it) }
                    .onErrorReturn {
                        Timber.e(it)
                        ErrorMsg(it.message ?: "")
                    }
            }

    private fun extractSheetData(
        sheetSharedStrings: Pair<WorkSheet?, SharedStrings?>
    ): List<Triple<String, Double, Double>> {
        val (sheet, sharedStrings) = sheetSharedStrings

        sheet?.let {
            val result = mutableListOf<Triple<String, Double, Double>>()

            // remove title line
            val rows = sheet.sheetData.rows.toMutableList()
            // A sheet with no rows throws NoSuchElementException here, and the caller's
            // onErrorReturn turns it into an ErrorMsg.
            rows.removeFirst()

            rows.forEach { row ->
                val pointId = row.cellA.value
                val tubeHeadElev = row.cellB.value?.toDoubleOrNull()
                val tubeHeadDepth = row.cellC.value?.toDoubleOrNull()

                if (!pointId.isNullOrEmpty()) {
                    // a shared-string cell's value is an index into the shared strings
                    val id = if (row.cellA.t == "s") pointId.toIntOrNull() else null
                    val pId = if (id != null) {
                        sharedStrings?.sis?.get(id)?.t ?: pointId
                    } else {
                        pointId
                    }

                    // A row whose column B or C is missing or not numeric, such as "n/a", is
                    // skipped without any message.
                    if (tubeHeadElev != null && tubeHeadDepth != null) {
                        result.add(Triple(pId, tubeHeadElev, tubeHeadDepth))
                    }
                }
            }
            return result
        }

        // A missing worksheet yields an empty list rather than an error.
        return emptyList()
    }
}
