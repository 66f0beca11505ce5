/*
 * Shows leveling survey data read from a dat file as tabbed pages, and lets the user rename
 * points, run an adjustment, view the raw data and the latest adjustment log, and upload results
 * to the monitoring platform. UI actions are pushed into PublishSubjects, which the injected
 * presenter reads through the intent methods. The presenter sends each new ViewState back to
 * render, which fills the pager adapter and reveals the action FAB. The host supplies the FAB
 * through configureFab and takes it back in cleanupFab, so it is null outside that window.
 */
package com.selrivex.datafly.ui.measurement.dini.step3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.view.clicks
import com.selrivex.datafly.R
import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.data.backend.models.Monitor4TS
import com.selrivex.datafly.data.backend.models.Task
import com.selrivex.datafly.data.measurement.LevelingData
import com.selrivex.datafly.data.measurement.diniLogFile
import com.selrivex.datafly.data.serial.diniDatFile
import com.selrivex.datafly.databinding.DataBrowseControllerBinding
import com.selrivex.datafly.ui.base.controller.FabController
import com.selrivex.datafly.ui.base.controller.MosbyController
import com.selrivex.datafly.ui.base.controller.TabbedController
import com.selrivex.datafly.ui.base.controller.withFadeTransaction
import com.selrivex.datafly.ui.home.HomeActivity
import com.selrivex.datafly.ui.measurement.dini.step4.UploadController
import com.selrivex.datafly.util.lang.launchUI
import com.selrivex.datafly.util.lang.readStringAndClose
import com.selrivex.datafly.util.system.toast
import com.selrivex.datafly.util.view.shrinkOnScroll
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import toothpick.Scope
import toothpick.ktp.binding.bind
import toothpick.ktp.binding.module
import toothpick.ktp.delegate.inject

/**
 * 水准数据浏览。
 *
 * 展示点位数据, 可重命名点位、执行平差、查看原始观测数据与平差记录, 并上传监测平台。
 */
class DataBrowseController(
    /** 原始观测数据记录文件名 */
    datFilename: String?
) : MosbyController<DataBrowseControllerBinding, DataBrowseContract.View, DataBrowsePresenter>(
    bundleOf(DAT_FILENAME_EXTRA to (datFilename ?: ""))
), TabbedController, FabController, DataBrowseContract.View {

    /**
     * Used when Conductor recreates the controller from its args. The primary constructor stored a
     * null name as an empty string, so after recreation this field holds an empty string rather
     * than null.
     */
    constructor(bundle: Bundle) : this(bundle.getString(DAT_FILENAME_EXTRA))

    /**
     * Holds the file name from the constructor. It is read for the title, the scope binding, the
     * raw data dialog, the upload file and the next step.
     */
    internal var datFilename: String? = datFilename
        private set

    /**
     * Resolved lazily from the scope returned by getScope.
     */
    internal val backend by inject<BackendService>()
    /** 当前选定的监测任务, 进入下一步前须存在 */
    private var task: Task? = null

    /**
     * Set only by configureFab and cleared by cleanupFab. Every use except nextStepIntent goes
     * through a null-safe call.
     */
    private var actionFab: ExtendedFloatingActionButton? = null
    /**
     * Kept so that removeFabScrollListener can later detach the same listener instance.
     */
    private var actionFabScrollListener: RecyclerView.OnScrollListener? = null

    private var adapter: DataBrowseAdapter? = null
    private var adjustmentSheet: DataAdjustmentSheet? = null

    /**
     * Rename events from renamePoint reach the presenter through renameIntent. A PublishSubject
     * passes on only the events emitted after the presenter subscribes.
     */
    private val renameRelay = PublishSubject.create<DataBrowseContract.Event.Rename>()
    /**
     * Carries the point index picked in the adjustment sheet to the presenter through
     * adjustmentIntent.
     */
    private val adjustmentRelay = PublishSubject.create<DataBrowseContract.Event.Adjustment>()

    override fun getTitle() = datFilename

    /**
     * Binds the file name under DAT_FILENAME_EXTRA so the presenter can be injected with it. The
     * provider runs its non-null assertion only when the value is requested.
     */
    override fun getScope(): Scope {
        return super.getScope().installModules(module {
            bind<String>().withName(DAT_FILENAME_EXTRA).toProviderInstance { datFilename!! }
        })
    }

    override fun createBinding(inflater: LayoutInflater): DataBrowseControllerBinding {
        return DataBrowseControllerBinding.inflate(inflater)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        actionFab?.isVisible = false        // 下一步操作, 默认隐藏待数据加载后显示
        adapter = DataBrowseAdapter(this)
        binding.pager.adapter = adapter
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The FAB belongs to the first page only. Selecting any other tab hides it.
            override fun onPageSelected(position: Int) {
                if (position == 0) actionFab?.show() else actionFab?.hide()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        initAdjustmentSheet()
    }

    private fun initAdjustmentSheet() {
        // Picking an entry shows the progress bar and emits an Adjustment event. render hides the
        // bar again once a state with table data or an error message arrives.
        adjustmentSheet = DataAdjustmentSheet(activity!!, this) { pIndex ->
            binding.progress.isVisible = true
            adjustmentRelay.onNext(DataBrowseContract.Event.Adjustment(pIndex))
        }.apply {
            setupSheetItems()
        }.also {
            // The sheet covers the FAB, so the FAB is hidden while the sheet is open and shown
            // again on dismiss when the table is loaded and its first page shown.
            it.setOnShowListener { actionFab?.isVisible = false }
            it.setOnDismissListener {
                actionFab?.isVisible = adapter?.dataSet != null && binding.pager.currentItem == 0
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.data_browse, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_adjustment -> adjustmentSheet?.show()
            R.id.action_recent_adj_log -> showRecentAdjLog()
            R.id.action_show_raw_dat -> showRawDat()
            R.id.action_upload_4_ts -> matchUploadData()
        }
        // Always returns the superclass result, whether or not one of the items above matched.
        return super.onOptionsItemSelected(item)
    }

    /**
     * 查看所对应的原始观测数据。
     */
    private fun showRawDat() {
        datFilename?.let { RawDatDialog(it).showDialog(router) }
    }

    /**
     * 查看最近运行的平差记录。
     */
    private fun showRecentAdjLog() {
        val ctx = activity!!
        val file = diniLogFile(ctx)
        if (!file.exists()) {
            ctx.toast(R.string.toast_no_log)
            return
        }

        MaterialDialog(ctx).apply {
            // Reads the whole log into a string. The dialog title shows the file's last-modified
            // time in month/day and time-of-day form.
            val log = file.inputStream().readStringAndClose()
            val time = SimpleDateFormat("MM/dd HH:mm:ss", Locale.CHINA)
                .format(Date(file.lastModified()))
            val mkd = ctx.getString(R.string.label_recent_adj_log, time)
            markdown(mkd, log)
            show()
        }
    }

    /**
     * 匹配监测点信息, 确认后上传监测平台, 并反馈给用户上传结果。
     */
    private fun matchUploadData() {
        // Builds one MonitorData for each entry of the first list in the data set. A renamed point
        // is sent under its new name, otherwise under its original name. An entry whose data is
        // not a Point fails the cast.
        val data = adapter?.dataSet?.first?.map {
            val point = it.data as LevelingData.Point
            Monitor4TS.MonitorData(point.rename ?: point.name, point.elevation)
        }
        // The matched monitors go into the confirmation prompt. The upload itself runs in a
        // coroutine started only after the user confirms.
        val monitors = backend.matchUploadData4TS(data!!)
        MaterialDialog(activity!!)
            .dataUploadPrompt(monitors) {
                viewScope.launchUI {
                    val ctx = activity!!
                    val uploadingDialog = MaterialDialog(ctx)
                        .dataUploading()
                        .also { it.show() }
                    val file = diniDatFile(activity!!, datFilename!!)
                    // A null message means the upload succeeded. The uploading dialog is cancelled
                    // before the result toast is shown.
                    val msg = backend.uploadLevelingData4TS(monitors, file)
                    uploadingDialog.cancel()

                    activity?.toast(msg ?: "上传成功")
                }
            }.show()
    }

    /**
     * 跟随列表滚动收缩操作按钮。
     */
    fun setupFabScrollListener(recyclerView: RecyclerView) {
        // Only one listener is stored at a time, so a second call replaces the reference kept for
        // removal.
        actionFabScrollListener = actionFab?.shrinkOnScroll(recyclerView)
    }

    fun removeFabScrollListener(recyclerView: RecyclerView) {
        actionFabScrollListener?.let { recyclerView.removeOnScrollListener(it) }
    }

    override fun onChangeStarted(handler: ControllerChangeHandler, type: ControllerChangeType) {
        super.onChangeStarted(handler, type)
        // On entering, the host's tab strip is bound to this pager, so the tabs follow the
        // adapter's pages.
        if (type.isEnter) {
            (activity as? HomeActivity)?.binding?.tabs?.setupWithViewPager(binding.pager)
        }
    }

    override fun onDestroyView(view: View) {
        // These are released together with the view. onViewCreated builds new ones.
        adapter?.onDestroy()
        adapter = null
        adjustmentSheet = null
        super.onDestroyView(view)
    }

    /**
     * Scrollable, start-aligned tabs let many pages fit in the tab strip.
     */
    override fun configureTabs(tabs: TabLayout) {
        tabs.tabGravity = TabLayout.GRAVITY_START
        tabs.tabMode = TabLayout.MODE_SCROLLABLE
    }

    override fun configureFab(fab: ExtendedFloatingActionButton) {
        actionFab = fab
        fab.setText(R.string.action_match_point)
        fab.setIconResource(R.drawable.ic_baseline_navigate_next_24)
    }

    override fun cleanupFab(fab: ExtendedFloatingActionButton) {
        fab.setOnClickListener(null)
        actionFab = null
    }

    override fun createPresenter() = presenter

    // ----- MVI -----

    private val presenter by inject<DataBrowsePresenter>()

    /**
     * An error message takes priority. It is shown, the progress bar is hidden, and the method
     * returns, so a task or table in the same state is ignored. A task is kept from the last state
     * that carried one. Table data shows the pager and the FAB and hides the progress bar.
     */
    override fun render(viewState: DataBrowseContract.ViewState) {
        with(binding) {
            viewState.exceptionMsg?.let {
                activity?.toast(it)
                if (progress.isVisible) progress.isVisible = false
                return
            }
            viewState.taskParcel?.let { task = it.task }
            viewState.tableData?.let {
                pager.isVisible = true
                adapter?.dataSet = it
                progress.isVisible = false
                actionFab?.isVisible = true
            }
        }
    }

    // ----- 用户意图 -----

    /**
     * 重命名点位。
     */
    fun renamePoint(point: LevelingData.Point, name: String, index: Int) {
        renameRelay.onNext(
            DataBrowseContract.Event.Rename(point, name, index)
        )
    }

    /**
     * Emits a single true, asking the presenter to load the data once when it subscribes.
     */
    override fun loadDataIntent(): Observable<Boolean> = Observable.just(true)

    override fun renameIntent() = renameRelay

    override fun adjustmentIntent() = adjustmentRelay

    override fun nextStepIntent(): Observable<Boolean> {
        // Every click is passed on as true, whether or not a task is set. Navigation to the upload
        // step happens only when a task exists, otherwise the user is asked to pick one. The FAB
        // must already be set when the presenter binds this intent.
        return actionFab!!.clicks().map { true }
            .doOnNext {
                if (task == null)    // 确保监测任务存在
                    activity?.toast("请选定监测任务后再进行下一步匹配。")
                else router.pushController(UploadController(datFilename).withFadeTransaction())
            }
    }

    companion object {
        /**
         * Serves both as the args bundle key and as the injection name for the file name.
         */
        const val DAT_FILENAME_EXTRA = "dat_filename"
    }
}
