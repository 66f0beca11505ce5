/*
 * Shows the current task's work place and monitoring points in one list, and offers a next button
 * that pushes RasberDataListController. The presenter emits view states, and render feeds them
 * into two adapters joined by a ConcatAdapter. The FAB is passed in through configureFab and
 * handed back through cleanupFab. onViewCreated hides it and attaches the shrink-on-scroll
 * listener only if configureFab has already run; render shows the FAB again once hasLoaded is set.
 */
package com.selrivex.datafly.ui.task.prep

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.selrivex.datafly.R
import com.selrivex.datafly.businesslogic.backend.TaskSingleton
import com.selrivex.datafly.databinding.FrameRecyclerBinding
import com.selrivex.datafly.ui.base.controller.FabController
import com.selrivex.datafly.ui.base.controller.MosbyController
import com.selrivex.datafly.ui.base.controller.withFadeTransaction
import com.selrivex.datafly.ui.measurement.rasber.step2a.RasberDataListController
import com.selrivex.datafly.util.system.toast
import com.selrivex.datafly.util.view.shrinkOnScroll
import toothpick.ktp.delegate.EagerDelegateProvider

class TaskPrepController

    : MosbyController<FrameRecyclerBinding, TaskPrepContract.View, TaskPrepPresenter>(),
    TaskPrepContract.View,
    FabController {

    // The presenter is injected eagerly, and createPresenter returns this same instance instead of
    // building a new one.
    private val presenter: TaskPrepPresenter by EagerDelegateProvider(TaskPrepPresenter::class.java)
    override fun createPresenter(): TaskPrepPresenter = presenter

    private val taskSingleton: TaskSingleton by EagerDelegateProvider(TaskSingleton::class.java)

    private var actionFab: ExtendedFloatingActionButton? = null
    private var actionFabScrollListener: RecyclerView.OnScrollListener? = null

    // SHARED_STABLE_IDS mode in ConcatAdapter requires every child adapter to have stable ids, and
    // those ids must not collide across the two adapters.
    private val workPlaceAdapter = WorkPlaceAdapter().apply { setHasStableIds(true) }
    private val pointsAdapter = MonitoringPointAdapter().apply { setHasStableIds(true) }

    override fun getTitle(): String? {
        var title: String? = null
        // The title is only set if the current task is emitted synchronously on subscription
        taskSingleton.currentTask().doOnNext {
            // A null task still yields a title, because Kotlin string templates render null as the
            // text "null".
            title = "${it.task?.monitoring_type}任务: ${it.task?.task_code}"
        }.subscribe()
        return title
    }

    override fun createBinding(inflater: LayoutInflater): FrameRecyclerBinding = FrameRecyclerBinding.inflate(inflater)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // The FAB stays hidden until render receives a state with hasLoaded set.
        actionFab?.visibility = View.GONE

        binding.recycler.layoutManager = LinearLayoutManager(view.context)
        val concatConfig = ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(true)
            .setStableIdMode(ConcatAdapter.Config.StableIdMode.SHARED_STABLE_IDS)
            .build()
        binding.recycler.adapter = ConcatAdapter(concatConfig, workPlaceAdapter, pointsAdapter)
        // The listener is kept so cleanupFab can remove it; it stays null when no FAB was
        // configured before the view was created.
        actionFabScrollListener = actionFab?.let { binding.recycler.shrinkOnScroll(it) }
    }

    override fun configureFab(fab: ExtendedFloatingActionButton) {
        actionFab = fab.apply {
            setText(R.string.action_next)
            setIconResource(R.drawable.ic_baseline_navigate_next_24)
            setOnClickListener {
                router.pushController(RasberDataListController().withFadeTransaction())
            }
        }
    }

    // Dropping the click listener stops a detached controller from still pushing
    // RasberDataListController; dropping the scroll listener stops it shrinking the shared FAB.
    override fun cleanupFab(fab: ExtendedFloatingActionButton) {
        fab.setOnClickListener(null)
        actionFabScrollListener?.let { binding.recycler.removeOnScrollListener(it) }
        actionFabScrollListener = null
        actionFab = null
    }

    override fun render(viewState: TaskPrepContract.ViewState) {
        // A null work place or an empty points list leaves the adapter showing whatever it showed
        // before.
        viewState.workPlace?.let(workPlaceAdapter::update)
        if (viewState.points.isNotEmpty()) pointsAdapter.update(viewState.points)


        actionFab?.run {
            // The FAB is only ever shown here; nothing in render hides it again.
            if (viewState.hasLoaded) show()
        }
        // Every rendered state that carries exceptionMsg raises a toast, so repeated states with
        // the same message toast repeatedly.
        viewState.exceptionMsg?.let { activity?.toast(it) }
    }
}
