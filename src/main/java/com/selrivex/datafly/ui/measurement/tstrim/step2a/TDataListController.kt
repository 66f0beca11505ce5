/*
 * Lists total-station data files found under a user-chosen document tree and sends a picked file,
 * or a picked spreadsheet, on to the upload screen. The controller renders presenter view states:
 * a null grant flag is ignored, a granted one fills the adapter, and a denied one clears it and
 * shows an empty view whose action opens the folder picker. Each attach emits on rescanSubject,
 * which is exposed to the presenter through rescanProjectsDirIntent. The current task is cached by
 * getSubTitle, and both item clicks and spreadsheet import require it before they store a URI in
 * UploadingSingleton and push UploadDataHDController.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step2a

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.core.view.isVisible
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.LinearLayoutManager

import com.selrivex.datafly.R
import com.selrivex.datafly.businesslogic.backend.TaskParcel
import com.selrivex.datafly.businesslogic.backend.TaskSingleton
import com.selrivex.datafly.businesslogic.upload.UploadingSingleton
import com.selrivex.datafly.data.backend.models.Task
import com.selrivex.datafly.data.preference.PreferencesHelper
import com.selrivex.datafly.databinding.DataListControllerBinding
import com.selrivex.datafly.ui.base.controller.MosbyController
import com.selrivex.datafly.ui.base.controller.withFadeTransaction
import com.selrivex.datafly.ui.home.HomeActivity
import com.selrivex.datafly.ui.measurement.tstrim.step4.UploadDataHDController
import com.selrivex.datafly.util.system.toast
import com.selrivex.datafly.widget.EmptyView

import dev.chrisbanes.insetter.applyInsetter

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

import toothpick.ktp.delegate.inject

class TDataListController : MosbyController<DataListControllerBinding, TDataListContract.View, TDataListPresenter>(),
        TDataListContract.View, TDataAdapter.OnItemClickListener {

    /**
     * Created in onViewCreated and nulled in onDestroyView, so render and clicks reach it only
     * through safe calls.
     */
    private var tDataAdapter: TDataAdapter? = null
    private var task: Task? = null
    /** The task subscription of the last getSubTitle, disposed by the next one and at destroy. */
    private var taskDisposable: Disposable? = null

    private val presenter: TDataListPresenter by inject()
    private val preferences: PreferencesHelper by inject()
    private val taskSingleton: TaskSingleton by inject()
    private val uploadingSingleton: UploadingSingleton by inject()

    /**
     * A PublishSubject delivers only to observers subscribed at the time, so an emission made
     * before the presenter subscribes is not replayed.
     */
    private val rescanSubject: PublishSubject<Boolean> = PublishSubject.create()

    override fun getTitle(): String {
        return String.format("Trimble %s", resources?.getString(R.string.total_station))
    }

    /**
     * taskCode is read right after subscribe, so the subtitle carries a code only when currentTask
     * emits during subscription; a later emission still updates task but not the returned
     * subtitle.
     */
    override fun getSubTitle(): String? {
        var taskCode: String? = null
        // Disposing the previous subscription keeps at most one task subscription alive across
        // repeated subtitle requests.
        taskDisposable?.dispose()
        taskDisposable = taskSingleton.currentTask()
                .doOnNext {
                    // Emissions without a task leave the cached task and code as they were.
                    it.task?.let { task ->
                        this.task = task
                        taskCode = task.task_code
                    }
                }
                .subscribe()

        return taskCode
    }

    override fun createPresenter(): TDataListPresenter = presenter

    override fun createBinding(inflater: LayoutInflater): DataListControllerBinding {
        return DataListControllerBinding.inflate(inflater)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding.recycler.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }
        binding.recycler.layoutManager = LinearLayoutManager(view.context)
        tDataAdapter = TDataAdapter(this)
        binding.recycler.adapter = tDataAdapter
    }

    /**
     * The adapter belongs to the destroyed view; onViewCreated builds a new one.
     */
    override fun onDestroyView(view: View) {
        tDataAdapter = null
        super.onDestroyView(view)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Every attach, including a return from a picker or the upload screen, requests a fresh
        // scan of the projects directory.
        rescanSubject.onNext(true)
    }

    override fun onDestroy() {
        taskDisposable?.dispose()
        // On destroy, the shared task stack is replaced with an empty TaskParcel.
        taskSingleton.updateTaskStack(TaskParcel())
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.import_data, menu)
        inflater.inflate(R.menu.scanned_data_list, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_set_dir -> addDocumentTree()
            // Without a cached task, a toast is shown and false is returned without consulting
            // super.
            R.id.action_import_data -> {
                task?.let {
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    // This is the MIME type of an .xlsx workbook, so the picker offers only such
                    // files.
                    intent.type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                    startActivityForResult(intent, REQUEST_PICK_XLSX)
                } ?: run {
                    activity?.toast("请选定监测任务后再进行下一步匹配。")
                    return false
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data, such as a cancelled picker, stop here, and only RESULT_OK results
        // are handled.
        data ?: return
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                REQUEST_PICK_XLSX -> {
                    data.data?.let {
                        uploadingSingleton.nextHdXlsxUri(it)
                        router.pushController(UploadDataHDController().withFadeTransaction())
                    }
                }
                REQUEST_ENABLE_TD_FOLDER_ACCESS -> {
                    // A null data URI only logs and toasts, and the preference update below still
                    // runs.
                    if (data.data == null) {
                        Timber.i("selected a inapplicable directory to use")
                        activity?.toast("请选择使用 \"Trimble Data/Projects\" 文件夹")
                    }
                    val intentDataString = data.dataString ?: ""
                    // When the result has no data string but a tree was stored, the read
                    // permission on the old tree is released before the empty string overwrites
                    // it.
                    if (intentDataString.isEmpty() && preferences.trimbleDataUri().get().isNotEmpty()) {
                        val oldDir = Uri.parse(preferences.trimbleDataUri().get())
                        (activity as HomeActivity).contentResolver
                                .releasePersistableUriPermission(oldDir, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    preferences.trimbleDataUri().set(intentDataString)
                }
            }
        }
    }

    override fun render(viewState: TDataListContract.ViewState) {
        // isGrant is tri-state: null means no decision yet and leaves the view and progress
        // untouched.
        when (viewState.isGrant) {
            null -> return
            true -> {
                tDataAdapter?.updateDataSet(viewState.tDataItems)
                binding.emptyView.hide()
            }
            false -> {
                tDataAdapter?.apply {
                    // Clearing is skipped when the adapter already has no items.
                    if (!isEmpty) clear()
                }

                binding.emptyView.show(R.string.information_related_dir_access_not_granted,
                        listOf(EmptyView.Action(R.string.enable_access_trim_data, R.drawable.ic_arrow_downward_24dp) {
                            addDocumentTree()
                        }))
                Timber.i("preferences.trimbleDataUri().get() is empty")
            }
        }
        // Progress is hidden once a true or false grant has been rendered.
        binding.progress.isVisible = false
    }

    override fun rescanProjectsDirIntent(): PublishSubject<Boolean> = rescanSubject

    private fun addDocumentTree() {
        startActivityForResult(Intent(activity, AddTrimbleDataActivity::class.java), REQUEST_ENABLE_TD_FOLDER_ACCESS)
    }

    /**
     * The stored tree is searched for top-level directories named like the item's project, and
     * then for files in them with the item's data file name. For example, a tree holding folder P1
     * with file a, clicked for project P1 and file a, yields that file's URI. No match does
     * nothing.
     */
    override fun onItemViewClick(position: Int) {
        task?.let {
            val tdataItem = tDataAdapter?.getItem(position) as? TDataItem ?: return
            val uri = Uri.parse(preferences.trimbleDataUri().get())
            // The non-null assertion throws if no tree document can be built from the stored URI.
            val documentFile = DocumentFile.fromTreeUri((activity as HomeActivity), uri)!!
            val filesUseable = documentFile.listFiles()
                    .filter { it.isDirectory && it.name == tdataItem.projectName }
                    .map { file ->
                        file.listFiles().filter { file1 ->
                            file1.name == tdataItem.dataFile.name
                        }
                    }
                    .flatten()
            if (filesUseable.isNotEmpty()) {
                val fileMatched = filesUseable.first()
                uploadingSingleton.nextTDataUri(fileMatched.uri)
                // The file's UTC creation time is stored alongside its URI for the upload screen.
                uploadingSingleton.nextTDataCreateTime(tdataItem.dataFile.createdTimeOnUtc())
                router.pushController(UploadDataHDController().withFadeTransaction())
            }
        } ?: run { activity?.toast("请选定监测任务后再进行下一步匹配。"); return }
    }

    /**
     * These codes tell onActivityResult which picker returned.
     */
    companion object {
        private const val REQUEST_ENABLE_TD_FOLDER_ACCESS = 1
        private const val REQUEST_PICK_XLSX = 0
    }
}
