package com.selrivex.datafly.backend

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.date.DatePicker
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.selrivex.datafly.R
import com.selrivex.datafly.bindSerialService
import com.selrivex.datafly.data.backend.models.MonitoringPoint
import com.selrivex.datafly.data.preference.PreferenceKeys
import com.selrivex.datafly.ui.measurement.dini.DiniController
import com.selrivex.datafly.ui.measurement.filling.sw.WaterLevelController
import com.selrivex.datafly.ui.measurement.filling.zl.AxialForceController
import com.selrivex.datafly.ui.measurement.rasber.step2a.RasberDataListController
import com.selrivex.datafly.ui.measurement.tstrim.step2a.TDataListController
import com.selrivex.datafly.ui.more.login.LoginController
import com.selrivex.datafly.ui.setting.SettingsUserController
import com.selrivex.datafly.ui.task.TaskController
import com.selrivex.datafly.ui.task.prep.MonitoringPointAdapter
import com.selrivex.datafly.ui.task.prep.TaskPrepController
import java.util.Calendar
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ScheduleTaskTest : BackendAppTest() {

    private fun pullToRefresh() {
        // Calls the listener directly, so the refreshing spinner is never set and only the
        // listener's work is exercised.
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** The scroll listeners [list] still holds (a view left behind keeps none of its screen's). */
    private fun scrollListeners(list: RecyclerView) =
        (RecyclerView::class.java.getDeclaredField("mScrollListeners").apply { isAccessible = true }.get(list) as List<*>?).orEmpty()

    /** J9: not logged in → "log in" to LoginController (144-char key) or to the account settings. */
    @Test
    fun scheduleNotLoggedInLeadsToLogin() {
        launch()
        tab(R.id.nav_schedule)
        waitFor("not-auth view") { activity.getString(R.string.information_not_auth) in texts() }
        tap(activity.getString(R.string.click_here_login))
        assertTrue(top is LoginController)
        // Back returns to the schedule so that the same prompt can be tapped again.
        activity.onBackPressed(); idle()
        // A key shorter than 144 characters sends the prompt to the account settings instead of
        // the login screen.
        prefs.edit().putString(PreferenceKeys.secretKey, "short").commit()
        tap(activity.getString(R.string.click_here_login))
        assertTrue(top is SettingsUserController)
        // Neither path contacts the server.
        assertTrue(server.calls.isEmpty())
    }

    /** J9: the user's plan groups as cards; pull to refresh asks again. */
    @Test
    fun scheduleShowsPlanGroups() {
        // Logged in before launch so that the first load already has a token.
        logIn()
        launch()
        tab(R.id.nav_schedule)
        waitFor("plan groups") { "PG-02" in texts() }
        assertTrue("PG-01" in texts())
        assertFalse("PG-09" in texts()) // another user's
        pullToRefresh()
        // Counts the calls to that endpoint: one from opening the tab plus one from the refresh
        // makes 2.
        waitFor("second GetPlanGroup") { server.calls.count { it.endsWith("/GetPlanGroup") } == 2 }
        // The plan groups are gone from the backend: a refresh that finds none drops the old cards.
        server.data = JsonObject(server.data + ("PlanGroups" to JsonArray(emptyList())))
        pullToRefresh()
        waitFor("no planned tasks") { activity.getString(R.string.information_no_planing_task) in texts() }
        assertFalse(texts().toString(), "PG-01" in texts())
        // Captured before leaving the tab, so the view can still be inspected after its screen is
        // gone.
        val list = activity.findViewById<RecyclerView>(R.id.task_list)
        tab(R.id.nav_more)
        assertEquals(emptyList<Any>(), scrollListeners(list))
    }

    /** J10: today's tasks, then a day without tasks picked in the date picker, then tomorrow's. */
    @Test
    fun tasksOfADay() {
        logIn()
        launch()
        tab(R.id.nav_task)
        waitFor("today's tasks") { "T-105" in texts() }
        assertTrue(texts().containsAll(listOf("T-101", "T-102", "T-103", "T-104")))
        assertFalse("T-901" in texts() || "T-201" in texts())

        // Two days ahead first, a day with no tasks, then one day ahead; only the empty day is
        // awaited inside the loop, and the last result is awaited after it.
        for (days in listOf(2, 1)) {
            shadowOf(activity).clickMenuItem(R.id.action_date_pick); idle()
            val dialog = lastDialog<MaterialDialog>()
            // A breadth-first walk of the custom view's levels, stopping at the first empty level,
            // to find the DatePicker.
            val picker = generateSequence(listOf(dialog.getCustomView())) { level ->
                level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }
                    .takeIf { it.isNotEmpty() } }.flatten().filterIsInstance<DatePicker>().first()
            picker.setDate(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }, true)
            dialog.getActionButton(WhichButton.POSITIVE).performClick()
            if (days == 2) waitFor("empty day") { texts().any { it.endsWith("未有任务") } }
        }
        waitFor("tomorrow's task") { "T-201" in texts() }
        assertFalse("T-101" in texts())
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.thumbnail_container).childCount) // a rebound card
    }

    /** J11: a task opens the screen of its monitoring type. */
    @Test
    fun openATaskByMonitoringType() {
        // Registered before launch, so the bind succeeds whenever the screen asks for it.
        bindSerialService() // the level's screen binds it
        logIn()
        launch()
        tab(R.id.nav_task)
        waitFor("today's tasks") { "T-105" in texts() }
        val list = activity.findViewById<RecyclerView>(R.id.task_list)
        // Each task code is paired with the controller class its monitoring type should open, and
        // the assertion message names the code on failure.
        for ((code, screen) in listOf("T-101" to DiniController::class, "T-102" to TaskPrepController::class,
                "T-103" to WaterLevelController::class, "T-104" to AxialForceController::class,
                "T-105" to TDataListController::class)) {
            tap(code)
            assertEquals(code, screen, top!!::class)
            // Popping back after each check leaves the task list on top, so the next code can be
            // tapped from it.
            router.popCurrentController(); idle()
            assertTrue(top is TaskController)
        }
        // After five visits to other screens and back, the list must hold no listener left behind
        // by them.
        assertEquals(emptyList<Any>(), scrollListeners(list))
    }

    /** J12: inclinometer prep: work place and the task's points, FAB "next" → rasber list. */
    @Test
    fun inclinometerTaskPrep() {
        logIn()
        launch()
        tab(R.id.nav_task)
        waitFor("today's tasks") { "T-102" in texts() }
        tap("T-102")
        waitFor("work place and points") { texts().containsAll(listOf("北区", "CX-01", "CX-02")) }
        assertFalse("D1" in texts())
        // The prep screen asks for the work point and for the plan's points in that group, with
        // these ids in the query.
        assertTrue(server.calls.any { it.contains("GetWorkPoint?WorkPointID=W1") })
        assertTrue(server.calls.any { it.contains("GetPointsByPlan?PlanID=P1&GroupID=G2&WorkPointID=W1") })
        // Other points for the same screen: the header counts them, the chips are theirs alone.
        ((((top as TaskPrepController).binding.recycler.adapter as ConcatAdapter).adapters[1]) as MonitoringPointAdapter)
            .update(listOf(MonitoringPoint("9", "CX-09", "", emptyList(), 0.0, 0.0, emptyList(), null, null))); idle()
        // Given one point, the header shows a count of 1 and the chips show only that point's name
        // in place of the earlier ones.
        assertTrue(texts().toString(), "监测点：1" in texts() && "CX-09" in texts() && "CX-01" !in texts())
        activity.findViewById<android.view.View>(R.id.fab_layout).performClick(); idle()
        assertTrue(top is RasberDataListController)
    }
}
