/*
 * Holds the state and reducers for the upload step: ViewState is an immutable snapshot, its
 * Builder starts from an earlier snapshot, and each PartialState turns the previous ViewState into
 * the next through that Builder. Monitoring-point matching runs inside the Builder whenever
 * parcels or the leveling list change. It writes into the parcel and leveling objects themselves,
 * so the lists in successive states share those changed objects. View.render receives a ViewState.
 */
package com.selrivex.datafly.ui.measurement.dini.step4

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.selrivex.datafly.businesslogic.upload.UploadingData
import com.selrivex.datafly.data.backend.models.Task

class UploadContract {
    class ViewState constructor(
        val task: Task?, val uploadItemDataParcels: List<UploadItemDataParcel>,
        val uploadingLevelingList: List<UploadingData.Leveling>, val exceptionMsg: String?
    ) {
        fun builder(): Builder = Builder(this)

        class Builder(
            private var task: Task? = null,
            private var uploadItemDataParcels: List<UploadItemDataParcel> = emptyList(),
            private var uploadingLevelingList: List<UploadingData.Leveling> = emptyList(),
            private var exceptionMsg: String? = null
        ) {
            // Copies task, parcels and leveling list but not exceptionMsg, so a state derived from
            // one carrying an error has a null message unless occurException is called again.
            constructor(toCopyFrom: ViewState) : this() {
                this.task = toCopyFrom.task
                this.uploadItemDataParcels = toCopyFrom.uploadItemDataParcels
                this.uploadingLevelingList = toCopyFrom.uploadingLevelingList
            }

            fun task(task: Task) = apply { this.task = task }

            fun uploadItemDataParcels(
                uploadItemDataParcels: List<UploadItemDataParcel>
            ) = apply { this.uploadItemDataParcels = uploadItemDataParcels }

            fun setUploadingLevelingList(
                uploadingLevelingList: List<UploadingData.Leveling>
            ) = apply { this.uploadingLevelingList = uploadingLevelingList }

            // Links each monitoring point to a not yet matched leveling entry with the same name or short name
            fun matchMonitoringPoint() = apply {
                // With no leveling entries there is nothing to link, so parcels keep whatever
                // matchedLevelingData they already had.
                if (uploadingLevelingList.isNotEmpty()) {
                    uploadItemDataParcels.indices.forEach { index ->
                        val monitoringPoint = uploadItemDataParcels[index].monitoringPoint
                        // The filter is lazy, so an entry claimed for an earlier parcel, or in an
                        // earlier run, is skipped; matchedPosition == -1 marks an unclaimed entry.
                        // Example: parcels named A and A with entries A and B give entry A
                        // position 0, and parcel 1 gets no new match. If several unclaimed entries
                        // fit one parcel, all are claimed and the parcel keeps the last one.
                        uploadingLevelingList.asSequence().filter {
                            it.matchedPosition == -1
                        }.forEach {
                            val measuringPointName = it.name
                            if (monitoringPoint.name == measuringPointName
                                || monitoringPoint.simple_name == measuringPointName
                            ) {
                                it.matchedPosition = index
                                uploadItemDataParcels[index].matchedLevelingData = it
                            }
                        }
                    }
                }
            }

            fun occurException(exceptionMsg: String?) = apply { this.exceptionMsg = exceptionMsg }

            fun build() = ViewState(
                task, uploadItemDataParcels, uploadingLevelingList, exceptionMsg
            )
        }
    }

    sealed class PartialState {
        data class CurrentTask(val task: Task) : PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState {
                return previousState.builder()
                    .task(task)
                    .build()
            }
        }

        data class UploadItemDataParcels constructor(
            val parcels: List<UploadItemDataParcel>
        ) : PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState {
                // Automatic matching runs when parcels arrive and again when the leveling list
                // arrives, whichever comes second.
                return previousState.builder()
                    .uploadItemDataParcels(parcels)
                    .matchMonitoringPoint()
                    .build()
            }
        }

        data class UploadingLevelingList(
            val uploadingLevelingList: List<UploadingData.Leveling>
        ) : PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState {
                return previousState.builder()
                    .setUploadingLevelingList(uploadingLevelingList)
                    .matchMonitoringPoint()
                    .build()
            }
        }

        data class MatchPointManually constructor(
            val matchedPair: Pair<Int, Int>, val uploadingLevelingList: List<UploadingData.Leveling>
        ) : PartialState() {
            /**
             * Takes the caller's leveling list as it is, without running automatic matching again,
             * so the links already set on the entries and parcels stay unchanged.
             */
            override fun computeNewState(previousState: ViewState): ViewState {
                return previousState.builder()
                    .setUploadingLevelingList(uploadingLevelingList)
                    .build()
            }
        }

        /**
         * Because the Builder does not copy exceptionMsg, the message lives only in this state,
         * and the next partial state clears it.
         */
        data class InteractorEx(val msg: String) : PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState {
                return previousState.builder()
                    .occurException(msg)
                    .build()
            }
        }

        abstract fun computeNewState(previousState: ViewState): ViewState
    }

    interface View : MvpView {
        fun render(viewState: ViewState)
    }
}
