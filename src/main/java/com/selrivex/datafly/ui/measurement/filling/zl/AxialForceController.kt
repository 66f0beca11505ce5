/*
 * Shows the current task's axial-force monitoring points in a swipeable list, lets the user import
 * matching readings from a picked xlsx document, and uploads the recorded readings to the backend.
 * The presenter pushes view states into render, which either fills the adapter with head items for
 * the queried points or hands the xlsx matches to it. The picked document's Uri reaches the
 * presenter through the subject returned by openXlsxIntent. Uploading runs menu,
 * prepareUploadData, confirm dialog, onConfirm, uploadData, and needs both the task cached by
 * getSubTitle and a live adapter.
 */
package com.selrivex.datafly.ui.measurement.filling.zl

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.selrivex.datafly.R
import com.selrivex.datafly.businesslogic.backend.TaskSingleton
import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.data.backend.models.Monitor
import com.selrivex.datafly.data.backend.models.Task
import com.selrivex.datafly.databinding.UploadControllerBinding
import com.selrivex.datafly.ui.base.UploadConfirmDialog
import com.selrivex.datafly.ui.base.controller.MosbyController
import com.selrivex.datafly.ui.base.dataUploading
import com.selrivex.datafly.util.lang.launchUI
import com.selrivex.datafly.util.system.toast
import eu.davidea.flexibleadapter.FlexibleAdapter
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import toothpick.ktp.delegate.EagerDelegateProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.Pair

class AxialForceController :
    MosbyController<UploadControllerBinding, AxialForceContract.View, AxialForcePresenter>(),
    AxialForceContract.View, UploadConfirmDialog.Listener, FlexibleAdapter.OnItemSwipeListener {

    companion object {
        /**
         * Request code that lets onActivityResult pick out the document picker's result.
         */
        private const val REQUEST_PICK_XLSX = 0
    }

    override fun createPresenter() = presenter

    private val presenter: AxialForcePresenter by EagerDelegateProvider(AxialForcePresenter::class.java)
    private val taskSingleton: TaskSingleton by EagerDelegateProvider(TaskSingleton::class.java)
    private val backend: BackendService by EagerDelegateProvider(BackendService::class.java)
    /**
     * Set only by getSubTitle's subscription; uploadData does nothing while it is null.
     */
    private var task: Task? = null
    /** The task subscription of the last getSubTitle, disposed by the next one and at destroy. */
    private var taskDisposable: Disposable? = null
    /**
     * Non-null only between onViewCreated and onDestroyView, so every use goes through a null
     * check.
     */
    private var adapter: AxialForceAdapter? = null

    override fun getTitle(): String? {
        return resources?.run {
            getString(R.string.label_upload)
        }
    }

    /**
     * The returned text is non-null only if currentTask emits during subscribe, because it is read
     * right after subscribing. Later emissions still update task but not the returned subtitle.
     * Disposing the previous subscription first keeps at most one alive.
     */
    override fun getSubTitle(): String? {
        var subtitle: String? = null
        taskDisposable?.dispose()
        taskDisposable = taskSingleton.currentTask().doOnNext { parcel ->
            task = parcel.task
            subtitle = "${parcel.task?.monitoring_type}任务: ${parcel.task?.task_code}"
        }.subscribe()
        return subtitle
    }

    override fun createBinding(inflater: LayoutInflater): UploadControllerBinding {
        return UploadControllerBinding.inflate(inflater)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding.recycler.layoutManager = LinearLayoutManager(view.context)
        adapter = AxialForceAdapter(this)
        binding.recycler.adapter = adapter
        adapter?.apply {
            isSwipeEnabled = true
            // Only right swipes are enabled; a finished swipe ends in onItemSwipe, which removes
            // the row.
            itemTouchHelperCallback.setSwipeFlags(ItemTouchHelper.RIGHT)
        }
    }

    override fun onDestroyView(view: View) {
        // Later menu actions and renders see null and skip their adapter work until the view is
        // created again.
        adapter = null
        super.onDestroyView(view)
    }

    override fun onDestroy() {
        taskDisposable?.dispose()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.import_data, menu)
        inflater.inflate(R.menu.upload, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_import_data -> {
                // Import is refused while the list is empty, because imported rows are matched
                // against the queried points.
                if (adapter?.itemCount == 0) {
                    activity?.toast("请等待监测点查询")
                    return false
                }
                Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                    .let { startActivityForResult(it, REQUEST_PICK_XLSX) }
            }
            R.id.action_upload -> prepareUploadData()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker can return null data, so this is checked before the result and
        // request codes.
        if (data == null) return
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICK_XLSX) {
            actionOpenDocumentResult(data)
        }
    }

    private fun actionOpenDocumentResult(data: Intent) {
        val uri: Uri = data.data ?: return
        // PublishSubject does not replay, so the Uri only reaches observers already subscribed
        // through openXlsxIntent.
        xlsxSubject.onNext(uri)
    }

    private fun prepareUploadData() {
        val recordedCount = adapter?.recordedItems()?.size ?: 0
        val pointCount = adapter?.headItems()?.size ?: 0
        // With 12 points of which 5 are recorded, the notice shows 12 and 5 and the dialog gets
        // Pair(12, 5).
        val pair = Pair(pointCount, recordedCount)
        val notice = "一共有 ${pair.first} 个监测点\n已记录 ${pair.second} 个监测点"
        UploadConfirmDialog(this, pair, notice).showDialog(router)
    }

    override fun onConfirm() {
        uploadData()
    }

    private fun uploadData() {
        val task = task ?: return
        val adapter = adapter ?: return
        val loadingDialog = MaterialDialog(activity!!).apply { dataUploading() }
        loadingDialog.show()

        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

        // Only recorded points are sent, and within each point only its recorded sensor rows;
        // monitor_date is the current time in the form yyyy-MM-dd HH:mm.
        val upData = Monitor(
            project_id = task.project_id,
            work_point_id = task.work_point_id,
            group_id = task.group_id,
            plan_id = task.plan_id,
            monitor_data_list = adapter.recordedItems().map { headItem ->
                Monitor.AxialForceUpData(
                    id = headItem.point.id,
                    name = headItem.point.name,
                    listAxfSubData = headItem.recordedItems().map { subItem ->
                        Monitor.AxialForceUpData.AxfSubData(
                            sensorId = subItem.id,
                            frequency = subItem.frequency!!,
                            temperature = subItem.temperature
                        )
                    }
                )
            },
            monitor_date = dateFormat.format(Date())
        )
        // The loading dialog closes once the call returns; a non-null result is shown as the
        // message, otherwise the success text is shown.
        viewScope.launchUI {
            val result = backend.uploadMeasurementData(upData)
            loadingDialog.cancel()
            activity?.toast(result ?: "上传成功")
        }
    }

    /**
     * Checks run in priority order and the first two return early. An error message beats
     * everything, then xlsx matches, so a state carrying both matches and points only feeds the
     * import to the adapter without rebuilding the list. Otherwise the progress bar hides once
     * loading has finished, and any points replace the adapter's data set as new head items.
     */
    override fun render(viewState: AxialForceContract.ViewState) {
        // 结束上传尝试, 显示错误提示
        if (viewState.exceptionMsg != null) {
            dismissProgress()
            activity?.toast(viewState.exceptionMsg)
            return
        }
        // 导入 xlsx 数据
        if (viewState.matchedList.isNotEmpty()) {
            adapter?.onXlsxDataLoad(viewState.points, viewState.matchedList)
            return
        }
        // 服务器查询已完成
        if (viewState.hasLoaded) {
            dismissProgress()
        }
        // 查询到了服务器监测点
        if (viewState.points.isNotEmpty()) {
            binding.recycler.visibility = View.VISIBLE
            adapter?.updateDataSet(viewState.points.map { AxialForceHeadItem(it) })
        }
    }

    private fun dismissProgress() {
        binding.progressIndicator.apply {
            cancelAnimation()
            visibility = View.GONE
        }
    }

    /**
     * One instance for the controller's lifetime, so every caller of openXlsxIntent observes the
     * same stream.
     */
    private val xlsxSubject = PublishSubject.create<Uri>()
    override fun openXlsxIntent(): PublishSubject<Uri> {
        return xlsxSubject
    }

    override fun onActionStateChanged(viewHolder: RecyclerView.ViewHolder, actionState: Int) { }

    override fun onItemSwipe(position: Int, direction: Int) {
        // Removes the row from the adapter, so its recorded readings drop out of the upload counts
        // and the upload data.
        adapter?.removeItem(position)
    }

}
