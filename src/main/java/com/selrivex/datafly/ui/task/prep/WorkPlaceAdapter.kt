/*
 * Holds one nullable IWorkPlace, and its state decides what the single row shows: null means still
 * loading, a WorkPlace carries data, and WorkPlaceNull means the task has none. update swaps the
 * value and rebinds row 0, and Holder.bind turns the value into visibility and text.
 */
package com.selrivex.datafly.ui.task.prep

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selrivex.datafly.R
import com.selrivex.datafly.data.backend.models.IWorkPlace
import com.selrivex.datafly.data.backend.models.WorkPlace
import com.selrivex.datafly.data.backend.models.WorkPlaceNull
import com.selrivex.datafly.databinding.WorkPlaceItemBinding

/**
 * One row for the work place of the current task: a progress bar until the work place is known,
 * then its name and project, or a notice when the task has none.
 */
class WorkPlaceAdapter(
    private var workPlace: IWorkPlace? = null
) : RecyclerView.Adapter<WorkPlaceAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = WorkPlaceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    /**
     * Always one row, even while loading.
     */
    override fun getItemCount(): Int = 1

    /**
     * The only row keeps one id; the ids of the points adapter (a ConcatAdapter with shared
     * stable ids) are never this value.
     */
    override fun getItemId(position: Int): Long = Long.MAX_VALUE

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(workPlace)
    }

    fun update(workPlace: IWorkPlace) {
        this.workPlace = workPlace
        // Only row 0 exists, so only it is rebound.
        notifyItemChanged(0)
    }

    class Holder(private val binding: WorkPlaceItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(workPlace: IWorkPlace?) {
            binding.progress.visibility = if (workPlace == null) View.VISIBLE else View.GONE
            binding.placeInfo.visibility = if (workPlace == null) View.GONE else View.VISIBLE
            when (workPlace) {
                is WorkPlace -> {
                    binding.text1.text = workPlace.name
                    // The project name, start date and end date fill the work_place_info format in
                    // that order.
                    binding.text2.text = itemView.context.getString(
                        R.string.work_place_info,
                        workPlace.project_name,
                        workPlace.start_date,
                        workPlace.end_date
                    )
                }
                WorkPlaceNull -> {
                    binding.text1.setText(R.string.information_no_work_place)
                    // Cleared so that a row which showed a work place earlier keeps no stale
                    // project line.
                    binding.text2.text = null
                }
                // While loading, only the progress bar shows; the hidden texts are left as they
                // were.
                null -> {}
            }
        }
    }
}
