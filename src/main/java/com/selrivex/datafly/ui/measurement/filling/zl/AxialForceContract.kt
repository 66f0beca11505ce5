/*
 * Defines the MVP contract for this screen: a view that can request a spreadsheet Uri and render a
 * state, partial states that each reduce the previous ViewState into a new one, and an immutable
 * ViewState built through a builder. Points must be reduced before XlsxData, because matching
 * looks names up in the points copied from the previous state; with no points loaded, every row is
 * dropped.
 */
package com.selrivex.datafly.ui.measurement.filling.zl

import android.net.Uri
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.selrivex.datafly.data.backend.models.MonitoringPoint
import io.reactivex.Observable

class AxialForceContract {

    interface View : MvpView {
        fun openXlsxIntent(): Observable<Uri>
        fun render(viewState: ViewState)
    }

    sealed class PartialState {
        /**
         * Each subclass starts from previousState.builder() and changes only its own field.
         */
        abstract fun computeNewState(previousState: ViewState): ViewState

        data class Points(
            val points: List<MonitoringPoint>
        ) : PartialState() {
            override fun computeNewState(previousState: ViewState) =
                previousState.builder()
                    .points(points)
                    .build()
        }

        data class XlsxData(
            val triples: List<Triple<String, String, Double?>>
        ) : PartialState() {
            override fun computeNewState(previousState: ViewState) =
                previousState.builder()
                    .matchData(triples)
                    .build()
        }

        data class ErrorMsg(val msg: String) : PartialState() {
            override fun computeNewState(previousState: ViewState) =
                previousState.builder()
                    .occurException(msg)
                    .build()
        }
    }

    /**
     * hasLoaded turns true once any points state has been reduced; exceptionMsg is null unless an
     * ErrorMsg state produced this one.
     */
    class ViewState(
        val hasLoaded: Boolean,
        val points: List<MonitoringPoint>,
        val matchedList: List<Triple<Int, String, Double?>>,
        val exceptionMsg: String?
    ) {
        fun builder() = Builder(this)

        class Builder(
            private var hasLoaded: Boolean = false,
            private var points: List<MonitoringPoint> = emptyList(),
            private var matchedList: List<Triple<Int, String, Double?>> = emptyList(),
            private var exceptionMsg: String? = null
        ) {
            // Only hasLoaded and points carry over; matchedList and exceptionMsg fall back to
            // empty and null, so they appear only in the state that set them.
            constructor(toCopyFrom: ViewState) : this() {
                hasLoaded = toCopyFrom.hasLoaded
                points = toCopyFrom.points
            }

            fun points(points: List<MonitoringPoint>): Builder {
                this.points = points
                // Receiving points, even an empty list, marks the state as loaded.
                hasLoaded = true
                return this
            }

            fun matchData(triples: List<Triple<String, String, Double?>>): Builder {
                matchedList = triples.map { (name, id, freq) ->
                    val matchedPt = points.firstOrNull { it.name == name || it.simple_name == name }
                    Triple(
                        points.indexOf(matchedPt),
                        id,
                        freq
                    )
                }.filter { it.first != -1 } // 用索引值表示该监测点在点位列表中的位置，-1表示根本不存在
                return this
            }

            fun occurException(exceptionMsg: String): Builder {
                this.exceptionMsg = exceptionMsg
                return this
            }

            fun build(): ViewState = ViewState(
                hasLoaded,
                points,
                matchedList,
                exceptionMsg
            )
        }
    }

}
