/*
 * Binds one task row. It builds a two-line styled label for the circle, paints a rounded thumbnail
 * whose color depends on the monitoring type, and fills the text, progress and time fields.
 * setValue is called on every bind, so each step overwrites what a recycled row showed before. The
 * color is chosen by matching task.monitoring_type against the labels in MonitoringType, with a
 * default color for any other text.
 */
package com.selrivex.datafly.ui.task

import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selrivex.datafly.R
import com.selrivex.datafly.databinding.TaskListItemBinding
import com.selrivex.datafly.ui.base.view.CustomPainter
import com.selrivex.datafly.util.system.resToPx
import com.selrivex.datafly.util.system.toColorInt
import com.selrivex.datafly.util.view.setRoundedBG
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder

open class TaskHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {

  private val binding = TaskListItemBinding.bind(view)
  private val context = view.context

  //圓形點內文顏色，深色
  open val colorTextMain: Int = R.color.text_main.toColorInt(context)

  //圓形點內文顏色，淺色
  open val colorTextSub: Int = R.color.text_sub.toColorInt(context)

  fun setValue(item: TaskItem) {
    val task = item.task

    // 圓形點
    val plan_num =
      SpannableStringBuilder("${task.plan_num}期\n")
        .apply {
          // Both spans cover the whole first line, newline included, so the plan number and its
          // suffix are drawn 1.4 times larger in the main color; for example, plan_num 3 gives
          // "3期\n", and the spans run over 0..3.
          setSpan(
            RelativeSizeSpan(1.4f),
            0,
            length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
          )
          setSpan(
            ForegroundColorSpan(colorTextMain),
            0,
            length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
          )
        }
    val monitoringType =
      SpannableStringBuilder(task.monitoring_type).apply {
        setSpan(
          ForegroundColorSpan(colorTextSub),
          0,
          length,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
      }
    binding.run {
      // concat keeps the spans of both parts, so the enlarged plan line sits above the type in the
      // sub color.
      circle.text = TextUtils.concat(plan_num, monitoringType)

      //圖形
      thumbnailContainer.setCustomShapeBG(task.monitoring_type)

      // 資訊
      title.text = task.task_code
      mold.text = task.mold
      mold.setRoundedBG()

      subtitle.text = task.simple_name
      workplaceName.text = task.work_point_name
      workplaceName.setRoundedBG()

      // Scales complete_degree by 100 and truncates, so 0.756 becomes 75.6 and then 75.
      progress.progress = (task.complete_degree * 100).toInt()

      // A null begin time shows as a dash; end_time is set with no fallback.
      beginTime.text = task.begin_time ?: "-"
      endTime.text = task.end_time
    }
  }

  companion object {

    /**
     * Rebuilds the thumbnail on each call: it picks the color for the type, sizes a CustomPainter
     * view from the thumbnail dimensions and makes that view the container's only child.
     */
    fun FrameLayout.setCustomShapeBG(monitoring_type: String) {
      // Matching is exact on the full label, so any unlisted or differently spelled type gets
      // number_default.
      val colorId = when (monitoring_type) {
        MonitoringType.T01.flag -> R.color.number6
        MonitoringType.T02.flag -> R.color.number1
        MonitoringType.T03.flag -> R.color.number2
        MonitoringType.T04.flag -> R.color.number3
        MonitoringType.T05.flag -> R.color.number4
        MonitoringType.T06.flag -> R.color.number5
        else -> R.color.number_default
      }
      val color = colorId.toColorInt(context)
      val width = R.dimen.task_thumbnail_width.resToPx(context).toInt()
      val height = R.dimen.task_thumbnail_height.resToPx(context).toInt()
      // Corner radius in dp; the painter converts it to pixels.
      val roundDp = 8
      val painter = TaskThumbnailPainter(color, roundDp)
      val view = CustomPainter(context, width, height, painter)
      // A recycled row already holds the painter of its previous bind.
      removeAllViews()
      addView(view)
    }

    /**
     * Uses the same table as setCustomShapeBG, but recolors the view's existing GradientDrawable
     * background instead of adding a child view.
     */
    private fun TextView.setBGColor(monitoring_type: String) {
      val bg = background as GradientDrawable
      val colorRes = when (monitoring_type) {
        MonitoringType.T01.flag -> R.color.number6
        MonitoringType.T02.flag -> R.color.number1
        MonitoringType.T03.flag -> R.color.number2
        MonitoringType.T04.flag -> R.color.number3
        MonitoringType.T05.flag -> R.color.number4
        MonitoringType.T06.flag -> R.color.number5
        else -> R.color.number_default
      }
      bg.setColor(ContextCompat.getColor(context, colorRes))
    }

    /**
     * Each flag is compared verbatim with task.monitoring_type.
     */
    private enum class MonitoringType(val flag: String) {
      T01("水平位移"),
      T02("竖向位移"),
      T03("测斜"),
      T04("收敛"),
      T05("水位"),
      T06("支撑轴力")
    }
  }
}
