/*
 * Defines the screen contract: the View emits upload and match intents and renders a ViewState.
 * Each PartialState turns the previous state into the next one through a Builder. The Builder
 * copies only the grant flag and the items, and matchPoint changes the shared item objects in
 * place rather than copying them.
 */
package com.selrivex.datafly.ui.measurement.rasber.step2a

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.selrivex.datafly.data.backend.models.MonitoringPoint
import io.reactivex.Observable

class RasberDataListContract {
    interface View : MvpView {
        /**
         * 用户想要上传数据
         */
        fun uploadIntent(): Observable<Boolean>

        fun matchIntent(): Observable<Int>

        fun render(viewState: ViewState)
    }

    class ViewState(
            val isGrant: Boolean?,
            val items: List<RasberDataLevel0Item>,
            val notifyExpand: Int,
            val matchedResult: String
    ) {
        class Builder(
                private var isGrant: Boolean? = null,
                private var items: List<RasberDataLevel0Item> = emptyList(),
                private var notifyExpand: Int = -1,
                private var matchedResult: String = ""
        ) {
            /**
             * Only isGrant and items are carried over, so notifyExpand goes back to -1 and
             * matchedResult to an empty string. A match result therefore appears only in the state
             * that Match produces.
             */
            constructor(toCopyFrom: ViewState) : this() {
                isGrant = toCopyFrom.isGrant
                items = toCopyFrom.items
            }

            fun items(list: List<RasberDataLevel0Item>) = apply {
                // Sorts by the first data file of the first folder, and falls back to the item's
                // own name when that chain is null. For example, a place whose first file is named
                // "b" comes before one whose first file is named "a".
                this.items = list.sortedByDescending { it.subItems?.first()?.subItems?.first()?.documentFile?.name ?: it.documentFile.name }
            }

            fun isGrant(isGrant: Boolean) = apply {
                this.isGrant = isGrant
            }

            /**
             * pair.first is the index of the level-0 item to match, and -1 means none. pair.second
             * holds the candidate points. dateTime selects which data files count.
             */
            fun matchPoint(pair: Pair<Int, List<MonitoringPoint>>, dateTime: Long) = apply {
                // 删除之前的匹配结果
                items.filter { it.hasMatched }.forEach { placeItem ->
                    placeItem.hasMatched = false
                    // These objects may also belong to earlier states, so clearing them here
                    // changes those states as well.
                    placeItem.subItems.filter { it.isMatched() }.forEach { holeItem ->
                        holeItem.subItems.filter { it.isMatched }.forEach { dataItem ->
                            dataItem.isMatched = false
                        }
                        holeItem.matchedMonitoringPoint = null
                    }
                }
                this.notifyExpand = pair.first

                if (notifyExpand != -1) {
                    val targetLevel0 = items[notifyExpand]
                    // A level-0 item without subfolders can't be matched, so only the message is
                    // set and hasMatched stays false.
                    if (targetLevel0.subItems == null) {
                        matchedResult = "目录结构无法识别"
                    } else {
                        var tmpCnt = 0
                        pair.second.forEach { point ->
                            targetLevel0.subItems.filter { !it.isMatched() && it.subItems != null }.forEach { holeItem ->
                                if (holeItem.documentFile.name.equals(point.name, true)) {
                                    holeItem.matchedMonitoringPoint = point
                                } else {
                                    if (holeItem.documentFile.name.equals(point.simple_name, true)) {
                                        holeItem.matchedMonitoringPoint = point
                                    }
                                }

                                // The name match is kept only if the folder has at least one data
                                // file from that day. With 3 files and none from that day,
                                // tmpCntSub reaches 3 and the point is dropped. With 1 of 3 from
                                // that day, the point stays.
                                if (holeItem.isMatched()) {
                                    var tmpCntSub = 0
                                    holeItem.subItems.forEach { dataItem ->
                                        if (dataItem.isThatDayData(dateTime)) {
                                            dataItem.isMatched = true
                                            tmpCnt++
                                        } else {
                                            tmpCntSub++
                                            if (tmpCntSub == holeItem.subItems.size) {
                                                holeItem.matchedMonitoringPoint = null
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        targetLevel0.hasMatched = true
                        // tmpCnt counts matched data files, not folders. A folder with two files
                        // from that day therefore adds 2, and the count can exceed the number of
                        // points.
                        matchedResult = "匹配 $tmpCnt/${pair.second.size}"
                    }
                }
            }

            fun build() = ViewState(isGrant, items, notifyExpand, matchedResult)
        }

        fun builder() = ViewState.Builder(this)
    }

    sealed class PartialState {
        /**
         * 已经被赋予权限
         */
        data class Items(private val items: List<RasberDataLevel0Item>) : PartialState() {
            /**
             * Marks access as granted and replaces the list with the sorted items.
             */
            override fun computeNewState(previousState: ViewState): ViewState
                    = previousState.builder().isGrant(true).items(items).build()
        }

        object NotGrant : PartialState() {
            /**
             * Clears the list when access is denied.
             */
            override fun computeNewState(previousState: ViewState): ViewState
                    = previousState.builder().isGrant(false).items(emptyList()).build()
        }

        object DoNothing : PartialState() {
            /**
             * Keeps the grant flag and items, and only resets notifyExpand and matchedResult
             * through the copy constructor.
             */
            override fun computeNewState(previousState: ViewState): ViewState
                    = previousState.builder().build()
        }

        data class Match(private val pair: Pair<Int, List<MonitoringPoint>>, private val dateTime: Long) : PartialState() {
            override fun computeNewState(previousState: ViewState): ViewState
                    = previousState.builder().matchPoint(pair, dateTime).build()
        }

        /**
         * Each state is derived only from the previous one, so how updates are applied depends on
         * the order in which partial states arrive.
         */
        abstract fun computeNewState(previousState: ViewState): ViewState
    }
}
