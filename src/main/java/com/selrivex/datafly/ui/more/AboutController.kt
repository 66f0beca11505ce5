/*
 * Builds the About settings screen: the shared header, a version entry, and an entry that starts
 * an update check when tapped. The version summary joins a fixed version label with a build time
 * that is reformatted for the device locale, falling back to the raw stamp. The update check runs
 * in a coroutine on viewScope. Toasts report when it starts and what it found, a newer build opens
 * NewUpdateDialogController through the router, and any error is toasted and logged.
 */
package com.selrivex.datafly.ui.more

import androidx.preference.Preference
import androidx.preference.PreferenceScreen

import com.selrivex.datafly.R
import com.selrivex.datafly.data.updater.AppUpdateChecker
import com.selrivex.datafly.data.updater.AppUpdateResult
import com.selrivex.datafly.ui.base.controller.NoAppBarElevationController
import com.selrivex.datafly.ui.setting.SettingsController
import com.selrivex.datafly.util.lang.launchUI
import com.selrivex.datafly.util.lang.toDateTimestampString
import com.selrivex.datafly.util.preference.add
import com.selrivex.datafly.util.preference.setTitleRes
import com.selrivex.datafly.util.system.toast

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import timber.log.Timber

import toothpick.ktp.delegate.EagerDelegateProvider

class AboutController : SettingsController(), NoAppBarElevationController {

    /**
     * App update checker.
     */
    private val updateChecker: AppUpdateChecker by EagerDelegateProvider(AppUpdateChecker::class.java)

    /**
     * Build time formatter.
     */
    private val dateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.SHORT)

    override fun setupPreferenceScreen(screen: PreferenceScreen) = screen.apply {
        setTitleRes(R.string.label_about)

        add(MoreHeaderPreference(context))

        addPreference(Preference(context).apply {
            key = "pref_about_version"
            setTitleRes(R.string.version)
            // The build time is formatted once, while the screen is set up, not on each display.
            summary = "Stable 0.5.23.a.r226.481de14 (" + getFormattedBuildTime() + ")"

            isIconSpaceReserved = false
            isSingleLineTitle = false
        })

        addPreference(Preference(context).apply {
            key = "pref_about_check_for_updates"
            setTitleRes(R.string.check_for_updates)

            // Returning true marks the click as handled.
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                checkVersion()
                true
            }

            isIconSpaceReserved = false
            isSingleLineTitle = false
        })
    }

    private fun checkVersion() {
        // This bails out when detached from an activity, so no toast is shown and no check starts.
        if (activity == null) return
        activity?.toast(R.string.update_check_look_for_updates)
        // After the suspending check, activity is read again with ?. because the controller may
        // have been detached meanwhile.
        viewScope.launchUI {
            try {
                val result = updateChecker.checkForUpdate()
                // Any result other than NewUpdate or NoNewUpdate produces no toast.
                if (result is AppUpdateResult.NewUpdate) {
                    activity?.toast(R.string.update_check_new_update)
                    NewUpdateDialogController().showDialog(router)
                } else if (result is AppUpdateResult.NoNewUpdate) {
                    activity?.toast(R.string.update_check_no_new_updates)
                }
            } catch (e: Exception) {
                activity?.toast(e.message)
                Timber.e(e)
            }
        }
    }

    /**
     * This parses the fixed build stamp as UTC and reformats it with dateFormat. If anything
     * throws, the raw stamp string is returned unchanged.
     */
    private fun getFormattedBuildTime(): String {
        return try {
            // The pattern treats Z as a literal, so the next line must set UTC. Otherwise the
            // stamp would be read in the formatter's default zone.
            val inputDf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.PRC)
            inputDf.timeZone = TimeZone.getTimeZone("UTC")
            // The !! turns a null parse result into an exception, which the catch below also
            // handles.
            val buildTime = inputDf.parse("2025-11-25T01:20Z")!!

            buildTime.toDateTimestampString(dateFormat)
        } catch (e: Exception) {
            "2025-11-25T01:20Z"
        }
    }
}
