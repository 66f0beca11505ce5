/*
 * Drives the axial-force screen as an MVI presenter: a load intent and a file-open intent are each
 * turned into partial states, merged, and folded by scan into one ViewState that is rendered on
 * the main thread. The load path follows the shared task stream, fetches monitoring points from
 * the backend for each task and stores them in the task singleton. The file path reads a workbook
 * on the io scheduler and turns the returned sheet's rows into label, value and number triples. On
 * destroy, the shared task stack is reset before the base teardown.
 */
package com.selrivex.datafly.ui.measurement.filling.zl

import android.content.Context
import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.selrivex.datafly.businesslogic.backend.TaskParcel
import com.selrivex.datafly.businesslogic.backend.TaskSingleton
import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.data.measurement.SharedStrings
import com.selrivex.datafly.data.measurement.WorkSheet
import com.selrivex.datafly.data.measurement.readXlsx
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import toothpick.InjectConstructor

@InjectConstructor
class AxialForcePresenter(
    val context: Context,
    private val backend: BackendService,
    private val taskSingleton: TaskSingleton
) : MviBasePresenter<AxialForceContract.View, AxialForceContract.ViewState>() {

    /**
     * The shared task stack is cleared with an empty TaskParcel before the base presenter drops
     * its subscriptions.
     */
    override fun destroy() {
        taskSingleton.updateTaskStack(TaskParcel())
        super.destroy()
    }

    override fun bindIntents() {
        // This fires once when intents are bound, so the task query starts without any user
        // action.
        val main = intent { Observable.just(true) }
            .switchMap { queryMonitoringPoints() }

        // Each file is read in a stream of its own, so a failure ends only that one and later
        // files still open.
        val openXlsx = intent { it.openXlsxIntent() }
            .observeOn(Schedulers.io())
            .concatMap { uri ->
                Observable.just(uri)
                    .map { readXlsx(context, it) }
                    .map<AxialForceContract.PartialState> { AxialForceContract.PartialState.XlsxData(this.extractSheetData(it)) }
                    .onErrorReturn {
                        Timber.e(it)
                        return@onErrorReturn AxialForceContract.PartialState.ErrorMsg(it.message ?: "")
                    }
            }

        val firstState = AxialForceContract.ViewState.Builder().build()
        // Both streams run side by side, and scan applies each partial to the previous state,
        // starting from the empty builder state.
        val all = Observable.mergeArray(main, openXlsx)

        subscribeViewState(
            all.scan(
                firstState
            ) { state, partial ->
                partial.computeNewState(state)
            }
                .observeOn(AndroidSchedulers.mainThread()),
            AxialForceContract.View::render
        )
    }

    /**
     * Points are queried again for every task emitted, and switchMap drops a pending request that
     * belongs to the previous task.
     */
    private fun queryMonitoringPoints(): Observable<AxialForceContract.PartialState> {
        return taskSingleton.currentTask()
            .observeOn(Schedulers.io())
            .switchMap {
                // A null task throws here, and onErrorReturn below reports it as ErrorMsg; the
                // next task queries again.
                Observable.defer { backend.api.getMonitoringPoints(it.task!!) }
                    .doOnNext {
                        // Fetched points are saved in the shared singleton before they reach the
                        // view.
                        taskSingleton.updateMonitoringPointsStack(it)
                    }
                    .map<AxialForceContract.PartialState> { AxialForceContract.PartialState.Points(it) }
                    .onErrorReturn {
                        Timber.e(it)
                        return@onErrorReturn AxialForceContract.PartialState.ErrorMsg(
                            it.message ?: ""
                        )
                    }
            }
    }

    /**
     * Rows become triples of the A label, the B value and C parsed as a number. For example, A
     * "P1", B "x", C "2.5" gives ("P1", "x", 2.5). A following row with no A value, B "y" and C
     * "abc" gives ("P1", "y", null) if a merged range covers its A cell.
     */
    private fun extractSheetData(
        wbData: Pair<WorkSheet?, SharedStrings?>
    ): List<Triple<String, String, Double?>> {
        // With no sheet, the result is an empty list.
        if (wbData.first == null) return emptyList()

        val out = mutableListOf<Triple<String, String, Double?>>()
        val rows = wbData.first!!.sheetData.rows.toMutableList().apply {
            removeFirst() // skip column names
        }

        // This holds the label of the latest labelled row, so it carries down to the rows below
        // it.
        var lastSpNum: String? = null
        rows.forEach {
            val spValue = it.cellA.value
            val mlValue = it.cellB.value
            val snValue = it.cellC.value?.toDoubleOrNull()

            if (!spValue.isNullOrEmpty()) {
                // A shared-string A value is an index: "3" resolves to sis[3].t. Without shared
                // strings or text, or for a plain number, the raw value stays.
                lastSpNum = (if (it.cellA.t == "s") spValue.toIntOrNull() else null)
                    ?.let { idx -> wbData.second?.sis?.get(idx) }
                    ?.t
                    ?: spValue

                if (!mlValue.isNullOrEmpty())
                    out.add(Triple(lastSpNum, mlValue, snValue))

                return@forEach
            }

            // An empty-string A value matches neither branch, so the row is skipped. A null A
            // value inherits the label once for each merged range that contains its cell.
            if (spValue == null && lastSpNum != null) {
                if (mlValue.isNullOrEmpty()) return@forEach

                wbData.first!!.mergeCells?.items?.forEach { cell ->
                    if (cell.isContain(it.cellA.r)) {
                        out.add(Triple(lastSpNum, mlValue, snValue))
                    }
                }
            }
        }

        return out
    }
}
