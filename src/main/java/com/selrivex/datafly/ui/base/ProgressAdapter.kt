/*
 * A RecyclerView adapter whose only content is one progress row, present after show(true) and
 * absent otherwise.
 */
package com.selrivex.datafly.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selrivex.datafly.databinding.ProgressBinding

class ProgressAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private var isShow = false

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val binding = ProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ProgressHolder(binding.root)
  }

  /**
   * Left empty because the progress row has no data to bind.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
  }

  override fun getItemCount(): Int {
    return if (isShow) 1 else 0
  }

  fun show(isShow: Boolean) {
    this.isShow = isShow
    // The count switches between 0 and 1, so the whole set is reported as changed, even when the
    // value is unchanged.
    notifyDataSetChanged()
  }

  inner class ProgressHolder(view: View) : RecyclerView.ViewHolder(view)
}
