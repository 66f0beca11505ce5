/*
 * Holds the task rows for the RecyclerView and replaces them all on each setItems call.
 */
package com.selrivex.datafly.ui.task

import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter

class TaskAdapter(controller: TaskController) : FlexibleAdapter<TaskItem>(null, controller, true) {

  init {
    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
  }

  private var tasks = listOf<TaskItem>()

  fun setItems(list: List<TaskItem>) {
    // A copy, so later edits to the caller's list stay out of the adapter.
    tasks = list.toList()
    updateDataSet(tasks)
  }

}
