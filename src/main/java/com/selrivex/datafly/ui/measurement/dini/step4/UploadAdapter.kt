/*
 * Keeps the full list of upload rows in allItems and shows only those whose own filter accepts the
 * adapter's current keyword, reapplying that filter whenever the list or a row's matched data
 * changes. Two sort actions reorder the shown rows and record the direction in sortFlag, so
 * pressing the same sort again reverses it. The sorted result also becomes allItems. The
 * controller passed in is both the adapter's listener object and the click listener for picker,
 * point and sort callbacks.
 */
package com.selrivex.datafly.ui.measurement.dini.step4

import android.view.View

import com.selrivex.datafly.businesslogic.upload.UploadingData
import com.selrivex.datafly.ui.base.IUploadAdapter

import eu.davidea.flexibleadapter.FlexibleAdapter

import kotlin.math.abs

/**
 * Items start as null, the controller is passed as the listeners object, and stable ids are
 * enabled.
 */
class UploadAdapter(controller: UploadController
): FlexibleAdapter<UploadItem>(null, controller, true),
    IUploadAdapter {

    /**
     * Holds 1 or -1 after a name sort, 2 or -2 after a deformation sort, and 0 before any sort.
     */
    var sortFlag = 0
    var allItems = listOf<UploadItem>()
    private var isShowIfReset = false

    val clickListener: OnClickListener = controller
    interface OnClickListener {
        fun onPickerViewClick(position: Int, item: UploadItem)
        fun onMeasuringPointClick(v: View, position: Int, item: UploadItem)
        fun onSortFuncBlocking()
    }

    init {
        setDisplayHeadersAtStartUp(true)
        setStickyHeaders(true)
    }

    /**
     * The list is copied, so later changes to the caller's list don't alter allItems.
     */
    fun setItems(list: List<UploadItem>) {
        allItems = list.toList()
        performFilter()
    }

    /**
     * Flips isReset on the row's matched leveling data in place. Rows with no matched data are
     * left unchanged.
     */
    fun onCheckReset(item: UploadItem) {
        val originIndex = allItems.indexOf(item)
        item.dataParcel.matchedLevelingData?.apply {
            this.isReset = !this.isReset
            allItems[originIndex].dataParcel.matchedLevelingData = this
        }
    }

    fun updateMatchedData(position: Int, item: UploadItem, levelingData: UploadingData.Leveling?) {
        val originIndex = allItems.indexOf(item)
        allItems[originIndex].dataParcel.apply {
            this.matchedLevelingData = levelingData
        }

        // Refreshes the row at position, then refilters, because the new matched data may change
        // whether the row passes the keyword.
        updateItem(position, allItems[originIndex], null)
        performFilter()
    }

    override fun setExpandableCol(isShow: Boolean) {
        isShowIfReset = isShow
    }

    override fun hasExpandableCol(): Boolean {
        return isShowIfReset
    }

    /**
     * The first press, or a press after the other sort, orders ascending and sets the flag to 1. A
     * press while the flag is 1 orders descending and sets it to -1.
     */
    fun sortByPtName() {
        val sortedList = currentItems.filterIsInstance<UploadItem>().let {
            if (sortFlag == 1) {
                sortFlag = -1
                it.sortedWith { a, b -> compareByName(b, a) }
            }
            else {
                sortFlag = 1
                it.sortedWith { a, b -> compareByName(a, b) }
            }
        }

        updateDataSet(sortedList)
        allItems = sortedList
    }

    private fun compareByName(aUploadItem: UploadItem, bUploadItem: UploadItem): Int {
        val a = aUploadItem.dataParcel.monitoringPoint.name
        // Splits only before the first digit, so "BM12" gives "BM" and "12". Each name needs a
        // digit for the two-part destructuring to succeed.
        val (aTypeString, aNumString) = a.split("(?=\\d)".toRegex(), 2)
        val aNum = aNumString.split(*charArrayOf()).mapNotNull { it.toIntOrNull() }

        val b = bUploadItem.dataParcel.monitoringPoint.name
        val (bTypeString, bNumString) = b.split("(?=\\d)".toRegex(), 2)
        val bNum = bNumString.split(*charArrayOf()).mapNotNull { it.toIntOrNull() }

        if (aTypeString.compareTo(bTypeString) != 0)
            return aTypeString.compareTo(bTypeString)
        // Numbers compare as integers, so "BM3" sorts before "BM12", although text order would put
        // it after.
        if (aNum[0].compareTo(bNum[0]) != 0)
            return aNum[0].compareTo(bNum[0])

        // A missing second number counts as 0.
        return aNum.getOrElse(1) { 0 }.compareTo(bNum.getOrElse(1) { 0 })
    }

    fun sortByDeformCur() {
        val sortedList = currentItems.filterIsInstance<UploadItem>().let {
            if (sortFlag == 2) {
                sortFlag = -2
                // Negating the magnitude reverses the order while nulls stay last. For 3, -5 and
                // null, the first press gives 3, -5, null and the second gives -5, 3, null.
                it.sortedWith(compareBy(nullsLast(naturalOrder())) { it.dataParcel.currentDeform?.run { -abs(this) } })
            } else {
                sortFlag = 2
                it.sortedWith(compareBy(nullsLast(naturalOrder())) { it.dataParcel.currentDeform?.run { abs(this) } })
            }
        }

        updateDataSet(sortedList)
        allItems = sortedList
    }

    fun performFilter() {
        // With no filter set, the keyword is empty and each row's filter decides how to treat it.
        val keyword = getFilter(String::class.java) ?: ""
        updateDataSet(allItems.filter { it.filter(keyword) })
    }
}
