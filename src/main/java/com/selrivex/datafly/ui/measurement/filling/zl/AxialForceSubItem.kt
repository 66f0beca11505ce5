/*
 * A non-swipeable list item that holds an id, a frequency and a temperature. Its holder is built
 * only for an AxialForceAdapter and is filled by calling the holder's bind.
 */
package com.selrivex.datafly.ui.measurement.filling.zl

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import java.util.UUID

class AxialForceSubItem(var id: String, var frequency: Double? = null, var temperature: Double? = null)
    : AbstractFlexibleItem<AxialForceSubHolder>(){

    /**
     * Identity comes from a random value fixed at construction. Two items with equal fields
     * therefore stay unequal, and an item still equals itself after its mutable fields change.
     */
    private val hashCode = UUID.randomUUID().hashCode()

    init {
        isSwipeable = false
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): AxialForceSubHolder {
        // The cast fails for any adapter that is not an AxialForceAdapter.
        return AxialForceSubHolder(view, adapter as AxialForceAdapter)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: AxialForceSubHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder.bind(this)
    }

    override fun hashCode(): Int {
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        // Only hash codes are compared, so any object with the same hashCode counts as equal, and
        // null is compared against 0.
        return hashCode == (other?.hashCode() ?: 0)
    }

    override fun getLayoutRes(): Int {
        return R.layout.axial_force_sub_item
    }
}
