/*
 * Lists Rasber inclinometer data files grouped under monitoring points, lets the user pick which
 * day's file belongs to each point, and uploads the matched readings together with a zip of the
 * raw files. The presenter drives the list through render() and receives match positions through
 * matchIntent. A contextual action mode shows the matched summary and offers the upload action.
 * Upload reads each matched CSV through the content resolver, cuts out the data block with
 * regexBlockA, parses the rows and sends them with the zip through BackendService. The task fields
 * for the upload come from task, which only the getSubTitle subscription sets, so that
 * subscription must have emitted before uploadData runs.
 */
package com.selrivex.datafly.ui.measurement.rasber.step2a

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.selrivex.datafly.R
import com.selrivex.datafly.businesslogic.backend.TaskSingleton
import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.data.backend.models.Monitor
import com.selrivex.datafly.data.backend.models.Task
import com.selrivex.datafly.data.preference.PreferencesHelper
import com.selrivex.datafly.databinding.DataListControllerBinding
import com.selrivex.datafly.ui.base.controller.MosbyController
import com.selrivex.datafly.ui.base.dataUploading
import com.selrivex.datafly.ui.home.HomeActivity
import com.selrivex.datafly.util.lang.launchUI
import com.selrivex.datafly.util.lang.readStringAndClose
import com.selrivex.datafly.util.lang.withIOContext
import com.selrivex.datafly.util.system.toast
import com.selrivex.datafly.widget.EmptyView
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import timber.log.Timber
import toothpick.ktp.delegate.inject

class RasberDataListController : MosbyController<DataListControllerBinding, RasberDataListContract.View, RasberDataListPresenter>(), RasberDataListContract.View, RasberDataAdapter.OnRasberDataClickListener, ActionMode.Callback {
    private val presenter by inject<RasberDataListPresenter>()
    private val taskSingleton by inject<TaskSingleton>()
    private val preferences by inject<PreferencesHelper>()
    private val backend by inject<BackendService>()

    private var adapter: RasberDataAdapter? = null
    private var actionMode: ActionMode? = null

    /**
     * Carries positions from onMatch to the presenter through matchIntent, and receives -1
     * whenever the action mode ends.
     */
    private val matchActionRelay = PublishSubject.create<Int>()
    private val uploadActionRelay = PublishSubject.create<Boolean>()

    /**
     * Set only by the subscription in getSubTitle. uploadData dereferences it with !!, so a task
     * must have been emitted by then.
     */
    private var task: Task? = null
    /** The task subscription of the last getSubTitle, disposed by the next one and at destroy. */
    private var taskDisposable: Disposable? = null
    /** Follows the task's points for the adapter of the current view only. */
    private var pointsDisposable: Disposable? = null

    override fun getTitle(): String = String.format("Rasber %s", resources?.getString(R.string.inclinometer))

    /**
     * The returned subtitle is non-null only if currentTask emits synchronously during subscribe.
     * A later emission still updates task but cannot change the string already returned.
     */
    override fun getSubTitle(): String? {
        var subTitle: String? = null
        // Disposing the previous subscription keeps at most one live task listener, however often
        // the title is refreshed.
        taskDisposable?.dispose()
        taskDisposable = taskSingleton.currentTask()
                .doOnNext { parcel ->
                    parcel.task?.let {
                        task = it
                        subTitle = it.task_code
                    }
                }
                .subscribe()

        return subTitle
    }

    override fun createPresenter(): RasberDataListPresenter = presenter

    override fun createBinding(inflater: LayoutInflater) = DataListControllerBinding.inflate(inflater)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        binding.recycler.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }
        binding.recycler.layoutManager = LinearLayoutManager(view.context)

        adapter = RasberDataAdapter(this@RasberDataListController).apply {
            // The match action is enabled only while the current task has at least one monitoring
            // point. This subscription is tied to the current adapter and is disposed with it in
            // onDestroyView.
            pointsDisposable = taskSingleton.currentMonitoringPoints()
                    .doOnNext { isMatchActionEnable = it.isNotEmpty() }
                    .subscribe()
        }

        binding.recycler.adapter = adapter
    }

    override fun onDestroyView(view: View) {
        // Finishing the action mode here triggers onDestroyActionMode, so the presenter also gets
        // -1 when the view goes away.
        destroyActionModeIfNeeded()
        binding.actionToolbar.destroy()

        pointsDisposable?.dispose()
        adapter = null
        super.onDestroyView(view)
    }

    override fun onDestroy() {
        taskDisposable?.dispose()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.scanned_data_list, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_set_dir) {
            addDocumentTree()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onMatch(position: Int) {
        matchActionRelay.onNext(position)
    }

    override fun onRasberItemClick(position: Int) {
        // Acts only when a query date is set. The tapped sub item becomes the single matched file
        // of its parent only if the parent is already matched and the file holds that day's data.
        // The sub rows sit right after the parent, so for a parent at 3 with 4 sub items,
        // positions 4 to 7 are refreshed.
        taskSingleton.dateTasksQuery?.let { qDate ->
            val dataItem = adapter?.getItem(position) as RasberDataSubItem
            adapter?.getExpandablePositionOf(dataItem)?.let { pos ->
                val parentItem = adapter?.getItem(pos) as RasberDataLevel1Item
                if (parentItem.isMatched() && dataItem.isThatDayData(qDate)) {
                    parentItem.subItems.filter { item -> item.isMatched }.forEach { it.isMatched = false }
                    dataItem.isMatched = true
                    adapter?.notifyItemRangeChanged(pos + 1, parentItem.subItems.size)
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without an intent is ignored before the codes are checked, so the stored folder
        // stays as it was.
        if (data == null) return

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ENABLE_RASBER_FOLDER_ACCESS) {
            if (data.data == null) activity?.toast("请选择使用 \"Documents/rasber\" 文件夹")

            // An empty result releases the persisted read permission of any stored URI and then
            // stores the empty string, which clears the setting. A non-empty result simply
            // overwrites the stored value.
            val newUri = data.dataString ?: ""
            if (newUri.isEmpty() && preferences.rasberDataUri().get().isNotEmpty()) {
                val oldUriP = Uri.parse(preferences.rasberDataUri().get())
                (activity as HomeActivity).contentResolver.releasePersistableUriPermission(oldUriP, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            preferences.rasberDataUri().set(newUri)
        }
    }

    override fun render(viewState: RasberDataListContract.ViewState) {
        // Values of 0 or more expand that adapter position, -1 reloads the list, and any other
        // negative value does nothing.
        if (viewState.notifyExpand >= 0) {
            adapter?.expand(viewState.notifyExpand, true)
        } else if (viewState.notifyExpand == -1) {
            // -1 为重新加载数据
            adapter?.notifyDataSetChanged()
        }

        if (viewState.matchedResult.isNotEmpty()) {
            createActionModeIfNeeded(viewState.matchedResult)
        }

        // A null isGrant means the access check has not finished, so the progress bar stays and
        // the list is left untouched.
        viewState.isGrant ?: return
        binding.progress.isGone = true

        if (viewState.isGrant) {
            adapter?.updateDataSet(viewState.items)
            if (viewState.items.isEmpty()) {
                binding.emptyView.show("无任何数据")
            } else {
                binding.emptyView.hide()
            }
        } else {
            // When access is denied, any shown items are cleared and the empty view offers a
            // button that opens the folder picker.
            adapter?.takeIf { !it.isEmpty() }?.clear()
            binding.emptyView.show(R.string.information_related_dir_access_not_granted, listOf(
                    EmptyView.Action(R.string.enable_access_rasber_dir, R.drawable.ic_arrow_downward_24dp) {
                        addDocumentTree()
                    }
            ))
        }
    }

    private fun addDocumentTree() {
        val intent = Intent(activity, AddRasberDataActivity::class.java)
        startActivityForResult(intent, REQUEST_ENABLE_RASBER_FOLDER_ACCESS)
    }

    /**
     * The action mode is started once and then reused. Later renders only replace its title with
     * the new matched summary.
     */
    private fun createActionModeIfNeeded(title: String = "") {
        if (actionMode == null) {
            actionMode = (activity as HomeActivity).startSupportActionMode(this)
        }
        actionMode?.title = title
    }

    private fun destroyActionModeIfNeeded() {
        actionMode?.finish()
    }

    private fun onActionItemClicked(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_upload) {
            uploadData()
        }
        return true
    }

    private fun uploadData() {
        // With no matched point, the upload is refused before any dialog or file work starts.
        if (adapter!!.matchedItems().isEmpty()) {
            activity?.toast("没有匹配上的点")
            return
        }

        val dialog = MaterialDialog(activity!!)
        dialog.dataUploading()
        dialog.show()
        val task = this@RasberDataListController.task!!
        // The upload time is the current moment formatted to minute precision, as year-month-day
        // hour:minute.
        val fdt = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        viewScope.launchUI {
            // Every matched CSV is read on the IO context first. Any null or empty content cancels
            // the dialog, shows a toast naming that point's file and aborts the whole upload, so
            // nothing partial is sent.
            val rst = adapter!!.matchedItems().map { item ->
                val content = readCsvWithIO(item)
                if (content.isNullOrEmpty()) {
                    dialog.cancel()
                    activity?.toast("${item.documentFile.name}成果数据内容解析为空，请确认数据格式无误")
                    return@launchUI
                }
                // Each item becomes its CSV text, its matched point and its init flag. The next
                // map splits every non-empty row on commas: column 0 stays text, columns 1 and 2
                // become doubles, and the last column becomes the BigDecimal G.
                Triple(content, item.matchedMonitoringPoint!!, item.hasSetInit)
            }.map { triple ->
                val parsed = triple.first.lines()
                        .filter { it.isNotEmpty() }
                        .map { f ->
                            f.split(',').map { item -> item.trim() }.let { fe ->
                                DataABCG(fe.first(), fe[1].toDouble(), fe[2].toDouble(), fe.last().toBigDecimal())
                            }
                        }.toMutableList()

                // With six columns, G is rebuilt as the running sum of -(A0-A180)/2
                if (triple.first.lines().first().split(",").size == 6) {
                    // Both lists drop empty lines in the same way, so their indices line up row
                    // for row. The column count is taken from the first data row, because the
                    // header was already stripped.
                    val halfDiffs = triple.first.lines()
                            .filter { it.isNotEmpty() }
                            .map { line -> line.split(',').map { item -> item.trim() }[4].toBigDecimal() }
                    for (index in 0 until parsed.size) {
                        // Worked example: with half-differences 0.5 and -0.2, G becomes 0 - 0.5 =
                        // -0.5 and then -0.5 - (-0.2) = -0.3. Any G read from the file is
                        // replaced.
                        val offset = (if (index == 0) BigDecimal("0") else parsed[index - 1].G).subtract(halfDiffs[index])
                        parsed[index] = parsed[index].copy(G = offset)
                    }
                }
                // Each parsed row later becomes IncSubData(depth, G, null, A0, A180), and
                // hasSetInit is sent as "1" or "0".
                Triple(parsed.toList(), triple.second, triple.third)
            }.map { ti ->
                Monitor.InclinometerUpData(ti.second.id, ti.second.name, ti.first.map { item ->
                    Monitor.InclinometerUpData.IncSubData(item.A, item.G.toDouble(), null, item.B, item.C)
                }, if (ti.third) "1" else "0")
            }

            val upData = Monitor(task.project_id,
                    task.work_point_id,
                    task.group_id,
                    task.plan_id,
                    rst, fdt.format(Date())
            )
            // The zip is built only after every file parsed. It is deleted at the end whatever the
            // backend returned.
            val zip = packRawDataFilesWithIO()
            val result = backend.uploadInclinometerData(upData, zip)
            // A null result means success. Otherwise the result is the message shown in the toast,
            // and the action mode stays open so the selection is kept for another try.
            if (result == null) {
                // 上传成功，清除消息选择项
                destroyActionModeIfNeeded()
            }

            dialog.cancel()
            activity?.toast(result ?: "上传成功")

            zip.delete()
        }
    }

    private suspend fun readCsvWithIO(item: RasberDataLevel1Item) = withIOContext { readCsvFile(item) }

    private fun readCsvFile(item: RasberDataLevel1Item): String? {
        // Returns null when there is no matched file, document or URI, or when reading fails.
        // uploadData treats null the same as empty content.
        val matchedItem = item.matchedDataItem() ?: return null
        val df = matchedItem.documentFile ?: return null
        val uri = df.uri ?: return null
        try {
            activity!!.contentResolver.openFileDescriptor(uri, "r").use {
                val fis = FileInputStream(it?.fileDescriptor)
                val content = fis.readStringAndClose()
                // Quotes are stripped first so that quoted fields still match. The first
                // header-plus-rows block is kept, and removing its header leaves only the numeric
                // rows.
                val raw = content.replace("\"", "")
                return regexBlockA.find(raw)?.value?.replace(regexHeaderA, "")
            }
        } catch (e: Exception) {
            Timber.e(e)
            return null
        }
    }

    private suspend fun packRawDataFilesWithIO() = withIOContext { packCsvFiles() }

    private fun packCsvFiles(): File {
        val file = File.createTempFile("raw", ".zip")
        ZipOutputStream(BufferedOutputStream(FileOutputStream(file))).use { out ->
            adapter!!.matchedItems().forEach { item ->
                val matchedItem = item.matchedDataItem() ?: return@forEach
                val df = matchedItem.documentFile ?: return@forEach
                val uri = df.uri
                out.putNextEntry(ZipEntry(item.documentFile.name + "_" + df.name))
                try {
                    activity!!.contentResolver.openFileDescriptor(uri, "r").use {
                        val fis = FileInputStream(it?.fileDescriptor)
                        fis.copyTo(out)
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
        return file
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Inflate a menu resource providing context menu items
        mode.menuInflater.inflate(R.menu.upload, menu)
        return true
    }

    /**
     * Returning false reports that the menu needs no changes when the mode is refreshed.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = onActionItemClicked(item)

    override fun onDestroyActionMode(mode: ActionMode) {
        // Runs however the mode ends, whether after a successful upload, on user dismissal or on
        // view destruction. Clearing actionMode lets the next matched result start a fresh mode.
        matchActionRelay.onNext(-1)
        actionMode = null
    }

    override fun matchIntent(): Observable<Int> {
        return matchActionRelay
    }

    override fun uploadIntent(): Observable<Boolean> {
        return uploadActionRelay
    }

    companion object {
        /**
         * Matches the header, with an optional ProfileT or ProfileK column, followed by one or
         * more rows of six or seven comma-separated signed decimals: five or six numbers each
         * followed by a comma, then one final number.
         */
        private val regexBlockA = Regex("Depth,A0,A180,A0\\+A180,\\(A0-A180\\)/2,Profile(,Profile[TK])?\\r?\\n?((-?\\d+(\\.\\d+)?\\s*,\\s*){5,6}-?\\d+(\\.\\d+)?\\s*\\r?\\n?)+")
        /**
         * The same header on its own, used to strip it from the matched block so that only the
         * numeric rows remain.
         */
        private val regexHeaderA = Regex("Depth,A0,A180,A0\\+A180,\\(A0-A180\\)/2,Profile(,Profile[TK])?\\r?\\n?")
        private const val REQUEST_ENABLE_RASBER_FOLDER_ACCESS = 1
    }

    /**
     * Holds one parsed row: the depth as text, A0 and A180 as B and C, and the profile as G. G is
     * a BigDecimal so the running sum in uploadData stays exact.
     */
    private data class DataABCG(val A: String, val B: Double, val C: Double, val G: BigDecimal)
}
