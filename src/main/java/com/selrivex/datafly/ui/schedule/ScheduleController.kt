/*
 * Shows the schedule's task list inside a swipe-refresh layout and draws each view state the
 * presenter sends. onViewCreated builds the recycler, places it in the swipe layout and starts the
 * spinner. render then stops the spinner and shows an error, a login prompt, the tasks or an empty
 * message. Pull-to-refresh gestures and afterAuthedSubject are the two intents the presenter turns
 * into schedule loads, so render can start a reload by itself when the NotAuth state arrives but a
 * backend token is already stored.
 */
package com.selrivex.datafly.ui.schedule

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.selrivex.datafly.R
import com.selrivex.datafly.data.preference.PreferencesHelper
import com.selrivex.datafly.databinding.TaskControllerBinding
import com.selrivex.datafly.ui.MainActivity
import com.selrivex.datafly.ui.base.controller.MosbyController
import com.selrivex.datafly.ui.base.controller.RootController
import com.selrivex.datafly.ui.base.controller.withFadeTransaction
import com.selrivex.datafly.ui.more.login.LoginController
import com.selrivex.datafly.ui.setting.SettingsUserController
import com.selrivex.datafly.util.view.inflate
import com.selrivex.datafly.util.view.onAnimationsFinished
import com.selrivex.datafly.widget.EmptyView
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import reactivecircus.flowbinding.recyclerview.scrollStateChanges
import toothpick.ktp.delegate.eagerInject

class ScheduleController : MosbyController<TaskControllerBinding, ScheduleContract.View, SchedulePresenter>(), ScheduleContract.View, RootController {

    override fun getTitle(): String? {
        return resources?.getString(R.string.label_schedule)
    }

    private val presenter: SchedulePresenter by eagerInject()

    private val preferences: PreferencesHelper by eagerInject()

    /**
     * render emits true here when it finds a stored token during NotAuth; as a BehaviorSubject it
     * also hands its latest value to each new subscriber.
     */
    private val afterAuthedSubject = BehaviorSubject.create<Boolean>()

    override fun createPresenter(): SchedulePresenter {
        return presenter
    }

    private lateinit var recycler: RecyclerView
    private var adapter: ScheduleAdapter? = null

    override fun createBinding(inflater: LayoutInflater) = TaskControllerBinding.inflate(inflater)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        recycler = binding.swipeRefresh.inflate(R.layout.task_list_recycler) as RecyclerView

        Insetter.builder()
            .paddingBottom(windowInsetTypesOf(navigationBars = true))
            .applyToView(recycler)
        adapter = ScheduleAdapter(this)
        recycler.setHasFixedSize(true)
        recycler.adapter = adapter

        // Host the recycler inside the swipe-refresh layout
        binding.swipeRefresh.addView(recycler)

        // Subscribe to scroll events so we can stop swipe-refresh from showing
        recycler.scrollStateChanges()
            .onEach {
                // Enable swipe-to-refresh only if the first item is fully visible
                val fullyVisible = (recycler.layoutManager as LinearLayoutManager)
                    .findFirstCompletelyVisibleItemPosition()
                // findFirstCompletelyVisibleItemPosition gives -1 when no item is fully visible,
                // as with an empty list: 0 or -1 enables refresh, while 3 (scrolled down) disables
                // it.
                binding.swipeRefresh.isEnabled = fullyVisible <= 0
            }
            .launchIn(viewScope)

        // Mark the activity ready once the recycler view has finished its initial animations
        recycler.onAnimationsFinished {
            (activity as? MainActivity)?.setReady(true)
        }

        with(binding.swipeRefresh) {
            setColorSchemeResources(R.color.trimble_yellow, R.color.trimble_gray ,R.color.trimble_blue)
            // Posted so the spinner is set on the laid-out view; it keeps spinning until the first
            // render answers the presenter's initial load.
            post { isRefreshing = true }
        }

    }

    override fun onDestroyView(view: View) {
        // With the adapter null, the adapter?. calls in render do nothing until the view is built
        // again.
        adapter = null
        super.onDestroyView(view)
    }

    override fun render(viewState: ScheduleContract.ViewState) {

        // Each state ends a load, so the spinner is cleared before any branch runs, including the
        // early return below.
        with(binding.swipeRefresh) { post { isRefreshing = false } }

        if (viewState is ScheduleContract.ViewState.ErrorMsg) {
            binding.emptyView.show(viewState.error)
        }

        if (viewState is ScheduleContract.ViewState.NotAuth) {
            val backendToken = preferences.backendToken().get()
            // A non-empty token other than the literal text "null" counts as logged in: the
            // spinner restarts and the subject triggers a fresh schedule load instead of showing
            // the login prompt.
            if (backendToken.length > 0 && backendToken != "null") {
                binding.emptyView.hide()
                println("hide emptyViewNotAuth")
                with(binding.swipeRefresh) { post { isRefreshing = true } }
                afterAuthedSubject.onNext(true)
                return
            }

            if (adapter != null && !adapter!!.isEmpty()) {
                adapter?.clear()
            }

            binding.emptyView.show(R.string.information_not_auth, listOf(EmptyView.Action(R.string.click_here_login, R.drawable.ic_arrow_downward_24dp) {

                // A secret key of exactly 144 characters opens the login screen; any other length
                // opens user settings.
                if (preferences.secretKey().get().length == 144) {
                    router.pushController(LoginController().withFadeTransaction())
                } else {
                    router.pushController(SettingsUserController().withFadeTransaction())
                }

            }))

        }


        if (viewState is ScheduleContract.ViewState.TaskData) {

            binding.emptyView.hide()

            println("ScheduleController class: render() -> ${viewState.tasks}")
            // A non-empty list replaces the adapter items; an empty one clears the old rows and
            // shows the no-tasks message.
            if (!viewState.tasks.isEmpty()) {
                adapter?.setItems(viewState.tasks.map { PlanningTaskItem(it) })
            }else{
                if (adapter != null && !adapter!!.isEmpty()) adapter?.clear()
                binding.emptyView.show(R.string.information_no_planing_task)
            }
        }


    }

    override fun refreshScheduleIntent(): Observable<Boolean> {
        // Emits once per user pull gesture; the presenter only needs the event, so the value is
        // always true.
        return binding.swipeRefresh.refreshes().map { true }
    }

    override fun fetchScheduleAfterAuthedIntent(): BehaviorSubject<Boolean> {
        return afterAuthedSubject
    }

}
