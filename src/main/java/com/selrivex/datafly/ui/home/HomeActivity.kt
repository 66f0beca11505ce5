/*
 * Hosts a Conductor router inside the controller container and keeps the surrounding activity
 * views in step with it. The bottom navigation listener replaces the router's root with one of
 * four controllers, tagged with the menu item id, and both the listener and onBackPressed read
 * that tag back. A router change listener calls syncActivityViewWithController on every
 * transition, which shows or hides the bottom nav, tabs and floating button and remembers the app
 * bar lift state for each controller. onCreate must assign router before any nav item is selected,
 * because selecting one fires the listener that uses router; the splash screen stays up until
 * ready is set or a time limit passes.
 */
package com.selrivex.datafly.ui.home

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Rect
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.view.ActionMode
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.selrivex.datafly.R
import com.selrivex.datafly.databinding.HomeActivityBinding
import com.selrivex.datafly.ui.base.WindowFocusChangedListener
import com.selrivex.datafly.ui.base.activity.BaseViewBindingActivity
import com.selrivex.datafly.ui.base.controller.DialogController
import com.selrivex.datafly.ui.base.controller.FabController
import com.selrivex.datafly.ui.base.controller.NoAppBarElevationController
import com.selrivex.datafly.ui.base.controller.RootController
import com.selrivex.datafly.ui.base.controller.TabbedController
import com.selrivex.datafly.ui.base.controller.withFadeTransaction
import com.selrivex.datafly.ui.measurement.InstrumentController
import com.selrivex.datafly.ui.more.MoreController
import com.selrivex.datafly.ui.schedule.ScheduleController
import com.selrivex.datafly.ui.task.TaskController
import com.selrivex.datafly.util.system.dpToPx
import com.selrivex.datafly.util.system.isTablet
import com.selrivex.datafly.util.view.rootView
import com.selrivex.datafly.util.view.setNavigationBarTransparentCompat
import dev.chrisbanes.insetter.applyInsetter
import timber.log.Timber

/**
 * Abstract, so the launched activity is a subclass; this class inflates and assigns binding itself
 * in onCreate.
 */
abstract class HomeActivity : BaseViewBindingActivity<HomeActivityBinding>() {

    /**
     * Assigned in onCreate after the nav listener is installed; selecting a nav item before that
     * would read it uninitialized and throw.
     */
    private lateinit var router: Router

    /**
     * Used to flag that we're currently processing a
     * shortcut
     */
    private var isHandlingShortcut = false
    /**
     * Read by the splash keep-on-screen condition. handleIntentAction sets it, and as a public
     * JvmField it can also be set from outside as a plain field.
     */
    @JvmField var ready = false

    /**
     * Selected when there is no root and no shortcut was handled, and used as the tab that back
     * returns to from other root tabs.
     */
    private val startScreenId = R.id.nav_measurement
    private val nav: NavigationBarView
        get() = binding.bottomNav

    /**
     * Holds one listener only; each call to setWindowFocusChangedListener replaces the previous
     * one.
     */
    private var windowFocusChangedListener: WindowFocusChangedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        // A null state means a fresh launch, so the splash is installed only then; after
        // recreation splashScreen stays null and the later safe calls do nothing.
        val hasSplash = (savedInstanceState == null)
        val splashScreen = if (hasSplash) installSplashScreen() else null
        // Window features must be requested before content is set, so this runs ahead of
        // setContentView.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        setExitSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        window.sharedElementsUseOverlay = false

        super.onCreate(savedInstanceState)
        val binding = HomeActivityBinding.inflate(layoutInflater)
        this.binding = binding

        // When the activity is not the root of its task it finishes without setting content, so
        // the router and listeners below are never set up.
        if (!isTaskRoot) {
            finish()
            return
        }

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // The layout draws edge to edge, which is why the insetters below add the navigation bar
        // inset as a margin on the FAB and as padding on the bottom nav.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // bottom insets for rootFab and navBar
        binding.fabLayout.rootFab.applyInsetter {
            type(navigationBars = true) {
                margin()
            }
        }
        binding.bottomNav.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }

        val splashStart = System.currentTimeMillis()
        // Keep the splash for at least the min duration, and while not ready up to the max duration
        splashScreen?.setKeepOnScreenCondition {
            // && binds tighter than ||. At 300 ms the splash stays regardless; at 2000 ms it stays
            // only while ready is false; past 5000 ms it is released even if not ready.
            val elapsed = System.currentTimeMillis() - splashStart
            elapsed <= SPLASH_MIN_DURATION || !ready && elapsed <= SPLASH_MAX_DURATION
        }
        setSplashScreenExitAnimation(splashScreen)

        // init bottom nav
        nav.setOnItemSelectedListener { item: MenuItem ->
            val id = item.itemId
            // Parses the bottom backstack entry's tag as an Int, the same id setRoot stored. An
            // empty backstack or a non-numeric tag yields null, which never equals the id, so a
            // new root is set.
            val isRoot = (
                router.backstack.firstOrNull()?.tag()?.toIntOrNull()
                    == id
                )
            if (!isRoot) {
                // Ids not listed here leave the router unchanged.
                when (id) {
                    R.id.nav_measurement -> setRoot(InstrumentController(), id)
                    R.id.nav_schedule -> setRoot(ScheduleController(), id)
                    R.id.nav_task -> setRoot(TaskController(), id)
                    R.id.nav_more -> setRoot(MoreController(), id)
                }
            }
            // Returning true lets the item show as selected, even when it was already the root.
            true
        }

        // init base router
        router =
            Conductor.attachRouter(
                this,
                binding.controllerContainer,
                savedInstanceState
            )
        // A restored router keeps its backstack. A handled shortcut selects its own nav item.
        // Otherwise selecting the start item fires the listener above, which needs router already
        // assigned.
        if (!router.hasRootController()) {
            // Returns true only for the measurement shortcut, which selects its own item, so the
            // start item is selected only when no shortcut was handled.
            val action = handleIntentAction(intent)
            if (!action) {
                setSelectedNavItem(startScreenId)
            }
        }

        // handle nav icon as back arrow
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // sync activity view with controllers
        router.addChangeListener(
            object : ControllerChangeHandler.ControllerChangeListener {
                override fun onChangeStarted(
                    to: Controller?,
                    from: Controller?,
                    isPush: Boolean,
                    container: ViewGroup,
                    handler: ControllerChangeHandler
                ) {
                    // Syncing when the change starts updates the toolbar, tabs, nav and FAB at the
                    // beginning of the transition rather than after it.
                    syncActivityViewWithController(to, from, isPush)
                }

                override fun onChangeCompleted(
                    to: Controller?,
                    from: Controller?,
                    isPush: Boolean,
                    container:
                    ViewGroup,
                    handler:
                    ControllerChangeHandler
                ) {
                }
            }
        )

        // The change listener was added after any initial root was set or restored, so this call
        // syncs with the top controller once, using the defaults from = null and isPush = true.
        syncActivityViewWithController(
            router.backstack.lastOrNull()?.controller
        )
    }

    @Suppress("DEPRECATION")
    private fun setSplashScreenExitAnimation(splashScreen: SplashScreen?) {
        // Installs an insets listener on the root that makes the navigation bar transparent
        // whenever it reports a bottom inset above zero, then requests insets so the listener runs
        // at once.
        val setNavbarScrim = {
            ViewCompat.setOnApplyWindowInsetsListener(
                binding.root
            ) { _: View?, insets: WindowInsetsCompat ->
                if (insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom > 0) {
                    // Set the navigation bar to be transparent
                    window.setNavigationBarTransparentCompat(this)
                }
                insets
            }
            ViewCompat.requestApplyInsets(binding.root)
        }

        /**
         *  Install a SplashScreenViewProvider.OnExitAnimationListener
         * on the SplashScreen instance, but only if we're running on
         * a pre-S device
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
            splashScreen != null
        ) {
            // The current bar colors are saved so onAnimationEnd can restore them after the bars
            // are made transparent for the exit animation.
            val statusBarColor = window.statusBarColor
            val navigationBarColor = window.navigationBarColor
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            // On S and later, or when no splash was installed, the else branch sets the scrim at
            // once with no custom exit animation.
            splashScreen.setOnExitAnimationListener { splashScreenView ->
                // Move the whole view up while the splash view fades out.
                splashScreenView.iconView.translationY = 0f
                // As the value falls from 1 to 0 the root moves from 16dp down to its resting
                // place; at 0.5 it sits 8dp low.
                val splashToMainAnimator =
                    ValueAnimator.ofFloat(1f, 0f).apply {
                        interpolator = LinearOutSlowInInterpolator()
                        duration = SPLASH_EXIT_ANIM_DURATION
                        addUpdateListener {
                            val value = it.animatedValue as Float
                            binding.root.translationY =
                                value * 16.dpToPx
                        }
                    }
                // Runs in parallel with the slide and for the same duration, fading the splash
                // view's alpha from 1 to 0.
                val fadeOut =
                    ValueAnimator.ofFloat(1f, 0f).apply {
                        interpolator = FastOutSlowInInterpolator()
                        duration = SPLASH_EXIT_ANIM_DURATION
                        addUpdateListener {
                            val value = it.animatedValue as Float
                            splashScreenView.view.alpha = value
                        }
                        addListener(
                            object : Animator.AnimatorListener {
                                override fun onAnimationEnd(animation: Animator) {
                                    // When the animation is over, remove the splash screen
                                    splashScreenView.remove()
                                    window.statusBarColor = statusBarColor
                                    window.navigationBarColor = navigationBarColor
                                    setNavbarScrim()
                                }

                                override fun onAnimationCancel(animation: Animator) {
                                }

                                override fun onAnimationRepeat(animation: Animator) {
                                }

                                override fun onAnimationStart(animation: Animator) {
                                }
                            }
                        )
                    }
                splashToMainAnimator.start()
                fadeOut.start()
            }
        } else {
            setNavbarScrim()
        }
    }

    override fun onNewIntent(intent: Intent) {
        // super.onNewIntent is called only when no action was handled; the activity's stored
        // intent is not replaced here.
        if (!handleIntentAction(intent)) super.onNewIntent(intent)
    }

    /**
     * Handles any action specified in the [intent]. Returns true if there was
     * an action that was handled, false otherwise.
     */
    private fun handleIntentAction(intent: Intent): Boolean {
        // The flag is true only while this call runs and is reset before returning.
        isHandlingShortcut = true
        var result = true
        when (intent.action) {
            SHORTCUT_MEASUREMENT -> {
                Timber.i("get intent action: ${intent.action}")
                // Marking ready lets the splash close once the minimum duration has passed.
                ready = true
                // Selecting fires the nav listener, which sets the measurement root unless it
                // already is the root.
                setSelectedNavItem(R.id.nav_measurement)
            }
            else -> result = false
        }
        isHandlingShortcut = false

        return result
    }

    override fun onSupportActionModeStarted(mode: ActionMode) {
        binding.appbar.run {
            // The app bar's tag keeps the earlier transparency flag while action mode is active.
            // onSupportActionModeFinished restores it and falls back to false when the tag is not
            // a Boolean.
            tag = isTransparentWhenNotLifted
            isTransparentWhenNotLifted = false
        }
        // The toolbar is pinned while action mode is shown and made scrollable again when it
        // finishes.
        setToolbarScrolls(false)
        super.onSupportActionModeStarted(mode)
    }

    override fun onSupportActionModeFinished(mode: ActionMode) {
        binding.appbar.run {
            isTransparentWhenNotLifted = (tag as? Boolean) ?: false
            tag = null
        }
        setToolbarScrolls(true)
        super.onSupportActionModeFinished(mode)
    }

    override fun onBackPressed() {
        closeKeyboard()

        when {
            // With one controller that is not the start tab, back switches to the start tab
            // instead of leaving. For example, back on the Schedule root goes to Measurement, and
            // a second back reaches super.
            router.backstackSize == 1 && router.getControllerWithTag(
                startScreenId.toString()
            ) == null -> setSelectedNavItem(startScreenId)
            // A single controller on the start tab leaves through super; deeper stacks are popped
            // by the router, and super runs only if the router declines.
            router.backstackSize == 1 || !router.handleBack() -> super.onBackPressed()
        }
    }

    private fun isKeyboardOpen(): Boolean {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        // The keyboard counts as open when the visible frame is more than 50dp shorter than the
        // root view. For example, a 2000px root with a 1200px visible frame gives 800px, which
        // exceeds 50dp.
        val heightDiff = rootView.height - r.height()
        return heightDiff > 50.dpToPx
    }

    fun closeKeyboard() {
        if (isKeyboardOpen()) {
            (getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                window.decorView.windowToken,
                0
            )
        }
    }

    fun setSelectedNavItem(itemId: Int) {
        // While finishing, nothing is selected, so the listener never sets a root on a closing
        // activity.
        if (!isFinishing) nav.selectedItemId = itemId
    }

    private fun setRoot(
        controller: Controller,
        id: Int
    ) {
        // The id's string tag is what the nav listener and onBackPressed compare against.
        router.setRoot(controller.withFadeTransaction().tag(id.toString()))
    }

    /**
     * Keyed by Controller.instanceId. Entries are saved on push and removed on pop, and the map is
     * cleared when a push leaves a single-entry stack.
     */
    private val backstackLiftState =
        mutableMapOf<String, Boolean>() // Maps Controller instance to if toolbar was raised.

    private fun syncActivityViewWithController(
        to: Controller? = router.backstack.lastOrNull()?.controller,
        from: Controller? = null,
        isPush: Boolean = true
    ) {
        // Transitions to or from a dialog leave the activity views as they are.
        if (to is DialogController || from is DialogController) {
            return
        }

        // The up arrow shows whenever more than one controller is stacked; its click is routed to
        // onBackPressed.
        supportActionBar?.setDisplayHomeAsUpEnabled(router.backstackSize != 1)
        binding.appbar.setExpanded(true)
        // Hide nav for non tabbed home screens
        if ((from == null || from is RootController) && to !is RootController) {
            showNav(false)
        }
        // Show nav for non tabbed home screens
        if (to is RootController) {
            showNav(true)
        }

        // The outgoing controller cleans up the tabs before the incoming one configures them;
        // non-tabbed targets detach the view pager.
        if (from is TabbedController) {
            from.cleanupTabs(binding.tabs)
        }
        val toTabbedController = to is TabbedController
        if (to is TabbedController) {
            to.configureTabs(binding.tabs)
        } else {
            binding.tabs.setupWithViewPager(null)
        }
        binding.tabs.visibility =
            if (toTabbedController) View.VISIBLE else View.GONE
        // Cleanup runs before configure, so when both controllers are FabControllers the FAB ends
        // up visible and set up by the incoming one.
        if (from is FabController) {
            binding.fabLayout.rootFab.visibility = View.GONE
            from.cleanupFab(binding.fabLayout.rootFab)
        }
        if (to is FabController) {
            binding.fabLayout.rootFab.isVisible = true
            to.configureFab(binding.fabLayout.rootFab)
        }

        if (!isTablet()) {
            val isDragLiftingController = to !is NoAppBarElevationController
            // Example: with A lifted, pushing B stores A as true and unlifts the bar; popping back
            // lifts it again for A and removes B's entry, while A's entry stays until the stack is
            // reset.
            if (isPush) {
                if (router.backstackSize > 1) {
                    from?.let { backstackLiftState[it.instanceId] = binding.appbar.isLifted }
                } else {
                    backstackLiftState.clear()
                }
                binding.appbar.isLifted = false
            } else {
                // A controller with no saved entry restores as unlifted.
                to?.let { binding.appbar.isLifted = backstackLiftState[it.instanceId] == true }
                from?.let { backstackLiftState.remove(it.instanceId) }
            }
            // Lift-on-scroll is turned off only for NoAppBarElevationController screens.
            binding.root.setLiftAppBarOnScroll(isDragLiftingController)
        }
    }

    private fun showNav(show: Boolean) {
        showBottomNav(show)
    }

    private fun showBottomNav(show: Boolean) {
        if (show) {
            binding.bottomNav.slideUp()
        } else {
            binding.bottomNav.slideDown()
        }
    }

    /**
     * On tablets the flags are left unchanged, though the params are still reassigned.
     */
    private fun setToolbarScrolls(scrolls: Boolean) {
        val toolbarContainer = binding.toolbar
        val params =
            toolbarContainer.layoutParams as AppBarLayout.LayoutParams
        if (!isTablet()) {
            // only if not tablet
            params.scrollFlags =
                if (scrolls)
                    // SCROLL with ENTER_ALWAYS hides the toolbar on scroll down and brings it back
                    // on any scroll up.
                    SCROLL_FLAG_SCROLL or
                        SCROLL_FLAG_ENTER_ALWAYS
                else SCROLL_FLAG_NO_SCROLL
        }
        toolbarContainer.layoutParams = params
    }

    fun setWindowFocusChangedListener(listener: WindowFocusChangedListener) {
        windowFocusChangedListener = listener
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The hook is forwarded after the framework handles it.
        windowFocusChangedListener?.onWindowFocusChanged(hasFocus)
    }

    fun locationEnabled(function: (Boolean) -> Unit) {
        // Only the GPS provider is checked, and the callback is invoked synchronously with the
        // result.
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // getting GPS status
        val isLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        function(isLocationEnabled)
    }

    fun wifiEnabled(function: (Boolean) -> Unit) {
        // WifiManager is fetched from the application context; the callback runs synchronously.
        val wifiManager =  this.applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        function(wifiManager.isWifiEnabled)
    }

    companion object {
        /**
         * Both splash limits are in milliseconds and are compared against currentTimeMillis
         * differences; the exit animation lasts 400 ms.
         */
        private const val SPLASH_MIN_DURATION = 500 // ms
        private const val SPLASH_MAX_DURATION = 5000 // ms
        private const val SPLASH_EXIT_ANIM_DURATION = 400L

        /**
         * Intent action matched by handleIntentAction; it is public so callers can build shortcut
         * intents with it.
         */
        const val SHORTCUT_MEASUREMENT = "com.selrivex.datafly.SHOW_MEASUREMENT"

    }
}
