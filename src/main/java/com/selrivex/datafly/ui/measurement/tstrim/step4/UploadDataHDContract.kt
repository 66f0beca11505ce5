/*
 * Defines the state model for the horizontal-displacement upload screen: each PartialState folds
 * one piece of new data into the previous ViewState through its builder, and the View renders the
 * result. Builder copies only parcels and the displacement list from the old state, so task,
 * creation time and error message are cleared unless the partial state sets them again. Whenever
 * parcels or the displacement list are set, matchPoint pairs parcels with displacement entries,
 * changing those shared objects in place.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step4

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.selrivex.datafly.businesslogic.upload.UploadingData
import com.selrivex.datafly.data.backend.models.Task

class UploadDataHDContract {
    sealed class PartialState {
        abstract fun computeNewState(previousState: ViewState): ViewState

        data class CurrentTask(val task: Task) : PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState =
                previousState.builder().task(task).build()
        }

        data class DataCreatedTime(val time: Long): PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState =
                previousState.builder().dataCreateTime(time).build()
        }

        data class UploadItemDataHDParcels(val parcels: List<UploadItemDataHDParcel>) : PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState {
                return previousState.builder().parcels(parcels).build()
            }
        }

        data class UploadingDataHDList(val list: List<UploadingData.HorizontalDisplacement>) : PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState {
                return previousState.builder().dataHDList(list).build()
            }
        }

        data class InteractorEx(val msg: String) : PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState =
                previousState.builder().occurException(msg).build()
        }
    }

    class ViewState(
        val task: Task?,
        val dataCreatedTime: Long?,
        val parcels: List<UploadItemDataHDParcel>,
        val dataHDList: List<UploadingData.HorizontalDisplacement>,
        val exceptionMsg: String?
    ) {
        fun builder() = Builder(this)

        class Builder(
            private var task: Task? = null,
            private var dataCreatedTime: Long? = null,
            private var parcels: List<UploadItemDataHDParcel> = listOf(),
            private var dataHDList: List<UploadingData.HorizontalDisplacement> = listOf(),
            private var exceptionMsg: String? = null
        ) {
            // Copies just the two lists, so a DataCreatedTime state applied after CurrentTask
            // yields a ViewState whose task is null.
            constructor(toCopyFrom: ViewState) : this() {
                this.parcels = toCopyFrom.parcels
                this.dataHDList = toCopyFrom.dataHDList
            }

            fun task(task: Task) = apply { this.task = task }
            fun dataCreateTime(time: Long) = apply { dataCreatedTime = time }
            // Setting either list reruns matching against whichever list is already held; entries
            // matched on an earlier run keep their matchedPosition and are skipped.
            fun parcels(parcels: List<UploadItemDataHDParcel>) = apply {
                this.parcels = parcels
            }.matchPoint()
            fun dataHDList(list: List<UploadingData.HorizontalDisplacement>) = apply {
                this.dataHDList = list
            }.matchPoint()

            // Links each parcel's monitoring point to a not yet matched displacement by name or short name
            private fun matchPoint() = apply {
                // Nothing is linked until both lists are non-empty; parcels are walked in index
                // order, so an earlier parcel wins an entry that a later one would also fit.
                if (parcels.isNotEmpty() && dataHDList.isNotEmpty()) {
                    parcels.size.let {
                        (0 until it).forEach { p ->
                            parcels[p].monitoringPoint.let { point ->
                                // Only the first unmatched entry of this name or short name is linked.
                                dataHDList.filter { data ->
                                    data.matchedPosition == -1
                                }.firstOrNull { data ->
                                    point.name == data.name || point.simple_name == data.name
                                }?.let { data: UploadingData.HorizontalDisplacement ->
                                    data.matchedPosition = p
                                    // The link goes both ways: the entry records the parcel index
                                    // and the parcel holds the entry itself, both changed in
                                    // place.
                                    parcels[p].matchedDataHD = data

                                    // An existing displacement survives only when type_af equals
                                    // the literal tested here; any other type clears it to null.
                                    if (data.displacement != null) {
                                        if (point.type_af != "视准线法-") {
                                            data.displacement = null
                                        }
                                    } else {
                                        // With no displacement yet, one of two type_af values
                                        // copies xD or yD into it; any other value leaves it null.
                                        when (point.type_af) {
                                            "坐标法-X" -> {
                                                data.displacement = data.xD
                                            }
                                            "坐标法-Y" -> {
                                                data.displacement = data.yD
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Accepts null, which build passes on as no error.
            fun occurException(msg: String?) = apply { this.exceptionMsg = msg }

            // The new ViewState holds the same list references, so parcels changed by matching are
            // shared with earlier states.
            fun build() = ViewState(
                task, dataCreatedTime, parcels, dataHDList, exceptionMsg
            )
        }
    }

    /**
     * Implemented by the screen, which receives each fully merged ViewState to draw.
     */
    interface View : MvpView {
        fun render(
            viewState: ViewState
        )
    }
}
