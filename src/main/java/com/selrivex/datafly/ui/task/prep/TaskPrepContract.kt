/*
 * Defines the state the preparation screen renders and the partial updates that produce it. Each
 * PartialState copies the previous ViewState through builder(), changes one field and builds a new
 * state, so Place and Points may arrive in either order. hasLoaded turns true only once a work
 * place and a non-empty points list are both present. No update here sets it back to false.
 */
package com.selrivex.datafly.ui.task.prep

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.selrivex.datafly.data.backend.models.IWorkPlace
import com.selrivex.datafly.data.backend.models.MonitoringPoint

/**
 * The Model-View-Intent contracts for Task Preparation page
 */
class TaskPrepContract {

    interface View : MvpView {
        fun render(viewState: ViewState)
    }

    class ViewState(
        val hasLoaded: Boolean,
        val workPlace: IWorkPlace?,
        val points: List<MonitoringPoint>,
        val exceptionMsg: String?
    ) {
        class Builder(
            private var hasLoaded: Boolean = false,
            private var workPlace: IWorkPlace? = null,
            private var points: List<MonitoringPoint> = emptyList(),
            private var exceptionMsg: String? = null
        ) {

            /**
             * exceptionMsg is not copied, so every state derived through builder() starts with no
             * error message. A message set by ErrorMsg is gone after the next Place or Points
             * update.
             */
            constructor(toCopyFrom: ViewState) : this() {
                hasLoaded = toCopyFrom.hasLoaded
                workPlace = toCopyFrom.workPlace
                points = toCopyFrom.points
            }

            fun workPlace(workPlace: IWorkPlace): Builder {
                this.workPlace = workPlace
                // This checks the points already held. Example: Points([a]) followed by Place(p)
                // sets hasLoaded here rather than in points().
                if (points.isNotEmpty()) hasLoaded = true
                return this
            }

            fun points(points: List<MonitoringPoint>): Builder {
                this.points = points
                // An empty list leaves hasLoaded as it was, so a state that has already loaded
                // stays loaded.
                if (points.isNotEmpty() && workPlace != null) hasLoaded = true
                return this
            }

            fun occurException(exceptionMsg: String?): Builder {
                this.exceptionMsg = exceptionMsg
                return this
            }

            fun build(): ViewState {
                return ViewState(hasLoaded, workPlace, points, exceptionMsg)
            }
        }

        fun builder(): Builder {
            return Builder(this)
        }
    }

    sealed class PartialState {
        abstract fun computeNewState(previousState: ViewState): ViewState

        class Place(private val workPlace: IWorkPlace) : PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState {
                return previousState.builder()
                    .workPlace(workPlace)
                    .build()
            }
        }

        data class Points(val points: List<MonitoringPoint>) :
            PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState {
                return previousState.builder()
                    .points(points)
                    .build()
            }
        }

        /**
         * ErrorMsg keeps workPlace, points and hasLoaded from the previous state and only adds the
         * message.
         */
        data class ErrorMsg(val msg: String) :
            PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState {
                return previousState.builder()
                    .occurException(msg)
                    .build()
            }
        }
    }
}
