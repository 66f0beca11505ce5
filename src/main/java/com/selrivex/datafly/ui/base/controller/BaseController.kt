/*
 * Base of the Conductor screens. On each view creation, onCreateView injects the controller the
 * first time, opens a fresh viewScope, inflates the binding and calls onViewCreated. onDestroyView
 * cancels viewScope, and onDestroy closes the Toothpick scope opened by getScope. When the
 * controller enters, setTitle writes its title and subtitle to the activity's action bar, unless a
 * parent controller has its own title.
 */
package com.selrivex.datafly.ui.base.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.selrivex.datafly.AppConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import toothpick.Scope
import toothpick.ktp.KTP

/**
 * Base of the app's screens. Subclasses inflate their view binding in [createBinding] and set the
 * view up in [onViewCreated]. Before the first view is created the controller is injected from
 * [getScope], so its `by inject()` fields can be read from [onViewCreated] on.
 */
abstract class BaseController<VB : ViewBinding>(bundle: Bundle? = null) : Controller(bundle) {

    /**
     * This is set in onCreateView, and reading it before then throws
     * UninitializedPropertyAccessException. After onDestroyView it still refers to the old view
     * until the next one is created.
     */
    lateinit var binding: VB

    /**
     * Lives as long as the current view: cancelled in onDestroyView, made anew with the next view.
     */
    var viewScope: CoroutineScope = MainScope()
        private set

    /**
     * Keeps injection to once per controller instance, across every view it creates.
     */
    private var injected = false

    init {
        // Screens add their menus in onCreateOptionsMenu; a controller without one adds nothing.
        setHasOptionsMenu(true)
    }

    abstract fun createBinding(inflater: LayoutInflater): VB

    /**
     * Order matters: injection comes first so that injected fields are ready, and the binding is
     * set before onViewCreated runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Once per controller: injected presenters keep their state while the view comes and goes.
        if (!injected) {
            getScope().inject(this)
            injected = true
        }
        // The previous scope was cancelled in onDestroyView, and a cancelled scope cannot start
        // coroutines, so each view gets a new one.
        viewScope = MainScope()
        binding = createBinding(inflater)
        onViewCreated(binding.root)
        return binding.root
    }

    open fun onViewCreated(view: View) {}

    override fun onDestroyView(view: View) {
        // Coroutines started for this view stop here, before the view is released.
        viewScope.cancel()
        super.onDestroyView(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope is keyed by this controller, so closing it drops the controller's bindings; it
        // is reopened only if getScope is called again.
        KTP.closeScope(this)
    }

    override fun onChangeStarted(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        // Only an entering change sets the title, so the screen being replaced does not overwrite
        // it.
        if (changeType.isEnter) {
            setTitle()
        }
        super.onChangeStarted(changeHandler, changeType)
    }

    /**
     * The title shown in the toolbar while this controller is on screen; null keeps the current one.
     */
    open fun getTitle(): String? = null

    /**
     * Shown under the title; null shows none.
     */
    open fun getSubTitle(): String? = null

    /**
     * Puts [getTitle] and [getSubTitle] in the toolbar. A child controller leaves it to the first
     * parent that has a title of its own.
     */
    fun setTitle() {
        var parent = parentController
        // The loop walks up through every ancestor, not just the direct parent. One titled
        // BaseController anywhere above stops this controller from touching the toolbar.
        while (parent != null) {
            if (parent is BaseController<*> && parent.getTitle() != null) return
            parent = parent.parentController
        }
        // A null title leaves the current title in place, but the subtitle is always written, so a
        // null subtitle clears the previous one.
        getTitle()?.let { (activity as? AppCompatActivity)?.supportActionBar?.title = it }
        setSubtitle(getSubTitle())
    }

    /**
     * Shows [subtitle] under the toolbar title until the next screen comes in; null shows none.
     */
    fun setSubtitle(subtitle: String?) {
        (activity as? AppCompatActivity)?.supportActionBar?.subtitle = subtitle
    }

    /**
     * The controller's own scope, below the app scope, opened on first use and closed when the
     * controller is destroyed. Subclasses may install modules in it.
     */
    open fun getScope(): Scope {
        // openScopes opens the app scope first and then this controller's scope beneath it, so
        // bindings resolve here first and then fall back to the app scope.
        return KTP.openScopes(AppConstants.APP_SCOPE, this)
            .supportScopeAnnotation(ControllerScope::class.java)
            .installModules(ControllerModule())
    }
}

/**
 * The same as [withFadeTransaction] called on [controller].
 */
fun withFadeTransaction(controller: Controller) = controller.withFadeTransaction()
