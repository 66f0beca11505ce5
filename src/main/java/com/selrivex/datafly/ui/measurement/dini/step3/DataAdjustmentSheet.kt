/*
 * Shows a bottom sheet where the user picks a leveling adjustment preset or defines custom
 * precision parameters, then reports the chosen PrecisionIndex. setupSheetItems puts a single
 * GradeItem in the navigation view's adapter, and both buttons read that item through
 * currentItems[0], so it must run before either button is pressed. The custom button opens
 * AdjustmentCustomDialog prefilled with the selected entry. Submitting that dialog calls
 * setupSheetItems again with the new index. The adjustment button passes the selected entry's
 * PrecisionIndex to onAdjustmentClicked and closes the sheet.
 */
package com.selrivex.datafly.ui.measurement.dini.step3

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import androidx.core.text.HtmlCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.selrivex.datafly.R
import com.selrivex.datafly.data.AdjustmentParams
import com.selrivex.datafly.data.listGradeLevelingAdjustmentParams
import com.selrivex.datafly.databinding.AdjustmentCustomBinding
import com.selrivex.datafly.databinding.DataAdjustmentSheetBinding
import com.selrivex.datafly.ui.base.controller.DialogController
import com.selrivex.datafly.ui.measurement.dini.step3.itemholder.sheet.GradeItem
import com.selrivex.datafly.widget.SimpleNavigationView
import com.selrivex.datafly.widget.sheet.BaseBottomSheetDialog
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class DataAdjustmentSheet(
    activity: Activity,
    private val controller: DataBrowseController,
    private val onAdjustmentClicked: (AdjustmentParams.Leveling.PrecisionIndex) -> Unit
) : BaseBottomSheetDialog(activity) {

    /**
     * Built once with the sheet; createView only attaches the callbacks and returns this same
     * view.
     */
    private var adjustmentNavView: AdjustmentNavigationView = AdjustmentNavigationView(activity)

    override fun createView(inflater: LayoutInflater): View {

        adjustmentNavView.onAdjustmentClick = {
            val gradeLevelItem = adjustmentNavView.adapter.currentItems[0] as GradeItem
            onAdjustmentClicked(gradeLevelItem.params[gradeLevelItem.state].precisionIndex)
            dismiss()
        }

        adjustmentNavView.onCustomClick = { precisionIndex ->
            AdjustmentCustomDialog(precisionIndex)
                .setOnSubmitClick {
                    // Rebuilds the list around the submitted index, so the new custom entry
                    // becomes the selection.
                    setupSheetItems(it)
                }.showDialog(controller.router)
        }
        return adjustmentNavView
    }

    fun setupSheetItems(precisionIndex: AdjustmentParams.Leveling.PrecisionIndex? = null) {
        // The list is rebuilt from listGradeLevelingAdjustmentParams() on every call, so it holds
        // at most one custom entry.
        var params = listGradeLevelingAdjustmentParams().toTypedArray()
        var state = 0
        if (precisionIndex != null) {
            params = params.plus(AdjustmentParams.Leveling("自定义", precisionIndex))
            // The custom entry is appended last and selected: with 3 presets it lands at index 3
            // and state becomes 3; without a custom index, state 0 selects the first preset.
            state = params.size - 1
        }
        // Replaces the whole data set with one GradeItem, which is why the click handlers can read
        // currentItems[0].
        adjustmentNavView.adapter.updateDataSet(arrayListOf<IFlexible<*>>(GradeItem(params, state)))
    }

    class AdjustmentNavigationView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
    ) : SimpleNavigationView(context, attrs) {
        /**
         * Inflated without a parent and added as a child in init, so it does not attach itself.
         */
        private val binding = DataAdjustmentSheetBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        var onAdjustmentClick: () -> Unit = {}
        var onCustomClick: (AdjustmentParams.Leveling.PrecisionIndex) -> Unit = {}

        val adapter = FlexibleAdapter<IFlexible<*>>(null).setDisplayHeadersAtStartUp(true)

        init {
            recycler.adapter = adapter
            recycler.setHasFixedSize(true)
            (binding.root.getChildAt(1) as ViewGroup).addView(recycler)
            addView(binding.root)
            binding.customBtn.setOnClickListener {
                val gradeLevelItem = adapter.currentItems[0] as GradeItem
                // Sends the currently selected parameters so the dialog opens prefilled with them.
                onCustomClick(gradeLevelItem.params[gradeLevelItem.state].precisionIndex)
            }
            binding.adjustmentBtn.setOnClickListener { onAdjustmentClick() }
        }
    }

    /**
     * With the no-arg constructor, precisionIndex stays null, so both pickers start at index 0 and
     * no radio button is checked.
     */
    class AdjustmentCustomDialog() : DialogController() {
        private var onSubmitClick: (AdjustmentParams.Leveling.PrecisionIndex) -> Unit = {}
        private var precisionIndex: AdjustmentParams.Leveling.PrecisionIndex? = null

        constructor(precisionIndex: AdjustmentParams.Leveling.PrecisionIndex) : this() {
            this.precisionIndex = precisionIndex
        }

        fun setOnSubmitClick(onSubmitClick: (AdjustmentParams.Leveling.PrecisionIndex) -> Unit): AdjustmentCustomDialog {
            this.onSubmitClick = onSubmitClick
            return this
        }

        override fun onCreateDialog(savedViewState: Bundle?): Dialog {
            // getActivity() must be non-null here, so the dialog can only be created while
            // attached to an activity.
            val binding = AdjustmentCustomBinding.inflate(LayoutInflater.from(getActivity()!!))
            onViewCreated(binding)

            return MaterialAlertDialogBuilder(getActivity()!!)
                .setTitle(R.string.action_custom_params)
                .setView(binding.root)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    onSubmitClick(
                        AdjustmentParams.Leveling.PrecisionIndex(
                            m_sigma = ((binding.mSigmaColumns.value + 1) * 0.001f),
                            q_type = binding.radioGroup.checkedRadioButtonId != R.id.radio_dist,
                            alpha = ((binding.alphaColumns.value + 1) * 0.001f)
                        )
                    )
                }.setNegativeButton(android.R.string.cancel, null).create()
        }

        private fun onViewCreated(binding: AdjustmentCustomBinding) {
            binding.mSigmaColumns!!.apply {
                displayedValues = (1..10).map {
                    String.format("%.3f", it * 0.001f)
                }.toTypedArray()
                // Inverts the submit mapping: m_sigma 0.005 gives 5 − 1 = index 4. The ten
                // displayed labels run from 0.010 down to 0.001 in reverse: 0.001 through 0.010.
                value = (precisionIndex?.let { (it.m_sigma * 1000).toInt() - 1 }) ?: 0
            }
            binding.alphaColumns!!.apply {
                displayedValues = (1..10).map {
                    String.format("%.3f", it * 0.001f)
                }.toTypedArray()
                value = (precisionIndex?.let { (it.alpha * 1000).toInt() - 1 }) ?: 0
            }
            binding.radioGroup.apply {
                precisionIndex?.let {
                    // q_type true maps to radio_dist_square, matching the submit rule.
                    if (it.q_type)
                        check(R.id.radio_dist_square)
                    else
                        check(R.id.radio_dist)
                }
            }
            // Renders the exponent as a superscript through HtmlCompat's legacy mode.
            binding.radioDistSquare.text = HtmlCompat.fromHtml("距离<sup>-2<sup>",HtmlCompat.FROM_HTML_MODE_LEGACY)
            binding.radioDist.text = HtmlCompat.fromHtml("距离<sup>-1<sup>",HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

}
