/*
 * Does the job of a PreferenceFragmentCompat inside a controller. onViewCreated makes a themed
 * context and a PreferenceManager, builds an empty screen and lets the subclass fill it. It then
 * attaches the screen and lists it in the recycler through a PreferenceGroupAdapter, and
 * onDestroyView undoes these steps in reverse. The manager reports clicks on dialog preferences
 * back to this controller, which shows a material dialog and stores the picked value only if the
 * preference's change listener accepts it.
 */
package com.selrivex.datafly.ui.setting

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.view.ContextThemeWrapper
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.selrivex.datafly.databinding.DialogStubTextinputBinding
import com.selrivex.datafly.databinding.FrameRecyclerBinding
import com.selrivex.datafly.ui.base.controller.BaseController

/**
 * A controller that shows a preference screen, the Conductor counterpart of a
 * PreferenceFragmentCompat. Subclasses build their entries in [setupPreferenceScreen]; the screen
 * is built again each time the view is created, so entries always show the stored values.
 * Dialog preferences (EditTextPreference, ListPreference) open a material dialog.
 */
abstract class SettingsController(bundle: Bundle? = null) :
    BaseController<FrameRecyclerBinding>(bundle),
    PreferenceManager.OnDisplayPreferenceDialogListener {

    /**
     * The screen of the current view; kept after the view is gone so the title stays available.
     */
    var preferenceScreen: PreferenceScreen? = null
        private set

    abstract fun setupPreferenceScreen(screen: PreferenceScreen): PreferenceScreen

    override fun getTitle(): String? = preferenceScreen?.title?.toString()

    override fun createBinding(inflater: LayoutInflater) = FrameRecyclerBinding.inflate(inflater)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // Preferences inflate their rows with the preference theme, as PreferenceFragmentCompat
        // does: the one the activity theme names, else the library's default overlay.
        val typedValue = TypedValue()
        // Passing true resolves a reference, so resourceId holds the style itself.
        view.context.theme.resolveAttribute(androidx.preference.R.attr.preferenceTheme, typedValue, true)
        // resourceId stays 0 when the theme does not set the attribute.
        val themeRes = if (typedValue.resourceId != 0) {
            typedValue.resourceId
        } else {
            androidx.preference.R.style.PreferenceThemeOverlay
        }
        val themedContext = ContextThemeWrapper(view.context, themeRes)

        // Values are read from and written to the default shared preferences, the file
        // PreferencesHelper uses.
        val manager = PreferenceManager(themedContext)
        // Set before any entry exists, so every dialog preference on this screen reports to this
        // controller.
        manager.onDisplayPreferenceDialogListener = this
        val screen = manager.createPreferenceScreen(themedContext)
        // Makes the screen the manager's root, as a fragment's screen is.
        manager.setPreferences(screen)
        // Assigned before setup, so findPreference already works while the subclass adds entries.
        preferenceScreen = screen
        setupPreferenceScreen(screen)
        // Runs after all entries are added; onDestroyView pairs it with onDetached.
        screen.onAttached()

        binding.recycler.layoutManager = LinearLayoutManager(themedContext)
        binding.recycler.adapter = PreferenceGroupAdapter(screen)
    }

    override fun onDestroyView(view: View) {
        // The recycler lets go of the adapter, and with it the screen, before the screen is
        // detached and the view is torn down.
        binding.recycler.adapter = null
        preferenceScreen?.onDetached()
        super.onDestroyView(view)
    }

    /**
     * Null before the first view exists, or when no entry has the key.
     */
    fun <T : Preference> findPreference(key: CharSequence): T? = preferenceScreen?.findPreference(key)

    /**
     * Called by a dialog preference when it is clicked.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        // Any other dialog preference type gets no dialog.
        when (preference) {
            is EditTextPreference -> showEditTextDialog(preference)
            is ListPreference -> showListDialog(preference)
        }
    }

    /**
     * Lets a subclass set up the text field of an EditTextPreference dialog (input type, hint).
     */
    open fun onBindEditText(preference: EditTextPreference, editText: TextInputEditText) {
    }

    private fun showEditTextDialog(preference: EditTextPreference) {
        // No dialog is shown once the controller has no activity.
        val activity = activity ?: return
        val dialogBinding = DialogStubTextinputBinding.inflate(LayoutInflater.from(activity))
        // The layout's text field holds a TextInputEditText.
        val editText = dialogBinding.textField.editText as TextInputEditText
        editText.setText(preference.text)
        // Puts the cursor after the current text.
        editText.setSelection(editText.text?.length ?: 0)
        // Called last, so the subclass sees the text already set and its input type replaces any
        // earlier one.
        onBindEditText(preference, editText)

        // On OK, a null text from the field counts as "".
        MaterialAlertDialogBuilder(activity)
            .setTitle(preference.dialogTitle ?: preference.title)
            .setMessage(preference.dialogMessage)
            .setView(dialogBinding.root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val value = editText.text?.toString() ?: ""
                // The change listener may refuse the value; then nothing is stored.
                if (preference.callChangeListener(value)) {
                    preference.text = value
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun showListDialog(preference: ListPreference) {
        val activity = activity ?: return
        val entryValues = preference.entryValues ?: return
        // findIndexOfValue gives -1 when no value is stored, so no item starts checked; the picked
        // index takes its value from entryValues, whose order matches entries.
        MaterialAlertDialogBuilder(activity)
            .setTitle(preference.dialogTitle ?: preference.title)
            .setSingleChoiceItems(preference.entries, preference.findIndexOfValue(preference.value)) { dialog, which ->
                val value = entryValues[which].toString()
                // The same change listener runs as in the text dialog, so a refusal leaves the old
                // value.
                if (preference.callChangeListener(value)) {
                    preference.value = value
                }
                // A pick closes the dialog at once; there is no OK button.
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
