package com.selrivex.datafly.ui.measurement.rasber.step2a

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lazygeniouz.dfc.file.DocumentFileCompat
import com.selrivex.datafly.R

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date specified item
 */
data class RasberDataSubItem(val documentFile: DocumentFileCompat) :
    AbstractFlexibleItem<RasberDataSubHolder>() {

    /**
     * Declared in the class body, so it is left out of the data class equals, hashCode and copy.
     */
    var isMatched: Boolean = false

    private fun getDateFormatString(): String? {
        // The first date found anywhere in the name, with or without dashes, such as "2023-04-15"
        // or "20230415". Null when there is none.
        return re.find(documentFile.name)?.value
    }

    fun isThatDayData(dateTime: Long): Boolean {
        // dateTime is epoch milliseconds, formatted in the default time zone. Dashes are stripped
        // before comparing, so "2023-04-15" matches "20230415".
        val s = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date(dateTime))
        return getDateFormatString()?.replace("-", "") == s
    }

    /**
     * Returns the layout resId of this item.
     *
     *
     * **Note:** Inflation must be done by the Adapter. This returned value must be the xml layout
     * used when **creating new ViewHolder**.
     *
     * @return the layout of this IFlexible item
     */
    override fun getLayoutRes(): Int {
       return R.layout.rasber_data_sub_item
    }

    /**
     * Needed to get ViewHolder instance.
     *
     *
     * To inflate your own View, please use the method
     * [FlexibleAdapter.inflate]
     * which could call automatically the [FlexibleAdapter.getItemViewResource]
     * and so, bind your custom View to the custom ViewHolder.
     *
     * @param view    the inflated View
     * @param adapter the FlexibleAdapter instance
     * @return the holder for future use
     */
    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): RasberDataSubHolder {
        // Items of this type must be shown by a RasberDataAdapter, otherwise this cast throws.
        return RasberDataSubHolder(view, adapter as RasberDataAdapter)
    }

    /**
     * Binds the data of this item with the given holder.
     *
     * @param adapter             the FlexibleAdapter instance
     * @param holder              the ViewHolder of this item to bind
     * @param position            the position of this item in the adapter
     * @param payloads            List of partial changes.
     */
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: RasberDataSubHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored, so every bind redraws the whole row.
        holder.bind(this)
    }

    companion object {
        /**
         * Year 2020 to 2099, then month and day digits, each optionally preceded by a dash.
         */
        private val re: Regex = "20[2-9][0-9]-?[01][0-9]-?[0-3][0-9]".toRegex()
    }
}
