/*
 * Binds one data-file row to its title, formatted size and matched flag, reformatting names that
 * begin with a 14-digit timestamp into a readable date and time.
 */
package com.selrivex.datafly.ui.measurement.rasber.step2a

import android.view.View

import com.selrivex.datafly.databinding.RasberDataSubItemBinding
import com.selrivex.datafly.util.common.getFormatAsFileSize

import eu.davidea.viewholders.FlexibleViewHolder

class RasberDataSubHolder(view: View, adapter: RasberDataAdapter) :
    FlexibleViewHolder(view, adapter) {

    companion object {
        /**
         * Matches names starting with four-digit year, month, day, hour, minute and second, such
         * as 20230415123045.csv.
         */
        private val re: Regex = "20[2-9][0-9][01][0-9][0-3][0-9][0-2][0-9]([0-5][0-9]){2}.*".toRegex()
    }

    private val binding = RasberDataSubItemBinding.bind(view)

    init {
        binding.root.setOnClickListener {
            adapter.clickListener.onRasberItemClick(bindingAdapterPosition)
        }
    }

    fun bind(rasberDataSubItem: RasberDataSubItem) {
        var s = rasberDataSubItem.documentFile.name
        if (re.matches(s)) {
            s = rasberDataSubItem.documentFile.name.replace(".csv", "")
                .replace("原始数据", "")
            // Inserting from the highest index down keeps lower positions unshifted:
            // 20230415123045 becomes 2023-04-15 12:30:45.
            s = s.addCharAtIndex(':',12)
            s = s.addCharAtIndex(':',10)
            s = s.addCharAtIndex(' ',8)
            s = s.addCharAtIndex('-',6)
            s = s.addCharAtIndex('-',4)
        }
        binding.title.text = s
        binding.subtitle.text = getFormatAsFileSize(rasberDataSubItem.documentFile.length)
        // INVISIBLE, unlike GONE, keeps the flag's layout space when the item is unmatched.
        binding.matchedFlag.visibility = if (rasberDataSubItem.isMatched) View.VISIBLE else View.INVISIBLE
    }

    private fun String.addCharAtIndex(char: Char, index: Int) =
        StringBuilder(this).apply { insert(index, char) }.toString()
}
