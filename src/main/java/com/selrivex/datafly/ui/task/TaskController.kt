/*
 * Shows the list of measurement tasks for one chosen day and opens a measurement screen for a
 * tapped task according to its monitoring type. User actions become Rx intents that the presenter
 * subscribes to: swipe refresh, date pick, re-fetch after auth, and task selection. The presenter
 * sends back ViewState objects through render. The field currQueryTimeInMillis is the shared query
 * date: the date picker writes it, and refresh and post-auth fetches read it. The spinner is
 * started on push-enter and on every fetch, and render waits for it to finish before applying a
 * state.
 */
package com.selrivex.datafly.ui.task

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.selrivex.datafly.R
import com.selrivex.datafly.data.backend.models.Task
import com.selrivex.datafly.data.preference.PreferencesHelper
import com.selrivex.datafly.databinding.TaskControllerBinding
import com.selrivex.datafly.ui.MainActivity
import com.selrivex.datafly.ui.base.controller.MosbyController
import com.selrivex.datafly.ui.base.controller.RootController
import com.selrivex.datafly.ui.base.controller.withFadeTransaction
import com.selrivex.datafly.ui.measurement.dini.DiniController
import com.selrivex.datafly.ui.measurement.filling.sw.WaterLevelController
import com.selrivex.datafly.ui.measurement.filling.zl.AxialForceController
import com.selrivex.datafly.ui.measurement.tstrim.step2a.TDataListController
import com.selrivex.datafly.ui.more.login.LoginController
import com.selrivex.datafly.ui.setting.SettingsUserController
import com.selrivex.datafly.ui.task.TaskContract.ViewState
import com.selrivex.datafly.ui.task.prep.TaskPrepController
import com.selrivex.datafly.util.lang.toCalendar
import com.selrivex.datafly.util.lang.toDateKey
import com.selrivex.datafly.util.lang.toRelativeString
import com.selrivex.datafly.util.view.inflate
import com.selrivex.datafly.util.view.onAnimationsFinished
import com.selrivex.datafly.util.view.onProgressFinished
import com.selrivex.datafly.widget.EmptyView
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import eu.davidea.flexibleadapter.FlexibleAdapter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import reactivecircus.flowbinding.recyclerview.scrollStateChanges
import toothpick.ktp.delegate.EagerDelegateProvider

class TaskController : MosbyController<TaskControllerBinding, TaskContract.View, TaskPresenter>(),
    TaskContract.View, FlexibleAdapter.OnItemClickListener, RootController {

  private val presenter: TaskPresenter
        by EagerDelegateProvider(TaskPresenter::class.java)

  private val preferences: PreferencesHelper
        by EagerDelegateProvider(PreferencesHelper::class.java)

  private var adapter: TaskAdapter? = null
  private lateinit var recycler: RecyclerView

  /**
   * Set when the controller is created, so queries target the current moment until the user picks
   * another date in pickDate.
   */
  private var currQueryTimeInMillis = System.currentTimeMillis()

  override fun getTitle() = resources?.getString(R.string.label_task)

  override fun createPresenter() = presenter

  override fun createBinding(inflater: LayoutInflater) =
    TaskControllerBinding.inflate(inflater)

  override fun onViewCreated(view: View) {
    super.onViewCreated(view)

    binding.swipeRefresh.apply {
      recycler = inflate(R.layout.task_list_recycler) as RecyclerView
    }.let {
      Insetter.builder()
        .paddingBottom(windowInsetTypesOf(navigationBars = true)).applyToView(recycler)
      adapter = TaskAdapter(this)
      recycler.setHasFixedSize(true)
      recycler.adapter = adapter
      binding.swipeRefresh.addView(recycler)
      recycler.scrollStateChanges()
        .onEach {
          // Re-checked on every scroll state change. Pull-to-refresh stays enabled only while the
          // first item is fully visible (position 0) or the list is empty (-1), so pulling down
          // mid-list scrolls instead of refreshing.
          binding.swipeRefresh.isEnabled =
            (recycler.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() <= 0
        }
        .launchIn(viewScope)
      recycler.onAnimationsFinished {
        (activity as? MainActivity)?.setReady(true)
      }
    }
  }

  override fun onDestroyView(view: View) {
    // Releasing the adapter with the view makes every later adapter?. call in this class a no-op
    // until onViewCreated builds a new one.
    adapter = null
    super.onDestroyView(view)
  }

  override fun onChangeStarted(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
    super.onChangeStarted(changeHandler, changeType)
    // Only the first entry starts the spinner, so returning to this screen from a pushed
    // controller does not show a refresh.
    if (changeType == ControllerChangeType.PUSH_ENTER) {
      binding.swipeRefresh.apply {
        setColorSchemeResources(R.color.trimble_yellow, R.color.trimble_gray, R.color.trimble_blue)
        // Posting defers the change to the view's message queue, so it runs after the current
        // layout work rather than during the change transition.
        post { isRefreshing = true }
      }
    }
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.tasks, menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.action_date_pick ->
        pickDate()
    }
    return super.onOptionsItemSelected(item)
  }

  private fun pickDate() {
    // The !! throws if the controller is not attached to an activity when the menu or empty-view
    // action fires.
    MaterialDialog(activity!!).pickDate(currTime = currQueryTimeInMillis) {
      currQueryTimeInMillis = it
      binding.swipeRefresh.post { binding.swipeRefresh.isRefreshing = true }
      fetchTasksSubject.onNext(it)
    }.show()
  }

  /**
   * Date picker limited to 180 days before and after [currTime].
   */
  private fun MaterialDialog.pickDate(
    currTime: Long,
    positive: (selectTimeInMill: Long) -> Unit
  ): MaterialDialog {
    // Starts at currTime, so pressing the positive button without touching the calendar returns
    // the original time. Each bound is 180 × 86,400,000 = 15,552,000,000 ms from currTime.
    var selectTime = currTime
    return datePicker(
      minDate = (currTime - 180 * DateUtils.DAY_IN_MILLIS).toCalendar(),
      maxDate = (currTime + 180 * DateUtils.DAY_IN_MILLIS).toCalendar(),
      currentDate = currTime.toCalendar()
    ) { _, datetime ->
      selectTime = datetime.timeInMillis
    }.positiveButton {
      positive.invoke(selectTime)
    }
  }

  override fun onItemClick(view: View?, position: Int): Boolean {
    // Returns true whenever an item exists at the position, even when its monitoring_type matches
    // no branch and nothing is pushed. The selection is emitted before navigation, so the
    // presenter receives the task before the next controller is shown.
    adapter?.getItem(position)?.let {
      selectTaskSubject.onNext(it.task)
      when (it.task.monitoring_type) {
        "水位" ->
          navigateTo(WaterLevelController())
        "测斜" ->
          navigateTo(TaskPrepController())
        "支撑轴力" ->
          navigateTo(AxialForceController())
        "水平位移" ->
          navigateTo(TDataListController())
        "竖向位移" ->
          navigateTo(DiniController())
      }
      return true
    }
    return false
  }

  private fun navigateTo(target: Controller) {
    router.pushController(target.withFadeTransaction())
  }

  override fun render(viewState: ViewState) {
    // The state is applied only once the refresh spinner has finished, so list changes do not
    // happen while it is still visible.
    binding.swipeRefresh.onProgressFinished {
      handleViewState(viewState)
    }
  }

  private fun handleViewState(viewState: ViewState) {
    if (viewState is ViewState.ErrorMsg)
      binding.emptyView.show(viewState.error)
    if (viewState is ViewState.NotAuth) {
      // A token counts as present only if it is non-empty and not the literal text "null". In that
      // case the fetch is retried for the current query date instead of showing the login prompt.
      if (preferences.backendToken().get().let { it.isNotEmpty() && it != "null" }) {
        binding.emptyView.hide()
        println("hide emptyViewNotAuth")
        binding.swipeRefresh.post { binding.swipeRefresh.isRefreshing = true }
        afterAuthedSubject.onNext(currQueryTimeInMillis)
      } else {
        adapter?.let { if (!it.isEmpty()) it.clear() }
        binding.emptyView.show(R.string.information_not_auth, listOf(
          EmptyView.Action(R.string.click_here_login, R.drawable.ic_arrow_downward_24dp) {
            // A stored secret key of exactly 144 characters leads to the login screen; any other
            // length leads to the user settings screen.
            if (preferences.secretKey().get().length == 144)
              router.pushController(LoginController().withFadeTransaction())
            else
              router.pushController(SettingsUserController().withFadeTransaction())
          }
        ))
      }
    }
    if (viewState is ViewState.TaskData) with(viewState) {
      binding.emptyView.hide()
      // A non-empty result replaces all items. An empty result clears any stale items and shows a
      // message built from the response timestamp's relative date, with an action that reopens the
      // date picker.
      if (tasks.isNotEmpty())
        adapter?.setItems(tasks.map { TaskItem(it) })
      else {
        adapter?.let { if (!it.isEmpty()) it.clear() }
        binding.emptyView.show(
          String.format(
            "%s未有任务",
            timestamp.toDateKey().toRelativeString(activity!!)
          ),
          listOf(
            EmptyView.Action(
              R.string.action_date_pick,
              R.drawable.ic_baseline_date_range_24
            ) { pickDate() }
          )
        )
      }
    }
  }

  /**
   * The map runs on each refresh gesture, so it emits the query date current at that moment,
   * including one changed later by pickDate.
   */
  override fun refreshTaskIntent(): Observable<Long> = binding.swipeRefresh.refreshes().map { currQueryTimeInMillis }

  private val afterAuthedSubject = PublishSubject.create<Long>()

  override fun fetchTaskAfterAuthedIntent(): PublishSubject<Long> = afterAuthedSubject

  /**
   * Fed by pickDate with the newly chosen time, after currQueryTimeInMillis has already been
   * updated.
   */
  private val fetchTasksSubject = PublishSubject.create<Long>()

  override fun fetchTaskIntent(): PublishSubject<Long> = fetchTasksSubject

  private val selectTaskSubject = PublishSubject.create<Task>()

  override fun selectTaskIntent(): PublishSubject<Task> = selectTaskSubject
}
