/*
 * Fills one schedule row from a PlanningTaskItem through a view binding on the row's root view.
 * The round badge stacks the plan number above the monitoring type with different sizes and
 * colours. The other fields are copied into text views, and the completion fraction drives a
 * progress bar.
 */
package com.selrivex.datafly.ui.schedule

import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View

import com.selrivex.datafly.databinding.TaskListItemBinding
import com.selrivex.datafly.ui.task.TaskHolder
import com.selrivex.datafly.util.view.setRoundedBG

import eu.davidea.flexibleadapter.FlexibleAdapter

class PlanningTaskHolder(
    view: View,
    adapter: FlexibleAdapter<*>,
) : TaskHolder(view, adapter) {

    private val binding = TaskListItemBinding.bind(view)

    fun setValue(item: PlanningTaskItem) {
        val task = item.task
        // The first line is the plan number with the 期 suffix and a newline, enlarged 1.4 times in
        // the main colour. The second line is the monitoring type in the secondary colour, and
        // concat keeps both sets of spans.
        binding.circle.text = TextUtils.concat(SpannableStringBuilder("${task.plan_num}期\n").apply {
            setSpan(RelativeSizeSpan(1.4f), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(colorTextMain), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
        }, SpannableStringBuilder(task.monitoring_type).apply {
            setSpan(
                ForegroundColorSpan(colorTextSub),
                0,
                length,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )
        })
        // The thumbnail background shape is picked from the monitoring type.
        binding.thumbnailContainer.setCustomShapeBG(task.monitoring_type)
        binding.title.text = task.task_code
        binding.mold.text = task.mold
        binding.mold.setRoundedBG()
        binding.subtitle.text = task.simple_name
        binding.workplaceName.text = task.work_point_name
        binding.workplaceName.setRoundedBG()
        // The completion is treated as a fraction and truncated, so 0.756 becomes 75.
        binding.progress.progress = (task.complete_degree * 100).toInt()
        // A missing start time shows as a dash.
        binding.beginTime.text = task.begin_time ?: "-"
        binding.endTime.text = task.end_time
    }
}
