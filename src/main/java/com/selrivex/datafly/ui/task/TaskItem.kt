/*
 * Wraps one Task as a FlexibleAdapter item: it names the row layout, creates a TaskHolder and
 * passes itself to that holder on each bind.
 */
package com.selrivex.datafly.ui.task

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.data.backend.models.Task
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class TaskItem constructor(
  val task: Task
) : AbstractFlexibleItem<TaskHolder>() {

  override fun createViewHolder(
    view: View,
    adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
  ): TaskHolder {
    return TaskHolder(view, adapter)
  }

  override fun bindViewHolder(
    adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
    holder: TaskHolder,
    position: Int,
    payloads: MutableList<Any>
  ) {
    // Payloads are ignored, so partial updates rebind the whole row.
    holder.setValue(this)
  }

  /**
   * Identity is task_code alone, so items with equal codes but different other fields count as
   * equal, and hashCode uses the same key.
   */
  override fun equals(other: Any?): Boolean {
    if (other is TaskItem) {
      return task.task_code == other.task.task_code
    }
    return false
  }

  override fun hashCode(): Int {
    return task.task_code.hashCode()
  }

  override fun getLayoutRes(): Int {
    return R.layout.task_list_item
  }
}
