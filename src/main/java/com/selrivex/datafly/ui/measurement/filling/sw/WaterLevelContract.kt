/*
 * Defines the view and state for loading water level data: the view emits spreadsheet URIs and
 * renders a ViewState, and each PartialState derives the next ViewState from the previous one
 * through a Builder seeded with it. Spreadsheet rows are matched against the points already in
 * state, so Points must be applied before XlsxData or every row is dropped.
 */
package com.selrivex.datafly.ui.measurement.filling.sw

import android.net.Uri
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.selrivex.datafly.data.backend.models.MonitoringPoint
import io.reactivex.Observable

class WaterLevelContract {
    interface View : MvpView {
        fun openXlsxIntent(): Observable<Uri>

        fun render(viewState: ViewState)
    }
    class ViewState(
            val hasLoaded: Boolean,
            val points: List<MonitoringPoint>,
            val matchedList: List<Triple<Int, Double, Double>>,
            val exceptionMsg: String?) {
        class Builder(
                private var hasLoaded: Boolean = false,
                private var points: List<MonitoringPoint> = emptyList(),
                private var matchedList: List<Triple<Int, Double, Double>> = emptyList(),
                private var exceptionMsg: String? = null) {
            // Only the loaded points carry over; match results and errors start fresh
            constructor(toCopyFrom: ViewState) : this() {
                hasLoaded = toCopyFrom.hasLoaded
                points = toCopyFrom.points
            }

            /**
             * Marks the state as loaded even when the list is empty.
             */
            fun points(points: List<MonitoringPoint>) = apply {
                this.points = points
                hasLoaded = true
            }

            // Resolves each row's point name to its index in points, dropping rows with no match
            fun matchData(triples: List<Triple<String, Double, Double>>) = apply {
                matchedList = triples.map { (name, elev, dept) ->
                    val point = points.firstOrNull { point -> point.name == name || point.simple_name == name }
                    // For points [A, B] and rows ("B", 1.0, 2.0) and ("Z", 3.0, 4.0), the result
                    // is [(1, 1.0, 2.0)].
                    points.indexOf(point) to (elev to dept)
                }.filter { (index, _) -> index != -1 }
                        .map { (index, triple) -> Triple(index, triple.first, triple.second) }
            }

            fun occurException(exceptionMsg: String) = apply { this.exceptionMsg = exceptionMsg }

            fun build() = ViewState(hasLoaded, points, matchedList, exceptionMsg)
        }

        fun builder() = Builder(this)
    }
    sealed class PartialState {
        abstract fun computeNewState(previousState: ViewState): ViewState

        data class Points(val points: List<MonitoringPoint>) : PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState = previousState.builder()
                    .points(points)
                    .build()
        }

        /**
         * The indexes this yields are positions in points, and WaterLevelAdapter.onXlsxDataLoad
         * uses them directly as adapter positions.
         */
        data class XlsxData(val triples: List<Triple<String, Double, Double>>) : PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState = previousState.builder()
                    .matchData(triples)
                    .build()
        }

        data class ErrorMsg(val msg: String) : PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState = previousState.builder()
                    .occurException(msg)
                    .build()
        }
    }
}
