/*
 * Extension functions that put the frame_code layout into a MaterialDialog and reach its views.
 * The markdown function sets the title, inflates the layout and may fill its text view, and the
 * getters rebind the same layout on each call. Every path goes through getFrameLayout.
 */
package com.selrivex.datafly.ui.measurement.dini.step3

import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.selrivex.datafly.R
import com.selrivex.datafly.databinding.FrameCodeBinding

fun MaterialDialog.getFrameLayout(): FrameLayout {
    val view = getCustomView()
    if (view is FrameLayout) return view
    // error throws IllegalStateException, so markdown or another FrameLayout custom view must be
    // set before any getter runs.
    error("You have not setup this dialog as a FrameLayout.")
}

fun MaterialDialog.markdown(
    title: String,
    mdText: String? = null
): MaterialDialog = this.apply {
    title(text = title)
    customView(R.layout.frame_code)
    // With null mdText the text view keeps whatever text the layout gives it.
    mdText?.let {
        val binding = FrameCodeBinding.bind(getFrameLayout())
        binding.textView.text = it
    }
}

fun MaterialDialog.getProgress(): ProgressBar {
    val binding = FrameCodeBinding.bind(getFrameLayout())
    return binding.progressBar
}

fun MaterialDialog.getTextView(): TextView {
    val binding = FrameCodeBinding.bind(getFrameLayout())
    return binding.textView
}
