/*
 * Flexible adapter for schedule rows, with the controller as listener and stable ids turned on.
 */
package com.selrivex.datafly.ui.schedule

import eu.davidea.flexibleadapter.FlexibleAdapter

class ScheduleAdapter(
    controller: ScheduleController
) : FlexibleAdapter<PlanningTaskItem>(null, controller, true) {

    private var tasks = listOf<PlanningTaskItem>()

    fun setItems(list: List<PlanningTaskItem>){
        // Keeps a copy, so later changes to the caller's list do not affect the stored items.
        tasks = list.toList()
        updateDataSet(tasks)
    }
}
