/*
 * MVI contract for the Trimble data list. The view emits rescan requests and draws each ViewState
 * it is given. Each PartialState acts as a reducer that builds the next ViewState from the
 * previous one through its Builder.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step2a

import com.hannesdorfmann.mosby3.mvp.MvpView

import io.reactivex.Observable

class TDataListContract {
    interface View : MvpView {
        //Intents
        fun rescanProjectsDirIntent(): Observable<Boolean>
        // Render
        fun render(viewState: ViewState)
    }

    class ViewState(
            val isGrant: Boolean?,
            val tDataItems: List<TDataItem>
    ) {
        fun builder(): Builder = Builder(this)

        class Builder(
                private var isGrant: Boolean? = null,
                private var tDataItems: List<TDataItem> = emptyList()
        ) {
            // Copies only the items, so isGrant starts as null and each partial state must set it
            // itself.
            constructor(toCopyFrom: ViewState) : this() {
                this.tDataItems = toCopyFrom.tDataItems
            }

            fun items(items: List<TDataItem>): Builder = apply { this.tDataItems = items }

            fun isGrant(isGrant: Boolean): Builder = apply { this.isGrant = isGrant }

            fun build(): ViewState = ViewState(
                    isGrant,
                    tDataItems
            )
        }
    }

    sealed class PartialState {
        abstract fun computeNewState(previousState: ViewState): ViewState

        object NotGrant : PartialState() {
            /**
             * Also empties the list, so rows from an earlier Items state are dropped.
             */
            override fun computeNewState(previousState: ViewState): ViewState = previousState.builder()
                    .isGrant(false)
                    .items(emptyList())
                    .build()
        }

        data class Items(
                val items:List<TDataItem>
        ) : PartialState() {
            /**
             * Replaces the whole list rather than merging it with the previous one.
             */
            override fun computeNewState(previousState: ViewState): ViewState = previousState.builder()
                    .isGrant(true)
                    .items(items)
                    .build()
        }
    }
}
