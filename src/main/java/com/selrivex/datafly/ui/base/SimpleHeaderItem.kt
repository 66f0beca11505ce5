/*
 * Defines a FlexibleAdapter header item identified by a string key. It creates a
 * SimpleHeaderHolder for the section header layout and binds by passing itself to that holder. The
 * companion maps known keys to localized section titles. Because it is a data class, two items
 * with the same key compare equal.
 */
package com.selrivex.datafly.ui.base

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.selrivex.datafly.R

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible

data class SimpleHeaderItem(val key: String) : AbstractHeaderItem<SimpleHeaderHolder>() {
  override fun createViewHolder(
    view: View,
    adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
  ): SimpleHeaderHolder {
    return SimpleHeaderHolder(view, adapter)
  }

  override fun bindViewHolder(
    adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
    holder: SimpleHeaderHolder,
    position: Int,
    payloads: MutableList<Any?>
  ) {
    // Payloads are ignored, so every bind rewrites the title.
    holder.bind(this)
  }

  override fun getLayoutRes(): Int {
    return R.layout.section_header_item
  }

  companion object {
    const val PAIRED_KEY = "paired"
    const val PINNED_KEY = "pinned"
    const val LAST_USED_KEY = "last_used"
    const val LOCAL_KEY = "project_on_local"
    const val REMOTE_KEY = "project_on_remote"

    fun getSectionDisplayName(key: String?, context: Context): String {
      // Matching is exact and case-sensitive. The three instrument names are literal keys without
      // constants, and null or any unknown key, such as "total_station", falls through to the
      // "other" string.
      return when (key) {
        PAIRED_KEY -> context.getString(R.string.paired_device)
        PINNED_KEY -> context.getString(R.string.pinned_device)
        "INCLINOMETER" -> context.getString(R.string.inclinometer)
        "TOTAL_STATION" -> context.getString(R.string.total_station)
        "LEVEL" -> context.getString(R.string.level_instrument)
        LAST_USED_KEY -> context.getString(R.string.last_used_device)
        LOCAL_KEY -> context.getString(R.string.proj_on_local)
        REMOTE_KEY -> context.getString(R.string.proj_on_remote)
        else -> context.getString(R.string.other)
      }
    }
  }
}
