/*
 * Lets the user link each measured monitoring point to a leveling record, then uploads the linked
 * pairs. The presenter pushes view states into render, which stores the task and the leveling
 * list, builds the selector popup once and fills the adapter. Picking a row opens the popup.
 * onSelectData and clearSelectedData keep each leveling record's matchedPosition in step with the
 * row data held by the adapter. The upload menu item opens a confirm dialog, and onConfirm builds
 * a Monitor from the linked rows and sends it with the DAT file.
 */
package com.selrivex.datafly.ui.measurement.dini.step4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.selrivex.datafly.R
import com.selrivex.datafly.businesslogic.upload.UploadingData
import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.data.backend.models.Monitor
import com.selrivex.datafly.data.backend.models.Task
import com.selrivex.datafly.data.serial.diniDatFile
import com.selrivex.datafly.databinding.UploadControllerBinding
import com.selrivex.datafly.ui.base.UploadConfirmDialog
import com.selrivex.datafly.ui.base.controller.SearchableMosbyController
import com.selrivex.datafly.ui.base.dataUploading
import com.selrivex.datafly.util.lang.launchUI
import com.selrivex.datafly.util.system.toast
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.applyInsetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import toothpick.ktp.delegate.inject

class UploadController : SearchableMosbyController<UploadControllerBinding, UploadContract.View, UploadPresenter>,
  UploadContract.View, UploadAdapter.OnClickListener, SelectorPopup.OnSelectListener, UploadConfirmDialog.Listener {

    /**
     * Restores from a saved bundle by reading back the name that the other constructor stored
     * under the same key.
     */
    constructor(bundle: Bundle) : this(bundle.getString("dat_filename"))
    /**
     * A null name is put in the bundle as an empty string, but the field keeps the null.
     */
    constructor(datFilename: String?) : super(bundleOf("dat_filename" to (datFilename ?: ""))) {
        this.datFilename = datFilename
    }

    override fun getTitle() = resources?.getString(R.string.label_upload)

    private val backend: BackendService by inject()
    private val presenter: UploadPresenter by inject()

    lateinit var recycler: RecyclerView
    private lateinit var task: Task
    private var adapter: UploadAdapter? = null

    private var datFilename: String? = null

    /**
     * Assigned by render. The popup's names and the targetPos values given to onSelectData follow
     * this list's order, and a matchedPosition of -1 marks a record that has no row linked to it.
     */
    private lateinit var levelingData: List<UploadingData.Leveling>

    private var popup: SelectorPopup? = null

    override fun createPresenter() = presenter

    override fun createBinding(inflater: LayoutInflater) = UploadControllerBinding.inflate(inflater)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        recycler = binding.recycler
        // Adds the navigation bar inset as padding on the list.
        recycler.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }
        recycler.layoutManager = LinearLayoutManager(view.context)
        // The controller itself receives the adapter's picker and measuring point clicks.
        adapter = UploadAdapter(this)
        recycler.adapter = adapter
    }

    // Drop references bound to this view.
    override fun onDestroyView(view: View) {
        adapter = null
        popup = null
        super.onDestroyView(view)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        createOptionsMenu(menu, inflater, R.menu.upload_search, R.id.action_search)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> setExpandActionViewFromInteraction(true)
            R.id.action_upload -> prepareUploadData()
        }
        // Both handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    private fun prepareUploadData() {
        // Does nothing once the view is gone. The dialog gets the total row count and the linked
        // count: 12 rows with 9 linked gives Pair(12, 9).
        val all = adapter?.allItems ?: return
        val matched = all.map { it.dataParcel }.filter { it.matchedLevelingData != null }
        val dialog = UploadConfirmDialog(this, Pair(all.size, matched.size))
        dialog.showDialog(router)
    }

    override fun onConfirm() {
        // Uploading starts only from the confirm dialog's callback.
        uploadData()
    }

    /**
     * Uploads the matched leveling data together with the DAT file.
     */
    private fun uploadData() {
        val all = adapter?.allItems ?: return
        val activity = checkNotNull(activity)
        val dialog = MaterialDialog(activity)
        dialog.dataUploading()
        dialog.show()
        // The DAT file's last-modified time becomes the time value sent with the data, formatted
        // by df as year-month-day hour:minute.
        val file = activity.diniDatFile(datFilename!!)
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        // The ids come from the task stored by render. Only rows with a linked record are sent.
        // Each one becomes a LevelingUpData holding the point id and name, the record's elevation,
        // and the reset flag as "1" or "0".
        val monitor = Monitor(task.project_id, task.work_point_id, task.group_id, task.plan_id,
            all.map { it.dataParcel }.let { list ->
                list.filter { it.matchedLevelingData != null }
            }.map { dataParcel ->
                val leveling = checkNotNull(dataParcel.matchedLevelingData)
                Monitor.LevelingUpData(
                    dataParcel.monitoringPoint.id,
                    dataParcel.monitoringPoint.name,
                    leveling.elevation,
                    if (leveling.isReset) "1" else "0"
                )
            }, df.format(Date(file.lastModified()))
        )
        // The request runs in the view scope. The progress dialog closes after the request
        // returns, and a non-null rs is shown as the toast; otherwise a fixed success text is
        // shown.
        viewScope.launchUI {
            val rs = backend.uploadLevelingData(monitor, file)
            dialog.cancel()
            this@UploadController.activity?.toast(rs ?: "上传成功")
        }
    }

    private fun performSearch(query: String) {
        adapter?.setFilter(query)
        adapter?.performFilter()
    }

    /**
     * Holds the pending delayed filter, so a new keystroke can cancel the previous one.
     */
    private var searchJob: Job? = null

    override fun onSearchViewQueryTextChange(newText: String?) {
        // Ignores text changes unless this controller is at the top of the router's backstack.
        if (router.backstack.lastOrNull()?.controller == this) {
            // The presenter gets every query at once. The list filter runs only after 500 ms with
            // no further change, because each change cancels the pending job.
            presenter.setQuery(newText ?: "")
            newText?.let { query ->
                searchJob?.cancel()
                searchJob = viewScope.launch {
                    delay(500)
                    performSearch(query)
                }
            }
        }
    }

    override fun render(viewState: UploadContract.ViewState) {
        // An error stops the progress indicator, shows the message and returns before any other
        // part of the state is applied.
        viewState.exceptionMsg?.let { msg ->
            binding.progressIndicator.cancelAnimation()
            binding.progressIndicator.visibility = View.GONE
            activity?.toast(msg)
            return
        }
        // task is lateinit and is assigned only here, so uploadData depends on a state that
        // carried a task.
        viewState.task?.let {
            task = it
        }
        // A state with no items leaves the list, the leveling data and the popup untouched.
        if (viewState.uploadItemDataParcels.isNotEmpty()) {
            levelingData = viewState.uploadingLevelingList
            // The popup is built only once per view, and onDestroyView resets it. Its names come
            // from the first state that has items and the leveling list.
            if (popup == null && levelingData.isNotEmpty()) {
                popup = SelectorPopup(
                    activity,
                    this@UploadController,
                    levelingData.map { it.name }
                )
                Insetter.builder()
                    .paddingTop(windowInsetTypesOf(statusBars = true))
                    .applyToView(popup!!.contentView)
            }
            binding.progressIndicator.visibility = View.INVISIBLE
            binding.recycler.visibility = View.VISIBLE
            // Each parcel is wrapped in a new UploadItem, and the adapter's whole item list is
            // replaced.
            val items = viewState.uploadItemDataParcels.map { UploadItem(it) }
            adapter?.setItems(items)
        }
    }

    override fun onSortFuncBlocking() {
        activity?.toast("如需对搜索结果进行排序，请先排序，再搜索。")
    }


    /*********************************************************
     * UploadAdapter.OnClickListener method
     ********************************************************/
    override fun onPickerViewClick(position: Int, item: UploadItem) {
        showPopup(position, item)
    }

    /**
     * 展示 popup
     */
    private fun showPopup(position: Int, selectedUploadItem: UploadItem) {
        // The popup is told which row opened it, by both position and item.
        popup?.showPopupWindow()
        popup?.sourcePosition = position
        popup?.sourceUploadItem = selectedUploadItem
    }

    /**
     * Moves a row's link to the record at targetPos. Example: a row linked to record 2 picks
     * record 5, whose matchedPosition is -1. Record 2 goes back to -1, record 5 takes the row's
     * index, and the adapter stores record 5 on that row.
     */
    override fun onSelectData(sourcePos: Int, sourceItem: UploadItem, targetPos: Int) {
        // Only link data that isn't matched yet
        if (levelingData[targetPos].matchedPosition == -1) {
            // clear origin link
            val originPosition =
                levelingData.indexOf(sourceItem.dataParcel.matchedLevelingData)
            if (originPosition > -1) levelingData[originPosition].matchedPosition = -1
            // make new link
            val measuredPosition = checkNotNull(adapter).allItems.indexOf(sourceItem)
            // matchedPosition is taken from the row's index in allItems, not from sourcePos.
            levelingData[targetPos].matchedPosition = measuredPosition
            adapter?.updateMatchedData(sourcePos, sourceItem, levelingData[targetPos])
            return
        }
        // A record that is already linked, whether to another row or to this same row, is refused
        // with a toast.
        activity?.toast(R.string.toast_obs_data_has_used)
    }

    // Shows the clear/reselect menu for a measuring point
    override fun onMeasuringPointClick(v: View, position: Int, item: UploadItem) {
        // The menu is anchored to the tapped view.
        val p = PopupMenu(
            v.context, v
        )
        p.menuInflater.inflate(R.menu.popup_measuring_point, p.menu)
        p.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.measuring_point_clear -> clearSelectedData(position, item)
                // Reselect goes through the same popup path as a picker tap.
                R.id.measuring_point_reselect -> onPickerViewClick(position, item)
                else -> return@setOnMenuItemClickListener false
            }
            // Known items report the click as handled; other ids return false from the else
            // branch.
            return@setOnMenuItemClickListener true
        }
        p.show()
    }

    private fun clearSelectedData(position: Int, selectedUploadItem: UploadItem) {
        val dataIndex =
            levelingData.indexOf(selectedUploadItem.dataParcel.matchedLevelingData)
        // A row with no linked record has nothing to clear.
        if (dataIndex == -1) return
        levelingData[dataIndex].matchedPosition = -1
        // Passing null removes the record from the row, and the -1 set above frees that record for
        // other rows.
        adapter?.updateMatchedData(position, selectedUploadItem, null)
    }
}
