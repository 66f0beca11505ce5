/*
 * Shows a list of monitoring points, lets each be paired with one horizontal displacement
 * measurement picked from a popup, and uploads the paired values to the backend. The presenter
 * pushes view states into render, which stores the task, the creation time, the measurement list
 * and the rows. The adapter and the popup report clicks back through listener callbacks. A pairing
 * is held on both sides: the row's parcel points at its measurement, and the measurement's
 * matchedPosition holds the row index, with -1 meaning free. onSelectData and clearSelectedData
 * keep the two sides in step.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step4

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.selrivex.datafly.R
import com.selrivex.datafly.businesslogic.upload.UploadingData
import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.data.backend.models.Monitor
import com.selrivex.datafly.data.backend.models.Task
import com.selrivex.datafly.databinding.UploadControllerBinding
import com.selrivex.datafly.ui.base.dataUploading
import com.selrivex.datafly.ui.base.UploadConfirmDialog
import com.selrivex.datafly.ui.base.controller.MosbyController
import com.selrivex.datafly.util.lang.launchUI
import com.selrivex.datafly.util.system.toast

import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

import toothpick.ktp.delegate.EagerDelegateProvider

class UploadDataHDController : MosbyController<UploadControllerBinding, UploadDataHDContract.View, UploadDataHDPresenter>(), UploadDataHDContract.View, UploadDataHDAdapter.OnClickListener, SelectorPopup.OnSelectListener, UploadConfirmDialog.Listener, com.selrivex.datafly.ui.measurement.tstrim.step4.UploadConfirmDialog.Listener {

    /**
     * Both are resolved eagerly through Toothpick, and createPresenter hands the injected
     * presenter to the base controller instead of building a new one.
     */
    private val presenter: UploadDataHDPresenter by EagerDelegateProvider(UploadDataHDPresenter::class.java)
    private val backend: BackendService by EagerDelegateProvider(BackendService::class.java)

    private var adapter: UploadDataHDAdapter? = null
    private var popup: SelectorPopup? = null

    /**
     * Set only in render when a state carries a task, so uploadData needs such a state to have
     * arrived before it runs.
     */
    private lateinit var task: Task
    private var adapterData: List<UploadDataHDItem> = emptyList()
    /**
     * Assigned in the same render branch that fills adapterData, so any row click implies this
     * list is already set.
     */
    private lateinit var measurementData: List<UploadingData.HorizontalDisplacement>
    /**
     * Seconds since the epoch; 0 means no time has been received.
     */
    private var dataCreatedTime: Long = 0

    override fun getTitle(): String? =
        resources?.getString(R.string.label_upload)

    override fun createPresenter(): UploadDataHDPresenter = presenter

    override fun createBinding(inflater: LayoutInflater): UploadControllerBinding = UploadControllerBinding.inflate(inflater)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding.recycler.layoutManager = LinearLayoutManager(view.context)
        adapter = UploadDataHDAdapter(this).also { binding.recycler.adapter = it }
    }

    override fun onDestroyView(view: View) {
        // After the view is gone, the adapter?. calls elsewhere do nothing until onViewCreated
        // builds a new adapter.
        adapter = null
        popup = null
        super.onDestroyView(view)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.upload, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_upload) {
            prepareUploadData()
        }
        // The upload item is not consumed here; the returned value comes from the superclass.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Uses the same filter as uploadData, so the confirm dialog shows the row count next to the
     * count actually sent: 10 rows with 7 matched displacements gives Pair(10, 7).
     */
    private fun prepareUploadData() {
        val dataSet = adapterData
                .asSequence()
                .map(UploadDataHDItem::dataParcel)
                .filter { it.matchedDataHD != null }
                .filter { it.matchedDataHD!!.displacement != null }

        val pair = Pair(adapterData.size, dataSet.count())
        UploadConfirmDialog(this, pair).showDialog(router)
    }

    override fun onConfirm() {
        uploadData()
    }

    private fun uploadData() {
        // Needs an attached activity; this progress dialog stays up until the backend call
        // returns.
        val dialog = MaterialDialog(activity!!).apply { dataUploading() }
        dialog.show()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        val project_id = task.project_id
        val work_point_id = task.work_point_id
        val group_id = task.group_id
        val plan_id = task.plan_id
        // Rows without a match, or whose match has no displacement, are dropped, and the reset
        // flag is sent as "1" or "0".
        val monitorData = adapterData
                .asSequence()
                .map(UploadDataHDItem::dataParcel)
                .filter { it.matchedDataHD != null }
                .filter { it.matchedDataHD!!.displacement != null }
                .map {
                    Monitor.HorizontalDisplacementUpData(
                            it.monitoringPoint.id,
                            it.monitoringPoint.name,
                            it.matchedDataHD!!.displacement!!.toDouble(),
                            if (it.matchedDataHD!!.isReset) "1" else "0")
                }
                .toList()
        // dataCreatedTime is in seconds; 0 falls back to the current time
        val monitorDate = if (dataCreatedTime == 0L) Date() else Date(dataCreatedTime * 1000)
        Timber.i("MonitorDate: ${sdf.format(monitorDate)}")
        val monitor = Monitor(project_id, work_point_id, group_id, plan_id, monitorData, sdf.format(monitorDate))
        // Runs in viewScope; the toast shows the backend's returned message when it is non-null
        // and a fixed success text otherwise.
        launchUI(viewScope) {
            val uploadResult = backend.uploadMeasurementData(monitor)
            dialog.cancel()
            activity?.toast(uploadResult ?: "上传成功")
        }
    }

    override fun render(viewState: UploadDataHDContract.ViewState) {
        // An error hides the progress indicator and returns before task, time or data are read
        // from this state.
        viewState.exceptionMsg?.let {
            binding.progressIndicator.apply {
                cancelAnimation()
                visibility = View.GONE
            }
            activity?.toast(it)
            return
        }
        viewState.task?.let { task = it }
        viewState.dataCreatedTime?.let { dataCreatedTime = it }
        // adapterData (empty until then) and measurementData are assigned only here, and only when
        // parcels is non-empty.
        if (viewState.parcels.isNotEmpty()) {
            measurementData = viewState.dataHDList
            // The popup is built once from the first non-empty list's names. onDestroyView clears it, so a
            // new view builds it again.
            if (popup == null && measurementData.isNotEmpty()) {
                val item = measurementData.map { it.name }
                popup = SelectorPopup(activity, this, item)
                Insetter.builder()
                        .paddingTop(windowInsetTypesOf(statusBars = true))
                        .applyToView(popup!!.contentView)
            }
            binding.progressIndicator.visibility = View.INVISIBLE
            binding.recycler.visibility = View.VISIBLE
            // Each parcel gets a fresh item, replacing the previous rows and their direction
            // settings.
            adapterData = viewState.parcels.map { UploadDataHDItem(it) }
            adapter?.updateDataSet(adapterData)
        }
    }

    override fun onCheckBoxClick(position: Int) {
        // Expects the row to have a match; the toggled isReset is what uploadData sends as the
        // reset flag.
        with(adapterData[position].dataParcel.matchedDataHD!!) {
            isReset = !isReset
        }
    }

    override fun onPickerViewClick(position: Int) = showPopup(position)

    /**
     * sourcePosition records the row that the popup's later selection belongs to.
     */
    private fun showPopup(position: Int) {
        popup?.showPopupWindow()
        popup?.sourcePosition = position
    }

    /**
     * Only a free measurement can be taken. For example, if row 2 picks measurement 5 while
     * holding measurement 3, clearSelectedData(2) frees 3, measurement 5 gets matchedPosition 2,
     * and row 2 then points at it.
     */
    override fun onSelectData(source: Int, target: Int) {
        if (measurementData[target].matchedPosition == -1) {
            clearSelectedData(source)
            measurementData[target].matchedPosition = source
            adapterData[source].dataParcel.matchedDataHD = measurementData[target]
            adapter?.updateDataSet(adapterData)
        } else {
            activity?.toast(R.string.toast_obs_data_has_used)
        }
    }

    override fun onMeasuringPointClick(v: View, position: Int, hasXY: Boolean) {
        // The direction items are added only for points with XY, and they come before the common
        // items.
        val popup = PopupMenu(v.context, v)
        if (hasXY) {
            popup.menuInflater.inflate(R.menu.popup_measuring_point_hd, popup.menu)
        }
        popup.menuInflater.inflate(R.menu.popup_measuring_point, popup.menu)
        popup.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.measuring_point_clear -> clearSelectedData(position)
                R.id.measuring_point_direction_x -> chooseDirection(position, true)
                R.id.measuring_point_direction_y -> chooseDirection(position, false)
                // Reselect opens the same selector popup as tapping the picker.
                R.id.measuring_point_reselect -> onPickerViewClick(position)
                else -> return@setOnMenuItemClickListener false
            }
            true
        }
        popup.show()
    }

    private fun chooseDirection(position: Int, isX: Boolean) {
        with(adapterData[position]) {
            setDisplacementDirection(isX)
            // Passing the item as payload redraws only this row, not the whole list.
            adapter?.notifyItemChanged(position, this)
        }
    }

    private fun clearSelectedData(position: Int) {
        // A row with no match, or one whose match is not in the list, gives -1 and returns early,
        // leaving everything unchanged; otherwise the measurement is freed before the row's
        // reference is dropped.
        measurementData
                .indexOf(adapterData[position].dataParcel.matchedDataHD)
                .also { if (it == -1) return }
                .also { measurementData[it].matchedPosition = -1 }
        adapterData[position].dataParcel.matchedDataHD = null
        adapter?.updateDataSet(adapterData)
    }
}
