/*
 * Builds the root More tab as a preference list. It starts with the shared MoreHeaderPreference,
 * then an account category with one entry, then a general category with settings, about and help
 * entries. Each entry is tinted with the theme's accent color. Every tap except help pushes a
 * newly created controller onto the router with a fade transaction. Help starts WebViewActivity on
 * the help page instead. No state is kept between taps.
 */
package com.selrivex.datafly.ui.more

import androidx.preference.Preference
import androidx.preference.PreferenceScreen

import com.selrivex.datafly.R
import com.selrivex.datafly.ui.base.controller.NoAppBarElevationController
import com.selrivex.datafly.ui.base.controller.RootController
import com.selrivex.datafly.ui.base.controller.withFadeTransaction
import com.selrivex.datafly.ui.home.HomeActivity
import com.selrivex.datafly.ui.setting.SettingsAdvancedController
import com.selrivex.datafly.ui.setting.SettingsController
import com.selrivex.datafly.ui.setting.SettingsUserController
import com.selrivex.datafly.ui.webview.WebViewActivity
import com.selrivex.datafly.util.preference.add
import com.selrivex.datafly.util.preference.setIconRes
import com.selrivex.datafly.util.preference.setIconTint
import com.selrivex.datafly.util.preference.setTitleRes
import com.selrivex.datafly.util.system.getResourceColor
import com.selrivex.datafly.widget.preference.AdaptiveTitlePreferenceCategory

/**
 * Controller that shows the more tab.
 */
class MoreController : SettingsController(), RootController, NoAppBarElevationController {

    override fun setupPreferenceScreen(screen: PreferenceScreen) = screen.apply {
        setTitleRes(R.string.label_more)

        // The accent color is resolved once from the theme attribute and shared by all four entry
        // icons.
        val tintColor = screen.context.getResourceColor(R.attr.colorAccent)

        add(MoreHeaderPreference(screen.context))

        val accountCategory = AdaptiveTitlePreferenceCategory(screen.context)
        accountCategory.isIconSpaceReserved = false
        accountCategory.isSingleLineTitle = false
        // The category is attached to the screen before its children are added, so it has the
        // screen's preference manager for the children to bind to.
        addPreference(accountCategory)

        // Child preferences are created from the category's context rather than the screen's.
        accountCategory.addPreference(Preference(accountCategory.context).apply {
            setTitleRes(R.string.label_account)
            setIconRes(R.drawable.ic_account_24dp)
            setIconTint(tintColor)
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // A new SettingsUserController is built on every tap. Returning true below marks
                // the click as handled.
                router.pushController(SettingsUserController().withFadeTransaction())
                true
            }
            isIconSpaceReserved = false
            isSingleLineTitle = false
        })

        val generalCategory = AdaptiveTitlePreferenceCategory(screen.context)
        generalCategory.isIconSpaceReserved = false
        generalCategory.isSingleLineTitle = false
        addPreference(generalCategory)

        generalCategory.addPreference(Preference(generalCategory.context).apply {
            setTitleRes(R.string.label_settings)
            setIconRes(R.drawable.ic_settings_24dp)
            setIconTint(tintColor)
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // This opens the advanced settings screen as the general settings entry.
                router.pushController(SettingsAdvancedController().withFadeTransaction())
                true
            }
            isIconSpaceReserved = false
            isSingleLineTitle = false
        })

        generalCategory.addPreference(Preference(generalCategory.context).apply {
            setTitleRes(R.string.label_about)
            setIconRes(R.drawable.ic_info_24dp)
            setIconTint(tintColor)
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // This pushes the same AboutController screen that can also be reached elsewhere
                // as a controller.
                router.pushController(AboutController().withFadeTransaction())
                true
            }
            isIconSpaceReserved = false
            isSingleLineTitle = false
        })

        generalCategory.addPreference(Preference(generalCategory.context).apply {
            setTitleRes(R.string.label_help)
            setIconRes(R.drawable.ic_help_24dp)
            setIconTint(tintColor)
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // This requires the hosting activity to be a HomeActivity, because of the cast
                // below. The page title is null when resources are unavailable.
                startActivity(
                        WebViewActivity.newIntent(
                        activity as HomeActivity,
                        URL_HELP,
                        resources?.getString(R.string.label_help)
                ))
                true
            }
            isIconSpaceReserved = false
            isSingleLineTitle = false
        })
    }

    companion object {
        /**
         * This is the help page loaded by the help entry through WebViewActivity.
         */
        const val URL_HELP = "https://app.example/guide.html"
    }
}
