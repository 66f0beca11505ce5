/*
 * Shows an inclinometer CSV result file as plain text and uploads its data rows for the current
 * monitoring task. render reads the file once the view exists, shows it whole and keeps only the
 * numeric rows under the Depth,A0,A180 header in csvContent4Up. getSubTitle subscribes to the
 * current task and stores it in task, so an upload needs both an emitted task and a parsed block.
 * uploadData turns the rows into depth, A0, A180 and offset values, then sends them from a UI
 * coroutine under the first monitoring point of the task's group.
 */
package com.selrivex.datafly.ui.measurement.rasber.step3

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import com.afollestad.materialdialogs.MaterialDialog
import com.selrivex.datafly.R
import com.selrivex.datafly.businesslogic.backend.TaskSingleton
import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.data.backend.models.Monitor
import com.selrivex.datafly.data.backend.models.Task
import com.selrivex.datafly.data.shared.inclinometerDataFile
import com.selrivex.datafly.databinding.FrameCodeBinding
import com.selrivex.datafly.ui.base.controller.BaseController
import com.selrivex.datafly.ui.base.dataUploading
import com.selrivex.datafly.util.lang.launchUI
import com.selrivex.datafly.util.lang.readStringAndClose
import com.selrivex.datafly.util.system.toast
import dev.chrisbanes.insetter.applyInsetter
import java.io.FileInputStream
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import io.reactivex.disposables.Disposable
import toothpick.ktp.delegate.EagerDelegateProvider

/**
 * 显示成果csv数据
 */
class DataISBrowseController(csvFilename: String?) :
    BaseController<FrameCodeBinding>(bundleOf(CSV_FILENAME_EXTRA to (csvFilename ?: ""))) {
    companion object {
        const val CSV_FILENAME_EXTRA = "csv_filename"
    }

    /**
     * Rebuilds the controller from the bundle written by the primary constructor, which stores a
     * null name as an empty string.
     */
    constructor(bundle: Bundle) : this(
        bundle.getString(CSV_FILENAME_EXTRA)
    )

    private val backend by EagerDelegateProvider(BackendService::class.java)

    private val taskSingleton by EagerDelegateProvider(TaskSingleton::class.java)
    /**
     * Set in onViewCreated; render and uploadData read it to locate the file.
     */
    private lateinit var context: Context
    /**
     * Written only by the currentTask subscription and stays null until an emitted item carries a
     * non-null task.
     */
    private var task: Task? = null
    /** The task subscription of the last getSubTitle, disposed by the next one and at destroy. */
    private var taskDisposable: Disposable? = null
    private val csvFilename: String? = csvFilename

    override fun getTitle(): String? = csvFilename
    /**
     * The returned subtitle holds the task code only if currentTask emits while subscribe is still
     * running; later emissions update task but not the returned value.
     */
    override fun getSubTitle(): String? {
        var subtitle: String? = null
        taskDisposable?.dispose()
        taskDisposable = taskSingleton.currentTask().doOnNext {
            it.task?.let { task ->
                this.task = task
                subtitle = task.task_code
            }
        }.subscribe()
        return subtitle
    }

    /**
     * 测斜数据是经过平均的：从起始点到下一个监测点的深度*值得偏差变化曲线，并非监测点深度对应的监测点偏差值
     */
    private data class DataABCG(
        val A: String,
        val B: Double,
        val C: Double,
        val G: BigDecimal
    )

//    例如:
//    Depth,A0,A180,A0+A180,(A0-A180)/2,Profile
//    0,42794,43065,0,0,0
//    0.5,42756,43026,-1,-2,0
//    1.5,42517,42759,-7,-15,-7
//    2.5,42127,42401,-11,-27,-18
    private val regexBlockA =
        Regex("Depth,A0,A180,A0\\+A180,\\(A0-A180\\)/2,Profile(,ProfileT)?\\r?\\n((-?\\d+(\\.\\d+)?,){5,6}(-?\\d+(\\.\\d+)?)\\r?\\n?)+")
    /**
     * regexBlockA requires this header followed by at least one row of 6 or 7 integer or decimal
     * fields, the seventh being ProfileT. This pattern matches the header alone, so render can
     * strip it and keep only the rows.
     */
    private val regexHeaderA =
        Regex("Depth,A0,A180,A0\\+A180,\\(A0-A180\\)/2,Profile(,ProfileT)?\\r?\\n")


    override fun createBinding(inflater: LayoutInflater) =
        FrameCodeBinding.inflate(inflater)


    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        context = view.context

        val nestedScrollView = binding.nestedScrollView
        /**
         * Pads the scroll view by the navigation bar inset so the last lines of text stay visible.
         */
        nestedScrollView.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }

        render()


    }

    /**
     * Holds the header-free data rows, or null when the file has no matching block; uploadData
     * stops while it is null.
     */
    private var csvContent4Up: String? = null
    private fun render() {
        val codeFile = inclinometerDataFile(context, csvFilename!!)

        val string =
            FileInputStream(codeFile).readStringAndClose()


        //取出数据csv格式内容
        string.let {
            // Only the first matching block is kept, and any later block is ignored.
            this.csvContent4Up = regexBlockA.find(it)?.value?.let { dataABlock ->
                regexHeaderA.replace(dataABlock, "")
            }
        }

        // The view shows the whole file, not just the parsed rows.
        binding.textView.text = string

    }

    override fun onDestroy() {
        // Disposes the last task subscription so it no longer writes task.
        taskDisposable?.dispose()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.upload, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_upload)
            uploadData()
        // The upload starts before super handles the item, and super's result is returned for
        // every item.
        return super.onOptionsItemSelected(item)
    }

    private fun uploadData() {
        // Both checks run before the progress dialog opens, so a missing task or block only shows
        // a toast.
        val task = task ?: kotlin.run {
            activity?.toast("请选定一个监测任务后再进行上传操作")
            return
        }
        val csvContent4Up = csvContent4Up ?: kotlin.run {
            activity?.toast("csv成果数据内容解析为空，请确认数据格式无误")
            return
        }
        val materialDialog = MaterialDialog(activity!!)
        materialDialog.dataUploading()
        materialDialog.show()
        val csvFile = inclinometerDataFile(context, csvFilename!!)

        // The monitor date is the file's last-modified time, formatted to the minute.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

        // Each non-empty row becomes its depth text, A0, A180 and, as G, its last field. That
        // field is Profile in 6-column rows and ProfileT in 7-column rows.
        val dataABCG =
            csvContent4Up.lines().filter { it.isNotEmpty() }.map { lineStr ->
                lineStr.split(',').let { fields ->
                    DataABCG(
                        fields.first(),
                        fields[1].toDouble(),
                        fields[2].toDouble(),
                        BigDecimal(fields.last())
                    )
                }
            }.toMutableList()

        //不含ProfileT列（每行6列）时，offset由(A0-A180)/2列逐行累减得出
        if (csvContent4Up.lines().first().split(",").size == 6) {
            // Collects the (A0-A180)/2 column (index 4) in row order, so each value lines up with
            // dataABCG by index.
            val profileTs =
                csvContent4Up.lines().filter { it.isNotEmpty() }.map { lineStr ->
                    lineStr.split(',').let { fields ->
                        BigDecimal(fields[4])
                    }
                }
            // Each G is the previous row's already replaced G minus this row's column-4 value,
            // starting from zero. For the sample values 0, -2, -15, -27, this gives 0, 2, 17, 44.
            dataABCG.forEachIndexed { index, item ->
                item.copy(
                    G = (if (index == 0) BigDecimal("0") else dataABCG[index - 1].G)
                        .minus(profileTs[index])
                ).let {
                    dataABCG[index] = it
                }
            }
        }

        // Runs in viewScope, so the query and upload are tied to the view's lifetime.
        launchUI(viewScope) {
            val monitoringPoints = backend.queryMonitoringPoints(task.group_id).toTypedArray()
            // An empty list closes the dialog and returns before anything is sent.
            if (monitoringPoints.isEmpty()) {
                materialDialog.cancel()
                activity?.toast("查询到监测点为空列表")
                return@launchUI
            }

            // Every row is sent under the first returned monitoring point, and no other point is
            // used.
            val uploadData = Monitor(
                project_id = task.project_id,
                work_point_id = task.work_point_id,
                group_id = task.group_id,
                plan_id = task.plan_id,
                monitor_data_list = listOf(
                    Monitor.InclinometerUpData(
                        id = monitoringPoints[0].id,
                        name = monitoringPoints[0].name,
                        listIncSubData = dataABCG.map {
                            // depth stays the CSV text, while value is the computed G converted to
                            // Double.
                            Monitor.InclinometerUpData.IncSubData(
                                depth = it.A,
                                value = it.G.toDouble(),
                                a0 = it.B,
                                a180 = it.C
                            )
                        }
                    )
                ),
                monitor_date = dateFormat.format(
                    Date(csvFile.lastModified())
                )
            )

            val backendResponseData =
                backend.uploadMeasurementData(uploadData)
            materialDialog.cancel()
            // A non-null response string is shown as-is, and null is reported as success.
            activity?.toast(backendResponseData ?: "上传成功")
        }

    }
}
