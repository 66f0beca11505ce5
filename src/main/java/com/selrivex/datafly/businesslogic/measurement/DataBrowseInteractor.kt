/*
 * Loads leveling survey data from a file, keeps it as a pair of point rows and sight-line rows,
 * lets the screen rename points and run an adjustment, then hands the points on for upload.
 * tableData is the shared state. readDatFiles must succeed first, because changePointName,
 * adjustmentLevelingSurvey and nextStep all dereference it with !!. Each screen action returns an
 * Observable of partial states. Failures in reading and in the datum lookup are turned into
 * InteractorEx states instead of ending the stream.
 */
package com.selrivex.datafly.businesslogic.measurement

import android.content.Context
import com.selrivex.datafly.R
import com.selrivex.datafly.businesslogic.backend.TaskSingleton
import com.selrivex.datafly.businesslogic.upload.UploadingData
import com.selrivex.datafly.businesslogic.upload.UploadingSingleton
import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.data.measurement.LevelingData
import com.selrivex.datafly.data.measurement.adjustmentDiniLevelingData
import com.selrivex.datafly.data.measurement.readDiniFiles
import com.selrivex.datafly.data.serial.diniDatFile
import com.selrivex.datafly.ui.measurement.dini.step3.DataBrowseContract
import com.selrivex.datafly.ui.measurement.dini.step3.itemholder.DataRowItem
import com.selrivex.datafly.util.system.getAnimatorDurationScale
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import toothpick.InjectConstructor
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.roundToLong

@InjectConstructor
class DataBrowseInteractor constructor(
    private val context: Context,
    private val taskSingleton: TaskSingleton,
    private val uploadingSingleton: UploadingSingleton,
    private val backend: BackendService
) {
    @field:[Inject Named("dat_filename")]
    lateinit var datFilename: String

    /**
     * Latest point rows and sight-line rows, null until readDatFiles succeeds; each successful
     * operation replaces the pair.
     */
    private var tableData: Pair<List<DataRowItem>, List<DataRowItem>>? = null

    fun readDatFiles(): Observable<DataBrowseContract.PartialState> =
        Observable.just(datFilename)
            .observeOn(Schedulers.io())
            .delay(getAnimatorDurationScale(context).let { 150 * it }.roundToLong(),
                TimeUnit.MILLISECONDS)
            .map<DataBrowseContract.PartialState> { fileName ->
                val (point, sightLine) = readDiniFiles(listOf(
                    diniDatFile(context, fileName).absolutePath))
                val pointList = point.map { DataRowItem(it) }
                val lineList = sightLine.map { DataRowItem(it) }
                tableData = pointList to lineList
                DataBrowseContract.PartialState.TableData(tableData!!)
            }
            .onErrorReturn { DataBrowseContract.PartialState.InteractorEx(it.message ?: "") }

    /**
     * Nothing is emitted when the new name equals the point's current shown name, which is rename
     * if set and otherwise name.
     */
    fun changePointName(renameEvent: DataBrowseContract.Event.Rename)
            : Observable<DataBrowseContract.PartialState> =
        Observable.just(renameEvent)
            .filter { (point, name, _) ->
                (point.rename == null && name != point.name) ||
                        (point.rename != null && name != point.rename)
            }
            .observeOn(Schedulers.computation())
            .map { (point, name, index) ->
                val findingName = point.rename ?: point.name
                val newName = name // here is verified
                // The rows are edited in place, so the same point and line objects stay inside
                // tableData.
                val (pointList, lineList) = tableData!!
                with(pointList[index].data as LevelingData.Point) {
                    // Renaming a point back to its original name clears rename rather than storing
                    // a duplicate.
                    this.rename = if (newName == point.name) null else newName
                } // change the original list
                // Sight lines are matched on the old shown name, so if A was renamed B and is now
                // renamed C, lines with from or to equal to B become C.
                lineList.forEach { line ->
                    with(line.data as LevelingData.SightLine) { // change the original list
                        if (this.from == findingName) this.from = newName
                        if (this.to == findingName) this.to = newName
                    }
                }
                tableData = pointList to lineList // just re-assemble
                DataBrowseContract.PartialState.TableData(tableData!!)
            }

    fun adjustmentLevelingSurvey(adjustmentEvent: DataBrowseContract.Event.Adjustment)
            : Observable<DataBrowseContract.PartialState> =
        Observable.just(adjustmentEvent)
            .observeOn(Schedulers.computation())
            .map { (precisionIndex) ->
                val pair = adjustmentDiniLevelingData(context, precisionIndex,
                    tableData!!.first.map { it.data as LevelingData.Point },
                    tableData!!.second.map { it.data as LevelingData.SightLine })
                // If either adjusted list comes back empty, a settings error is reported and the
                // previous tableData is kept.
                if (pair.first.isEmpty() || pair.second.isEmpty())
                    DataBrowseContract.PartialState
                        .InteractorEx(context.getString(R.string.toast_adj_setting_ex))
                else {
                    val pointList = pair.first.map { DataRowItem(it) }
                    val lineList = pair.second.map { DataRowItem(it) }
                    tableData = pointList to lineList
                    DataBrowseContract.PartialState.TableData(tableData!!)
                }
            }

    fun receiveTask(): Observable<DataBrowseContract.PartialState> =
        taskSingleton.currentTask()
            .map<DataBrowseContract.PartialState> { DataBrowseContract.PartialState.CurrentTask(it) }

    /**
     * Emissions without a task are dropped, and switchMap drops the pending datum request when a
     * new task arrives.
     */
    fun observeTask(): Observable<DataBrowseContract.PartialState> =
        taskSingleton.currentTask()
            .filter { it.task != null }
            .observeOn(Schedulers.io())
            .switchMap { backend.api.getDatumPoints(it.task!!.project_id) }
            .map<DataBrowseContract.PartialState> { DataBrowseContract.PartialState.DatumPoints(it) }
            .onErrorReturn { DataBrowseContract.PartialState.InteractorEx(it.message ?: "") }

    /**
     * Sends each point's shown name, rename if set and otherwise name, with its elevation; sight
     * lines are not included.
     */
    fun nextStep(): Completable {
        val pointList = tableData!!.first.map {
            with(it.data as LevelingData.Point) {
                UploadingData.Leveling(rename ?: name, elevation)
            }
        }
        return uploadingSingleton.nextLevelingList(pointList)
    }
}
