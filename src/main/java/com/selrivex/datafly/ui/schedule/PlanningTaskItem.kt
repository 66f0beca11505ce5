/*
 * Wraps a PlanningTask as a list item that inflates task_list_item and hands binding to
 * PlanningTaskHolder.setValue. Identity rests on the task code alone.
 */
package com.selrivex.datafly.ui.schedule

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.selrivex.datafly.R
import com.selrivex.datafly.data.backend.models.PlanningTask

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class PlanningTaskItem(
    val task: PlanningTask
) :
    AbstractFlexibleItem<PlanningTaskHolder>() {

    override fun getLayoutRes(): Int {
        return R.layout.task_list_item
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): PlanningTaskHolder {
        return PlanningTaskHolder(view, adapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: PlanningTaskHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        holder.setValue(this)
    }

    override fun equals(other: Any?): Boolean {
        // Items with the same task code are equal even if other task fields differ, so content
        // changes under an unchanged code count as the same item.
        if (other is PlanningTaskItem) return task.task_code == other.task.task_code
        return false
    }

    override fun hashCode(): Int {
        // Hashes only the task code, matching equals.
        return task.task_code.hashCode()
    }
}
