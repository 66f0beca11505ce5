/*
 * Lists the current task's monitoring points, lets the user import values from a chosen xlsx
 * spreadsheet, and uploads the recorded items as one Monitor payload. Points and spreadsheet
 * matches come from the presenter through render, which fills the adapter. The picked document's
 * Uri goes back to the presenter through the subject returned by openXlsxIntent. The subtitle
 * subscription also stores the current task, which onConfirm needs to build the upload. The upload
 * runs from the upload menu item to the count dialog, then onConfirm, then the backend call in the
 * view scope.
 */
package com.selrivex.datafly.ui.measurement.filling.sw

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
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
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import toothpick.ktp.delegate.inject

class WaterLevelController : MosbyController<UploadControllerBinding, WaterLevelContract.View, WaterLevelPresenter>(),
        WaterLevelContract.View, UploadConfirmDialog.Listener {

  private val presenter: WaterLevelPresenter by inject()
  private val taskSingleton: TaskSingleton by inject()
  private val backend: BackendService by inject()

  /**
   * Emits each picked spreadsheet Uri; a PublishSubject keeps no value, so a Uri emitted before
   * the presenter subscribes is not delivered.
   */
  private val xlsxSubject = PublishSubject.create<Uri>()

  private var adapter: WaterLevelAdapter? = null

  /**
   * Set only inside getSubTitle's subscription, so it stays null until the current task emits, and
   * onConfirm returns early meanwhile.
   */
  private var task: Task? = null
  /** The task subscription of the last getSubTitle, disposed by the next one and at destroy. */
  private var taskDisposable: Disposable? = null

  override fun createPresenter(): WaterLevelPresenter {
    return presenter
  }

  override fun createBinding(inflater: LayoutInflater): UploadControllerBinding {
    return UploadControllerBinding.inflate(inflater)
  }

  override fun getTitle(): String? {
    return resources?.getString(R.string.label_upload)
  }

  override fun getSubTitle(): String? {
    // Returned straight away, so it holds the task text only if currentTask emits during
    // subscribe; a later emission still updates the task field.
    var subtitle: String? = null
    // Disposing the previous subscription leaves only one live subscription, however often the
    // subtitle is requested.
    taskDisposable?.dispose()
    taskDisposable = taskSingleton.currentTask().doOnNext {
      task = it.task
      subtitle = "${it.task?.monitoring_type}任务: ${it.task?.task_code}"
    }.subscribe()
    return subtitle
  }

  override fun onViewCreated(view: View) {
    super.onViewCreated(view)

    binding.recycler.layoutManager = LinearLayoutManager(view.context)
    adapter = WaterLevelAdapter(this)
    binding.recycler.adapter = adapter
  }

  override fun onDestroy() {
    taskDisposable?.dispose()
    super.onDestroy()
  }

  override fun onDestroyView(view: View) {
    // With the adapter cleared, the adapter?. calls in render and the menu handlers do nothing
    // until a new view is created.
    adapter = null
    super.onDestroyView(view)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.import_data, menu)
    inflater.inflate(R.menu.upload, menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.action_import_data -> {
        // An adapter with no rows means the point query has not filled the list yet, so the picker
        // is not opened.
        if (adapter?.itemCount == 0) {
          activity?.toast("请等待监测点查询")
          return false
        }
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.apply {
          addCategory(Intent.CATEGORY_OPENABLE)
          type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        }
        // The result comes back to onActivityResult under REQUEST_PICK_XLSX.
        startActivityForResult(intent, REQUEST_PICK_XLSX)
      }
      R.id.action_upload -> {
        prepareUploadData()
      }
    }
    // Both menu cases fall through to the superclass result.
    return super.onOptionsItemSelected(item)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Results without an Intent are ignored before the codes are checked.
    if (data == null) return

    when (resultCode) {
      Activity.RESULT_OK -> when (requestCode) {
        REQUEST_PICK_XLSX -> actionOpenDocumentResult(data)
      }
    }
  }

  /**
   * Called only if [Activity.RESULT_OK]
   */
  private fun actionOpenDocumentResult(data: Intent) {
    data.data?.let { xlsxSubject.onNext(it) }
  }

  private fun prepareUploadData() {
    // The pair holds all points first and recorded points second; 12 points with 5 recorded gives
    // (12, 5) and a message showing both counts.
    val recordedCount = adapter?.recordedItems()?.size ?: 0
    val pointCount = Pair(adapter?.itemCount ?: 0, recordedCount)
    val dialog = UploadConfirmDialog(this,
        pointCount,
        "一共有 " + pointCount.first + " 个监测点\n" + "已记录 " + pointCount.second + " 个监测点"
    )
    dialog.showDialog(router)
  }

  override fun onConfirm() {
    val task = task ?: return
    val adapter = adapter ?: return

    // The progress dialog stays up until the upload coroutine cancels it.
    val materialDialog = MaterialDialog(activity!!)
    materialDialog.dataUploading()
    materialDialog.show()
    // monitor_date is the current time at minute precision.
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    // Every recorded item must have a water level elevation, tubeHeadDepth and tubeHeadElev, or the
    // !! throws before the dialog is dismissed.
    val upData = adapter.recordedItems().map {
      Monitor.WaterLevelUpData(
          id = it.point.id,
          name = it.point.name,
          value = it.waterLevelElevation()!!,
          depth = it.tubeHeadDepth!!,
          tubeHeadElev = it.tubeHeadElev!!
      )
    }
    val monitor = Monitor(
        project_id = task.project_id,
        work_point_id = task.work_point_id,
        group_id = task.group_id,
        plan_id = task.plan_id,
        monitor_data_list = upData,
        monitor_date = format.format(Date())
    )
    viewScope.launchUI {
      // A null message counts as success and shows the success toast; any other string is shown as
      // it is.
      val msg = backend.uploadMeasurementData(monitor)
      materialDialog.cancel()
      activity?.toast(msg ?: "上传成功")
    }
  }

  override fun render(viewState: WaterLevelContract.ViewState) {
    // An error message takes priority and ends rendering. Otherwise, a non-empty matched list only
    // passes the spreadsheet matches to the adapter and skips the progress and point updates.
    when {
      viewState.exceptionMsg != null -> {
        dismissProgress()
        activity?.toast(viewState.exceptionMsg)
        return
      }
      viewState.matchedList.isNotEmpty() -> {
        adapter?.onXlsxDataLoad(viewState.matchedList)
        return
      }
    }

    if (viewState.hasLoaded) {
      dismissProgress()
    }

    // An empty point list leaves the previous rows and recycler visibility as they were.
    if (viewState.points.isNotEmpty()) {
      binding.recycler.visibility = View.VISIBLE
      adapter?.updateDataSet(viewState.points.map { WaterLevelItem(it) })
    }
  }

  private fun dismissProgress() {
    binding.progressIndicator.run {
      cancelAnimation()
      visibility = View.GONE
    }
  }

  override fun openXlsxIntent(): PublishSubject<Uri> = xlsxSubject

  companion object {
    /**
     * Matched in onActivityResult to route the picker result.
     */
    private const val REQUEST_PICK_XLSX = 0
  }
}
