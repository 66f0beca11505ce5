/*
 * Contract for the data browsing step in an MVI style: the view exposes load, adjustment, rename
 * and next-step intents as observables and renders a ViewState. Each PartialState reduces the
 * previous ViewState into a new one, mostly through a Builder copy. Table data and datum points
 * may arrive in either order, and whichever comes second marks the point rows whose names match a
 * datum point.
 */
package com.selrivex.datafly.ui.measurement.dini.step3

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.selrivex.datafly.businesslogic.backend.TaskParcel
import com.selrivex.datafly.data.AdjustmentParams
import com.selrivex.datafly.data.backend.models.DatumPoint
import com.selrivex.datafly.data.measurement.LevelingData
import com.selrivex.datafly.ui.measurement.dini.step3.itemholder.DataRowItem
import io.reactivex.Observable

class DataBrowseContract {

    interface View : MvpView {

        fun loadDataIntent(): Observable<Boolean>

        fun adjustmentIntent(): Observable<Event.Adjustment>

        fun renameIntent(): Observable<Event.Rename>

        fun nextStepIntent(): Observable<Boolean>

        fun render(viewState: ViewState)

    }

    /**
     * Snapshot rendered by the view. A null tableData means no table yet, and exceptionMsg holds
     * only the latest error.
     */
    class ViewState(
            val taskParcel: TaskParcel?,
            val tableData: Pair<List<DataRowItem>, List<DataRowItem>>?,
            val datumPoints: List<DatumPoint>,
            val exceptionMsg: String?
    ) {

        class Builder(
                private var taskParcel: TaskParcel? = null,
                private var tableData: Pair<List<DataRowItem>, List<DataRowItem>>? = null,
                private var datumPoints: List<DatumPoint> = emptyList(),
                private var exceptionMsg: String? = null
        ) {

            /**
             * exceptionMsg is not copied, so every builder-based reduction clears an earlier
             * message unless the partial state sets a new one.
             */
            constructor(toCopyFrom: ViewState) : this() {
                taskParcel = toCopyFrom.taskParcel
                tableData = toCopyFrom.tableData
                datumPoints = toCopyFrom.datumPoints
            }

            fun receiveTaskParcel(taskParcel: TaskParcel): Builder {
                this.taskParcel = taskParcel
                return this
            }

            /**
             * If datum points were received earlier, the incoming rows are marked against them
             * here.
             */
            fun loadDat(tableData: Pair<List<DataRowItem>, List<DataRowItem>>?): Builder {
                this.tableData =
                        if (datumPoints.isNotEmpty() && tableData != null) tableData.zipDatum(datumPoints)
                        else tableData
                return this
            }

            /**
             * Mutates the row data in place and returns the same pair. Every item in the first
             * list must hold a LevelingData.Point or the cast throws, and the second list is left
             * alone. Example: datum z 100.000 and point elevation 99.250 give diffToDatum 0.750.
             * Several datum points with one name leave the last one's difference.
             */
            private fun Pair<List<DataRowItem>, List<DataRowItem>>.zipDatum(datumPoints: List<DatumPoint>)
                    : Pair<List<DataRowItem>, List<DataRowItem>> {

                datumPoints.forEach { datumPoint ->
                    first.forEach { rowItem ->
                        rowItem.data as LevelingData.Point
                        if (rowItem.data.name == datumPoint.name) {
                            rowItem.data.diffToDatum = datumPoint.z - rowItem.data.elevation
                            rowItem.data.isFixed = true
                        }
                    }
                }
                return this
            }

            /**
             * Rows are marked in place, and an empty list stores no datum points but leaves
             * earlier marks on the rows.
             */
            fun getDatumPoints(datumPoints: List<DatumPoint>): Builder {
                this.tableData?.also {
                    if (datumPoints.isNotEmpty()) tableData =
                            Pair(it.first, it.second).zipDatum(datumPoints)
                }// change table data if exists both
                this.datumPoints = datumPoints
                return this
            }

            fun occurException(exceptionMsg: String?): Builder {
                this.exceptionMsg = exceptionMsg
                return this
            }

            fun build(): ViewState
                    = ViewState(taskParcel, tableData, datumPoints, exceptionMsg)


        }

        /**
         * Starts a builder copied from this state, the basis of every computeNewState except
         * Silent's.
         */
        fun builder(): ViewState.Builder = ViewState.Builder(this)

    }

    sealed class PartialState {

        abstract fun computeNewState(previousState: ViewState): ViewState

        /**
         * Returns the previous state unchanged, so nothing in it is reset.
         */
        object Silent : PartialState() {
            override fun computeNewState(previousState: ViewState)= previousState
        }

        data class CurrentTask(val taskParcel: TaskParcel) : PartialState() {
            override fun computeNewState(previousState: ViewState)
                    = previousState.builder().receiveTaskParcel(taskParcel).build()
        }

        data class TableData(val tableData: Pair<List<DataRowItem>, List<DataRowItem>>?)
            : PartialState() {

            override fun computeNewState(previousState: ViewState)
                    = previousState.builder().loadDat(tableData).build()

        }

        data class DatumPoints(val datumPoints: List<DatumPoint>) : PartialState() {
            override fun computeNewState(previousState: ViewState)
                    = previousState.builder().getDatumPoints(datumPoints).build()
        }

        data class InteractorEx(val msg: String) : PartialState() {
            override fun computeNewState(previousState: ViewState)
                    = previousState.builder().occurException(msg).build()
        }

    }

    /**
     * Events the view emits through renameIntent and adjustmentIntent.
     */
    sealed class Event {

        data class Rename(
                val point: LevelingData.Point,
                val name: String,
                val index: Int
        ) : Event()

        data class Adjustment(
                val precisionIndex: AdjustmentParams.Leveling.PrecisionIndex
        ) : Event()

    }

}
