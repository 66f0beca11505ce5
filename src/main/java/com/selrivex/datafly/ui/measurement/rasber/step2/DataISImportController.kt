/*
 * Shows the CSV files in the inclinometer data directory, newest first, and lets the user import a
 * CSV, open one for browsing or delete one. The FAB set up in configureFab launches the system
 * document picker. onActivityResult passes the chosen URI to actionOpenDocumentResult, which
 * copies its bytes into a file created by createISCSV. onAttach rescans the directory on the IO
 * dispatcher and hands the list to the adapter, so the list is rebuilt each time the view
 * attaches. The adapter exists only between onViewCreated and onDestroyView, and the FAB reference
 * only between configureFab and cleanupFab.
 */
package com.selrivex.datafly.ui.measurement.rasber.step2

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.selrivex.datafly.R
import com.selrivex.datafly.businesslogic.backend.TaskParcel
import com.selrivex.datafly.businesslogic.backend.TaskSingleton
import com.selrivex.datafly.data.shared.createISCSV
import com.selrivex.datafly.data.shared.inclinometerDataDir
import com.selrivex.datafly.databinding.FrameRecyclerBinding
import com.selrivex.datafly.ui.base.controller.BaseController
import com.selrivex.datafly.ui.base.controller.FabController
import com.selrivex.datafly.ui.base.controller.withFadeTransaction
import com.selrivex.datafly.ui.measurement.rasber.step3.DataISBrowseController
import com.selrivex.datafly.util.view.shrinkOnScroll
import dev.chrisbanes.insetter.applyInsetter
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import toothpick.ktp.delegate.inject

/**
 * The inclinometer data list, a collection of local CSV data and importing an external data file.
 */
class DataISImportController : BaseController<FrameRecyclerBinding>(), FabController,
        CsvAdapter.OnCsvClickListener {
    override fun getTitle(): String? =
        resources?.getString(R.string.inclinometer)

    /**
     * The returned value is task_code only if currentTask emits synchronously inside subscribe();
     * an emission after the return no longer changes the returned value, and it stays null.
     */
    override fun getSubTitle(): String? {
            var subTitle: String? = null
            // Disposing the previous subscription keeps at most one task subscription alive across
            // repeated title queries.
            taskDisposable?.dispose()
            taskDisposable = taskSingleton.currentTask()
                .doOnNext {
                    it.task?.let { subTitle = it.task_code }
                }.subscribe()
            return subTitle
        }

    private val taskSingleton: TaskSingleton by inject()
    /** The task subscription of the last getSubTitle, disposed by the next one and at destroy. */
    private var taskDisposable: Disposable? = null

    private var actionFabScrollListener: RecyclerView.OnScrollListener? = null
    private var actionFab: ExtendedFloatingActionButton? = null

    private var csvAdapter: CsvAdapter? = null

    override fun createBinding(inflater: LayoutInflater): FrameRecyclerBinding {
        return FrameRecyclerBinding.inflate(inflater)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        binding.recycler.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }

        binding.recycler.layoutManager = LinearLayoutManager(view.context)

        csvAdapter = CsvAdapter(this)
        binding.recycler.adapter = csvAdapter

        // The scroll listener is attached only if configureFab has already stored the FAB;
        // otherwise it stays null.
        actionFabScrollListener = actionFab?.let { fab -> binding.recycler.shrinkOnScroll(fab) }
    }

    override fun onDestroyView(view: View) {
        // Later adapter calls, such as the scan in onAttach or the delete dialog, use ?. and
        // become no-ops once the view is gone.
        csvAdapter = null
        super.onDestroyView(view)
    }

    override fun onDestroy() {
        taskDisposable?.dispose()
        // Leaving this screen resets the shared task stack to an empty TaskParcel.
        taskSingleton.updateTaskStack(TaskParcel())
        actionFabScrollListener = null
        super.onDestroy()
    }

    override fun onAttach(view: View) {
        // The scan runs on Dispatchers.IO inside scanLocalCsv, and the adapter update resumes in
        // viewScope's context.
        viewScope.launch {
            val dataList = scanLocalCsv()
            csvAdapter?.updateDataSet(dataList)
        }
        super.onAttach(view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is handled only when an Intent came back, the result is RESULT_OK and the
        // request code is REQUEST_PICK_CSV.
        if (data == null) return

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK_CSV) {
                actionOpenDocumentResult(data)
            }
        }
    }

    override fun configureFab(fab: ExtendedFloatingActionButton) {
        actionFab = fab
        fab.setText(R.string.action_import_data)
        fab.setIconResource(R.drawable.baseline_attach_file_24)
        fab.setOnClickListener {
            val pickIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                // This restricts the picker to documents advertised with this CSV MIME type.
                type = "text/comma-separated-values"
            }
            startActivityForResult(pickIntent, REQUEST_PICK_CSV)
        }
    }

    override fun cleanupFab(fab: ExtendedFloatingActionButton) {
        fab.setOnClickListener(null)
        actionFab = null
    }

    private fun actionOpenDocumentResult(data: Intent) {
        val uri = data.data ?: return

        println("$uri")
        // This fallback name is kept when the cursor has no row or the display name reduces to an
        // empty string, "." or "..".
        var srcFileName = "Unknown"
        activity?.contentResolver?.query(uri, null, null, null, null)
            ?.use { cursor: Cursor ->
                if (cursor.moveToFirst()) {
                    val displayName: String =
                        cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    val sizeIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
                    // The size is read only for the log line below.
                    val size: String =
                        if (!cursor.isNull(sizeIndex)) cursor.getString(sizeIndex) else "Unknown"
                    println("name: $displayName, size: $size")
                    // File.name keeps only the last path segment, so a display name like
                    // "dir/x.csv" becomes "x.csv" before it reaches createISCSV.
                    val baseName = File(displayName).name
                    if (baseName.isNotEmpty() && baseName != "." && baseName != "..") {
                        srcFileName = baseName
                    }
                }
                cursor.close()
            }

        activity?.contentResolver?.openFileDescriptor(uri, "r")
            ?.use { inputPFD ->
                FileInputStream(inputPFD.fileDescriptor).use { input ->
                    val destFile = createISCSV(activity!!, srcFileName)
                    // The whole document is read into memory and then written in one call, on the
                    // thread that delivered onActivityResult.
                    val bytes = input.readBytes()
                    destFile.writeBytes(bytes)
                    input.close()
                }
            }
    }

    private suspend fun scanLocalCsv(): List<CsvItem> = withContext(Dispatchers.IO) {
        val datDir = inclinometerDataDir(activity!!)
        // A null directory or a failed listing yields an empty list rather than an error.
        val dataFiles = datDir?.listFiles() ?: emptyArray()
        // The sort is descending by modification time, so a file stamped 200 comes before one
        // stamped 100.
        dataFiles.sortWith { a: File, b: File ->
            b.lastModified().compareTo(a.lastModified())
        }
        dataFiles.map { CsvItem(it) }
    }

    override fun onCsvViewClick(position: Int) {
        // Positions that don't resolve to a CsvItem are ignored.
        val item = csvAdapter?.getItem(position) as? CsvItem ?: return
        // Only the file name is passed, so the browse screen must resolve it against the same data
        // directory.
        router.pushController(DataISBrowseController(item.csvFile.name)
            .withFadeTransaction())
    }

    override fun onCsvViewLongClick(v: View, position: Int): Boolean {
        val item = csvAdapter?.getItem(position) as? CsvItem ?: return false

        // The popup offers file actions. Returning true below consumes the long click even if no
        // menu item is chosen.
        PopupMenu(v.context, v).apply {
            menuInflater.inflate(R.menu.popup_dat_file, menu)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.dat_file_remove -> {
                        alertRemoveFile(position, item.csvFile)
                        return@setOnMenuItemClickListener true
                    }
                    else -> return@setOnMenuItemClickListener false
                }
            }
        }.show()

        return true
    }

    private fun alertRemoveFile(itemPosition: Int, file: File) {
        // On OK the file is deleted and the row at the position captured at long-press is removed;
        // the row is removed whatever delete() returns.
        MaterialAlertDialogBuilder(activity!!)
            .setTitle("${resources?.getString(R.string.action_remove)} ${file.name}")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                file.delete()
                csvAdapter?.removeItem(itemPosition)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        /**
         * onActivityResult matches this code to recognise the CSV picker result.
         */
        private const val REQUEST_PICK_CSV = 0
    }
}
