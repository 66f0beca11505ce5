/*
 * Turns the current task and user-picked files into PartialState values for a
 * horizontal-displacement upload screen. Task and creation-time streams are mapped directly, while
 * monitoring points are fetched from the backend for each task. A picked text file or xlsx file is
 * parsed on the io scheduler into HorizontalDisplacement lists. Failures in these fetching and
 * parsing streams become one InteractorEx state, after which that stream completes.
 * forgetPickedXlsx pushes Uri.EMPTY, which the xlsx stream filters out.
 */
package com.selrivex.datafly.businesslogic.upload

import android.content.Context
import android.net.Uri
import com.selrivex.datafly.businesslogic.backend.TaskSingleton
import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.data.measurement.SharedStrings
import com.selrivex.datafly.data.measurement.WorkSheet
import com.selrivex.datafly.data.measurement.readXlsx
import com.selrivex.datafly.ui.measurement.tstrim.step4.UploadDataHDContract.PartialState
import com.selrivex.datafly.ui.measurement.tstrim.step4.UploadItemDataHDParcel
import com.selrivex.datafly.util.lang.readStringAndClose
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.FileInputStream
import timber.log.Timber
import toothpick.InjectConstructor

@InjectConstructor
class UploadDataHDInteractor(
    private val backend: BackendService,
    private val taskSingleton: TaskSingleton,
    private val uploadingSingleton: UploadingSingleton,
    private val context: Context
) {
    /**
     * Emissions with a null task are dropped, so the stream stays silent instead of failing until
     * a task is set.
     */
    fun getTask(): Observable<PartialState> {
        return taskSingleton.currentTask()
            .filter { it.task != null }
            .map { PartialState.CurrentTask(it.task!!) }
    }

    fun getDataCreatedTime(): Observable<PartialState> {
        return uploadingSingleton.tDataCreatedTime()
            .map { PartialState.DataCreatedTime(it) }
    }

    /**
     * switchMap drops the previous request when a new task arrives. After an error the stream
     * completes, so later task changes fetch nothing.
     */
    fun getMonitoringPoints(): Observable<PartialState> {
        return taskSingleton.currentTask()
            .filter { it.task != null }
            .observeOn(Schedulers.io())
            .switchMap { parcel ->
                backend.api.getMonitoringPoints(
                    parcel.task!!
                )
            }
            .map<PartialState> {
                // Each returned point id becomes one parcel, keeping the backend's order.
                PartialState.UploadItemDataHDParcels(
                    it.map { pid ->
                        UploadItemDataHDParcel(
                            pid
                        )
                    }
                )
            }
            .onErrorReturn { PartialState.InteractorEx(it.message ?: "") }
    }

    /**
     * Each URI emitted by the singleton is read in full and replaces the previous list.
     */
    fun getUploadingData(): Observable<PartialState> {
        return uploadingSingleton.tDataUri()
            .observeOn(Schedulers.io())
            .map<PartialState> { uri ->
                val fileDescriptor = context.contentResolver
                    .openFileDescriptor(uri, "r")
                // use closes the descriptor after parsing, even if parsing throws. A null
                // descriptor makes FileInputStream throw, which onErrorReturn turns into
                // InteractorEx.
                fileDescriptor.use {
                    // A line is kept only if it is non-empty, has at least two comma fields and
                    // its second field parses as a number after trimming. So a header such as
                    // "name,lon,lat" is dropped. The third field is not checked.
                    val list = readStringAndClose(FileInputStream(it?.fileDescriptor))
                        .lines()
                        .asSequence()
                        .filter { ln -> ln.length > 0 }
                        .filter { ln -> ln.split(',').size >= 2 }
                        .filter { ln -> ln.split(',')[1].trim().toBigDecimalOrNull() != null }
                        .map { ln ->
                            val points = ln.split(',')
                            // Three or more fields are read as longitude and latitude. Exactly two
                            // are read as a shift. For example, "P1, 120.1, 30.2" gives a position
                            // and "P1, 12.5" gives a shift. The name is not trimmed.
                            if (points.size >= 3) {
                                val longitude = points[1].trim()
                                val latitude = points[2].trim()

                                UploadingData.HorizontalDisplacement(
                                    name = points.first(),
                                    xD = longitude,
                                    yD = latitude

                                )
                            } else {
                                UploadingData.HorizontalDisplacement(
                                    name = points.first(),
                                    displacement = points[1].trim()
                                )
                            }
                        }
                        .toList()
                    PartialState.UploadingDataHDList(list)
                }
            }
            .onErrorReturn {
                // Logs the failure before it is turned into a state.
                Timber.e(it)
                PartialState.InteractorEx(it.message ?: "")
            }
    }

    /**
     * Each real file URI gives one full list built from the sheet's columns A, B and C.
     */
    fun getHdXlsxData(): Observable<PartialState> {
        return uploadingSingleton.hdXlsxUri()
            .filter { it != Uri.EMPTY } // for only re-triggering data on xlsx file pick
            .observeOn(Schedulers.io())
            .map<PartialState> { xlsxurl ->
                val xlsxRead = readXlsx(context, xlsxurl)
                val list = extractSheetData(xlsxRead)
                    .map {
                        UploadingData.HorizontalDisplacement(
                            name = it.first,
                            xD = it.second.toString(),
                            yD = it.third.toString()
                        )
                    }
                PartialState.UploadingDataHDList(list)
            }
            .onErrorReturn {
                Timber.e(it)
                PartialState.InteractorEx(it.message ?: "")
            }
    }

    /**
     * Gives an empty list when there is no worksheet. Otherwise the first row is treated as a
     * header and skipped, and the remaining rows are read in order.
     */
    private fun extractSheetData(xlsxPair: Pair<WorkSheet?, SharedStrings?>)
    : List<Triple<String, Double, Double>> {
        // identifier, long, lat

        val (ws, shs) = xlsxPair

        ws ?: return listOf()

        return buildList {
            // On a sheet with no rows, removeFirst throws NoSuchElementException, which reaches
            // onErrorReturn in getHdXlsxData.
            ws.sheetData.rows.toMutableList().apply { removeFirst() }
                .forEach { row ->
                    val idcCell = row.cellA
                    val longCell = row.cellB
                    val latCell = row.cellC
                    val longVal: Double? = longCell.value?.toDoubleOrNull()
                    val latVal: Double? = latCell.value?.toDoubleOrNull()
                    // A missing column A value becomes empty, and the row is then skipped.
                    var idcVal: String = idcCell.value ?: ""
                    if (idcVal.isNotEmpty()) {
                        // A shared-string cell in column A holds an index into the shared strings,
                        // and the text found there replaces it. If no entry is found, the raw cell
                        // value is kept.
                        if (idcCell.t == "s") idcCell.value?.toIntOrNull()?.let {
                            shs?.sis?.get(it)?.t?.let { sheetIdentifier ->
                                idcVal = sheetIdentifier
                            }
                        }

                        // Rows whose B or C does not parse as a number are dropped. For example, A
                        // "P3", B "120.5", C "30.1" gives ("P3", 120.5, 30.1), while C "n/a" drops
                        // the row.
                        if (longVal != null && latVal != null) {
                            add(Triple(idcVal, longVal, latVal))
                        }
                    }
                }
        }
    }

    /**
     * Replaces the stored xlsx URI with Uri.EMPTY. Because getHdXlsxData filters that value out,
     * no list is produced until a new file URI is pushed.
     */
    fun forgetPickedXlsx() {
        uploadingSingleton.nextHdXlsxUri(Uri.EMPTY)
    }
}
