/*
 * Lists the files in the trim TS data directory, newest first, and lets the user delete one. On
 * each attach the directory is scanned on the IO dispatcher and the items are handed to the
 * adapter. A long click opens a popup whose remove action asks for confirmation, then deletes the
 * file and its row. The adapter and scroll listener exist only between onViewCreated and
 * onDestroyView.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step2

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.selrivex.datafly.R
import com.selrivex.datafly.data.shared.trimTSDataDir
import com.selrivex.datafly.databinding.DataListControllerBinding
import com.selrivex.datafly.ui.base.controller.BaseController
import com.selrivex.datafly.ui.measurement.tstrim.TrimTSController
import com.selrivex.datafly.util.view.shrinkOnScroll
import dev.chrisbanes.insetter.applyInsetter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DataListController : BaseController<DataListControllerBinding>(), DataTSAdapter.OnItemClickListener {

    override fun createBinding(inflater: LayoutInflater) =
        DataListControllerBinding.inflate(inflater)

    private var dataTsAdapter: DataTSAdapter? = null
    private var actionFabScrollListener: RecyclerView.OnScrollListener? = null

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        binding.recycler.applyInsetter { type(navigationBars = true) { padding() } }
        binding.recycler.layoutManager = LinearLayoutManager(view.context)
        dataTsAdapter = DataTSAdapter(this)
        binding.recycler.adapter = dataTsAdapter

        // Shrink the parent's action button while the list scrolls
        actionFabScrollListener = (parentController as TrimTSController).actionFab?.let {
            binding.recycler.shrinkOnScroll(it)
        }
    }

    override fun onDestroyView(view: View) {
        actionFabScrollListener = null
        dataTsAdapter = null
        super.onDestroyView(view)
    }

    override fun onAttach(view: View) {
        // Rescans on every attach so files added or removed while detached show up; the nullable
        // adapter skips the update if the view is already gone.
        viewScope.launch {
            val localTSData = scanLocalTSData()
            dataTsAdapter?.updateDataSet(localTSData)
        }

        super.onAttach(view)
    }

    private suspend fun scanLocalTSData(): List<DataTSItem> {
        return withContext(Dispatchers.IO) {
            // A missing directory or failed listing gives an empty list; files modified at times
            // 200 and 100 end up in that order.
            trimTSDataDir(activity!!)?.listFiles()?.sortedByDescending {
                it.lastModified()
            }?.map { DataTSItem(it) } ?: listOf()
        }
    }

    override fun onItemViewClick(position: Int) {
        // Positions that do not hold a DataTSItem, such as headers, are ignored.
        val item = dataTsAdapter?.getItem(position) as? DataTSItem ?: return

        println("onItemViewClick: ${item.dataFile.name}")
    }

    override fun onItemViewLongClick(v: View, position: Int): Boolean {
        val item = dataTsAdapter?.getItem(position) as? DataTSItem ?: return false

        val popup = PopupMenu(v.context, v)
        popup.menuInflater.inflate(R.menu.popup_dat_file, popup.menu)
        popup.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.dat_file_remove -> {
                    alertRemoveFile(position, item.dataFile)
                    true
                }
                else -> false
            }
        }

        popup.show()

        // Returning true consumes the long click so no normal click follows.
        return true
    }

    /**
     * The position captured at long-click time is the one removed when OK is pressed.
     */
    private fun alertRemoveFile(itemPosition: Int, file: File) {
        MaterialAlertDialogBuilder(activity!!)
            .setTitle("${resources?.getString(R.string.action_remove)} ${file.name}")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                file.delete()
                dataTsAdapter?.removeItem(itemPosition)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
