/*
 * Shows leveling rows in a RecyclerView and turns row and checkbox clicks into changes on the
 * Point objects behind them. onCreate must run first, because it sets the controller, recycler and
 * adapter that onBind, onDestroy and the click callbacks use. onBind keeps the list it gives the
 * adapter, so click positions can be mapped back to rows. A row click opens a rename dialog whose
 * result comes back through renamePoint, which turns down a name another row already uses before
 * handing it to the controller.
 */
package com.selrivex.datafly.ui.measurement.dini.step3

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.selrivex.datafly.R
import com.selrivex.datafly.data.measurement.LevelingData.Point
import com.selrivex.datafly.databinding.DataBrowseBinding
import com.selrivex.datafly.ui.measurement.dini.step3.itemholder.DataRowItem
import com.selrivex.datafly.util.system.toast

import dev.chrisbanes.insetter.applyInsetter

class DataTableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), DataTableAdapter.OnRowClickListener,
    DataBrowseRenameDialog.Listener {

    private lateinit var controller: DataBrowseController
    private lateinit var recycler: RecyclerView
    private lateinit var dataTableAdapter: DataTableAdapter
    /**
     * Same list last given to the adapter; adapter positions run one ahead of its indices, so
     * position 1 is rows[0].
     */
    private var rows: List<DataRowItem> = emptyList()

    fun onCreate(controller: DataBrowseController, binding: DataBrowseBinding, viewType: Int) {
        this.controller = controller

        recycler = binding.recycler
        recycler.applyInsetter { type(navigationBars = true) { padding() } }

        dataTableAdapter = DataTableAdapter(this)
        recycler.setHasFixedSize(true)
        recycler.adapter = dataTableAdapter
        controller.setupFabScrollListener(recycler)
    }

    fun onBind(data: List<DataRowItem>) {
        rows = data
        dataTableAdapter.updateDataSet(data)
    }

    fun onRecycle() {
        rows = emptyList()
    }

    fun onDestroy() {
        controller.removeFabScrollListener(recycler)
    }

    override fun onRowClick(position: Int) {
        // Position 3 maps to rows[2], and that index is what the dialog later hands back to
        // renamePoint.
        val i = position - 1
        val point = rows[i].data as? Point ?: return
        val dialog = DataBrowseRenameDialog(this, point, i)
        dialog.showDialog(controller.router)
    }

    override fun onCheckBoxClick(position: Int, isChecked: Boolean) {
        val point = rows[position - 1].data as Point
        point.isFixed = isChecked
    }

    override fun renamePoint(point: Point, name: String, index: Int) {
        // A name clashes when it equals another row's rename, or its own name if it has no rename;
        // the row being renamed is skipped, so keeping its current name passes.
        rows.forEachIndexed { i, it ->
            val pointName = (it.data as Point).run { rename ?: this.name }
            if (i != index && name == pointName) {
                controller.activity?.toast(R.string.point_name_has_exists)
                return
            }
        }
        controller.renamePoint(point, name, index)
    }
}
