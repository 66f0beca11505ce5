/*
 * Holds one project row: it shows the project name and sends clicks on the download button to the
 * adapter's click listener.
 */
package com.selrivex.datafly.ui.measurement.dini.step2

import android.view.View

import com.selrivex.datafly.databinding.ProjectItemBinding

import eu.davidea.viewholders.FlexibleViewHolder

/**
 *  The ViewHolder for the adapter, which extends [FlexibleViewHolder]
 */
class ProjectHolder(
  view: View,
  val adapter: ProjectAdapter
) : FlexibleViewHolder(view, adapter) {

  private val binding: ProjectItemBinding = ProjectItemBinding.bind(view)

  init {
    // The position is read when the click happens, so it reflects any moves and is -1
    // (NO_POSITION) while the row is being removed.
    binding.projButton.setOnClickListener { adapter.clickListener.onDownloadClick(bindingAdapterPosition)}
  }

  fun bind(item: ProjectItem) {
    binding.projName.text = item.projectName
  }
}
