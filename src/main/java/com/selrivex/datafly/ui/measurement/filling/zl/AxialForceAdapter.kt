/*
 * Drives an expandable list of monitoring points, each a head item holding recorded sub-items, and
 * receives the edit dialog's results. showEdit opens the dialog for a new entry under a head or
 * for an existing sub-item, and submitEdit then adds or updates that entry after a duplicate-ID
 * check. onXlsxDataLoad merges rows matched from a spreadsheet into the heads by point, while
 * headItems and recordedItems read back the heads now in the adapter.
 */
package com.selrivex.datafly.ui.measurement.filling.zl

import com.selrivex.datafly.data.backend.models.MonitoringPoint
import com.selrivex.datafly.ui.base.AttentionDialog
import com.selrivex.datafly.util.system.toast
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class AxialForceAdapter(
    val controller: AxialForceController
) : FlexibleAdapter<IFlexible<*>>(null, controller, true), AxialForceEditDialog.Listener {

    /**
     * Expands, at start-up, the head items already marked as expanded, so their sub-items show
     * with the first layout.
     */
    init {
        expandItemsAtStartUp()
    }

    fun showEdit(
        index: Int,
        data: AxialForceSubItem? = null
    ) {
        // Only an existing sub-item is checked: its head must have a type assigned, or the alert
        // shows and no dialog opens; a new entry (data null) skips the check.
        data?.also {
            val parent = getItem(getExpandablePositionOf(it)) as AxialForceHeadItem
            if (!parent.isAssignedType()) {
                showUnassignedTypeAlert()
                return
            }
        }
        AxialForceEditDialog(
            this,
            index,
            data
        ).showDialog(controller.router)
    }

    fun showUnassignedTypeAlert() {
        AttentionDialog(
            text = "请先登录平台设置该监测点的支撑轴力监测类型，再进行后续的监测数据记录和上报作业"
        ).showDialog(controller.router)
    }

    /**
     * Each index is a point's position in [points]; the data goes to that point's head item,
     * wherever it stands now. A point removed from the screen gets nothing.
     */
    fun onXlsxDataLoad(points: List<MonitoringPoint>, matchedList: List<Triple<Int, String, Double?>>) {
        matchedList.forEach { (pointIndex, id, freq) ->
            val parentItem = headItems().firstOrNull { it.point == points[pointIndex] } ?: return@forEach
            val index = getGlobalPositionOf(parentItem)
            // Collapsing first takes the head's sub-item rows out of the flat list before its
            // children change; the head stays collapsed afterwards.
            if (parentItem.isExpanded) collapse(index)
            if (parentItem.isIdExist(id)) {
                val idx = parentItem.indexOf(id)
                val subItem = parentItem.subItems[idx]
                subItem.apply {
                    this.id = id
                    // A blank frequency in the sheet keeps the old value, e.g. a stored 12.5 stays
                    // 12.5 when the row gives null.
                    frequency = freq ?: frequency
                }
            } else parentItem.addSubItem(
                AxialForceSubItem(
                    id,
                    freq
                )
            )
            // Redraws the head row at the position found before the collapse.
            notifyItemChanged(index)
        }
    }

    override fun submitEdit(index: Int, id: String, freq: Double, temp: Double?) {
        when (val item = getItem(index)) {
            is AxialForceHeadItem -> {
                if (item.isIdExist(id)) {
                    controller.activity?.toast("编号已存在")
                    return
                }
                item.addSubItem(
                    AxialForceSubItem(
                        id,
                        freq,
                        temp
                    )
                )
                if (item.isExpanded) collapse(index)
                expand(index, true) // 因为是在HeadItem下add，此时无论之前该HeadItem展开还是收起了，都需要手动展开
            }
            is AxialForceSubItem -> {
                val parent = getItem(getExpandablePositionOf(item)) as AxialForceHeadItem
                item.run {
                    // Keeping the same ID is allowed; only a change to an ID that another sub-item
                    // of the same head already uses is rejected.
                    if (id != this.id && parent.isIdExist(id)) {
                        controller.activity?.toast("编号已存在")
                        return
                    }
                    this.id = id
                    frequency = freq
                    temperature = temp
                }
                notifyItemChanged(index, item)
                // The head row is refreshed as well, with the head as payload, because one of its
                // children changed.
                notifyItemChanged(getExpandablePositionOf(item), parent)
            }
        }
    }

    fun headItems() = currentItems.filterIsInstance<AxialForceHeadItem>()

    /**
     * Keeps only the heads whose own recordedItems() list is non-empty.
     */
    fun recordedItems() = headItems().filter { !it.recordedItems().isEmpty() }
}
