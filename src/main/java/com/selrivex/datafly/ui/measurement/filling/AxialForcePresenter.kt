/*
 * Builds the view state for the axial force screen from two sources: monitoring points fetched
 * from the backend for the current task, and rows read from xlsx files the user opens. Each source
 * emits partial states, which are merged and then folded with scan into one view state that is
 * rendered on the main thread. An xlsx file is read as a zip archive. Its first worksheet and its
 * shared strings are parsed from XML, and the rows after the first become frame, cable and force
 * triples. Errors in either source become ErrorMsg partial states, so the merged stream keeps
 * running.
 */
package com.selrivex.datafly.ui.measurement.filling

import android.content.Context
import android.net.Uri
import com.gitlab.mvysny.konsumexml.konsumeXml
import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.selrivex.datafly.businesslogic.backend.TaskParcel
import com.selrivex.datafly.businesslogic.backend.TaskSingleton
import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.data.measurement.SharedStrings
import com.selrivex.datafly.data.measurement.WorkSheet
import com.selrivex.datafly.ui.measurement.filling.zl.AxialForceContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.FileInputStream
import java.util.zip.ZipInputStream
import timber.log.Timber
import toothpick.InjectConstructor

@InjectConstructor
class AxialForcePresenter(
        val context: Context,
        private val backend: BackendService,
        private val taskSingleton: TaskSingleton
) : MviBasePresenter<AxialForceContract.View, AxialForceContract.ViewState>() {

    override fun bindIntents() {
        // Emits one value when the intents are bound, which starts a single monitoring-point
        // query.
        val queryMonitoringPointsIntent = intent<Any> { Observable.just(true) }
                .switchMap { queryMonitoringPoints() }

        // Unzipping and parsing block, so they run on the io scheduler.
        // Each file is read in a stream of its own, so a failure ends only that one.
        val openXlsx = intent { it.openXlsxIntent() }
                .observeOn(Schedulers.io())
                .concatMap { uri ->
                    Observable.just(uri)
                            .map { readXlsx(it) }
                            .map<AxialForceContract.PartialState> {
                                AxialForceContract.PartialState.XlsxData(
                                        extractSheetData(it)
                                )
                            }
                            .onErrorReturn {
                                Timber.e(it)
                                AxialForceContract.PartialState.ErrorMsg(
                                        it.message ?: ""
                                )
                            }
                }

        val initialState = AxialForceContract.ViewState.Builder().build()

        val partialState = Observable.mergeArray(
                queryMonitoringPointsIntent,
                openXlsx
        )
        // Each partial state is applied to the previous view state, starting from the built empty
        // state, so every emission is a whole state. Only rendering is moved to the main thread;
        // reducing stays on the emitting thread.
        subscribeViewState(partialState
                .scan(initialState) { state, changes -> changes.computeNewState(state) }
                .observeOn(AndroidSchedulers.mainThread()),
                AxialForceContract.View::render)
    }

    override fun destroy() {
        // Replaces the stored task stack with an empty TaskParcel before the presenter is torn
        // down.
        taskSingleton.updateTaskStack(TaskParcel())
        super.destroy()
    }

    private fun queryMonitoringPoints(): Observable<AxialForceContract.PartialState> {
        // Because the tasks are switched on, each new task cancels any query still running for the
        // previous one.
        val task = taskSingleton.currentTask().observeOn(Schedulers.io())
        // A null task throws here, and the error reaches the view as an ErrorMsg; the next task
        // queries again.
        return task.switchMap {
            // defer holds the API call until subscription, so each task makes a fresh request.
            // Each result is stored in taskSingleton before it reaches the view.
            Observable.defer { backend.api.getMonitoringPoints(it.task!!) }.doOnNext {
                taskSingleton.updateMonitoringPointsStack(it)
            }.map<AxialForceContract.PartialState> {
                AxialForceContract.PartialState.Points(it)
            }
                    .onErrorReturn {
                        Timber.e(it)
                        AxialForceContract.PartialState.ErrorMsg(
                                it.message ?: ""
                        )
                    }
        }
    }

    private fun extractSheetData(pair: Pair<WorkSheet?, SharedStrings?>): List<Triple<String, String, Double?>>{
        // A file without sheet1 yields XlsxData with no rows, not an error.
        if(pair.first == null) return emptyList()
        val result = mutableListOf<Triple<String, String, Double?>>()
        val (sheet, ss) = pair
        sheet!!.sheetData.rows.run {
            // rows without a frame name belong to the last named frame when they lie in a merged cell
            var lastFrame: String? = null
            // The first row is skipped as the header.
            subList(1, size).forEach { row ->
                val frame = row.cellA.value
                val cable = row.cellB.value
                // For example, "12.5" gives 12.5, while an empty or non-numeric cell gives null.
                val force = row.cellC.value?.toDoubleOrNull()
                when {
                    // A frame that is an empty string matches neither branch, so that row is
                    // skipped. Only a null frame continues the last named frame.
                    !frame.isNullOrEmpty() -> {
                        // A shared-string frame value is read as an index into the shared strings.
                        // If there is no string at that index, the raw cell text is kept as the
                        // frame name.
                        lastFrame = frame.takeIf { row.cellA.t == "s" }?.toIntOrNull()?.let {
                            ss?.sis?.get(it)?.t
                        } ?: frame
                        if(!cable.isNullOrEmpty())
                            result.add(Triple(lastFrame, cable, force))
                    }
                    frame == null && lastFrame != null -> {
                        if(!cable.isNullOrEmpty())
                            // The row is added once for each merged range that contains its
                            // column-A cell, so it is dropped when no range contains it.
                            sheet.mergeCells?.items?.forEach {
                                if(it.isContain(row.cellA.r))
                                    result.add(Triple(lastFrame, cable, force))
                            }
                    }
                }
            }
        }

        return result
    }



    /**
     * Each part stays null when it is not found, including when openFileDescriptor returns null.
     * If a name repeats, the last matching entry wins.
     */
    private fun readXlsx(uri: Uri): Pair<WorkSheet?, SharedStrings?> {
        var sheet: WorkSheet? = null
        var strings: SharedStrings? = null
        context.contentResolver.openFileDescriptor(
                uri,
                "r"
        )?.use {
            val zis = ZipInputStream(FileInputStream(it.fileDescriptor))
            // The sequence ends when nextEntry returns null. Each matching entry is read fully
            // before the next entry is requested.
            generateSequence { zis.nextEntry }.filterNot { it.isDirectory }.forEach { zipEntry ->
                when(zipEntry.name) {
                    "xl/worksheets/sheet1.xml" ->   sheet = readSheet1(zis)
                    "xl/sharedStrings.xml" ->       strings = readSharedStrings(zis)
                }
            }
        }
        return sheet to strings
    }


    private fun readSheet1(zis: ZipInputStream): WorkSheet? {
        // On a ZipInputStream, readBytes reads only up to the end of the current entry.
        val inputSt = zis.readBytes()
        val source = String(inputSt, Charsets.UTF_8)
        // The root element must be worksheet, and it is handed to WorkSheet.xml for parsing.
        return source.konsumeXml().child("worksheet") { WorkSheet.xml(this) }
    }


    private fun readSharedStrings(zis: ZipInputStream): SharedStrings? {
        val inputSt = zis.readBytes()
        val source = String(inputSt, Charsets.UTF_8)
        // The root element must be sst, and it is parsed by SharedStrings.xml.
        return source.konsumeXml().child("sst")
        { SharedStrings.xml(this) }
    }



}
