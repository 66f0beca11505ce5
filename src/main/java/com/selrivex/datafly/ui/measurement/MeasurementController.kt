/*
 * Shows the measurement screen as a vertical list of instrument groups, each with a horizontal
 * list of its models. When the view is created, the group adapter is built and fed a fixed list of
 * two groups. Binding each group row creates a fresh model adapter for that row. Tapping a model
 * passes its code to gotoSubController, which pushes the matching screen onto the router. Both
 * adapters are dropped when the view is destroyed.
 */
package com.selrivex.datafly.ui.measurement

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import com.selrivex.datafly.R
import com.selrivex.datafly.data.Instrument
import com.selrivex.datafly.data.levelGroup
import com.selrivex.datafly.data.inclinometerGroup
import com.selrivex.datafly.databinding.MeasurementControllerBinding
import com.selrivex.datafly.ui.MainActivity
import com.selrivex.datafly.ui.base.controller.BaseController
import com.selrivex.datafly.ui.base.controller.RootController
import com.selrivex.datafly.ui.base.controller.withFadeTransaction
import com.selrivex.datafly.ui.measurement.dini.DiniController
import com.selrivex.datafly.ui.measurement.rasber.step2.DataISImportController
import me.ibrahimyilmaz.kiel.adapterOf
import me.ibrahimyilmaz.kiel.core.RecyclerViewHolder

class MeasurementController : BaseController<MeasurementControllerBinding>(), RootController {

    /**
     * Lives only between onViewCreated and onDestroyView; it is null outside that span.
     */
    private var groupAdapter: ListAdapter<Instrument, RecyclerViewHolder<Instrument>>? = null
    /**
     * Reassigned on every group bind, so it ends up holding the adapter of the most recently bound
     * group row.
     */
    private var modelAdapter: ListAdapter<Instrument.Group.Model, RecyclerViewHolder<Instrument.Group.Model>>? = null

    /**
     * Returns null whenever resources is null.
     */
    override fun getTitle(): String? = resources?.getString(R.string.label_measurement)

    override fun createBinding(inflater: LayoutInflater): MeasurementControllerBinding =
            MeasurementControllerBinding.inflate(inflater)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // The group binder closes over this view's context for the nested layout managers.
        groupAdapter = adapterOf<Instrument> {
            register(
                    layoutResource = R.layout.measurement_instrument_list,
                    viewHolder = ::GroupHolder,
                    onBindViewHolder = { vh, _, group ->
                        vh.title.text = group.title

                        // Each group shows its instrument models in a horizontal list
                        modelAdapter = adapterOf<Instrument.Group.Model> {
                            // Each model row shows a combined title, a thumbnail and a click that
                            // routes by its code.
                            register(
                                    layoutResource = R.layout.measurement_instrument_item,
                                    viewHolder = ::ModelHolder,
                                    onBindViewHolder = { vh, _, instrument ->
                                        vh.title.text = String.format("%s %s", instrument.manufacturer, instrument.name)
                                        vh.loadThumbnail(instrument.assetUrl)
                                        vh.itemView.setOnClickListener { gotoSubController(instrument.code) }
                                    }
                            )
                        }

                        vh.recycler.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
                        vh.recycler.adapter = modelAdapter
                        modelAdapter!!.submitList(group.models)
                    }
            )
        }

        // The adapter is attached before any list is submitted, so the first submit fills the
        // visible list.
        with(binding.recycler) {
            layoutManager = LinearLayoutManager(view.context)
            adapter = groupAdapter
        }

        // The groups are built from the view's context on each view creation.
        groupAdapter!!.submitList(listOf(
                levelGroup(view.context),
                inclinometerGroup(view.context)
        ))
        (activity as? MainActivity)?.ready = true
    }

    /**
     * Clearing both adapters before super leaves the controller holding no adapter bound to the
     * destroyed view.
     */
    override fun onDestroyView(view: View) {
        modelAdapter = null
        groupAdapter = null
        super.onDestroyView(view)
    }

    /**
     * Only "dini" and "rasber" open a screen. Null or any other code does nothing.
     */
    fun gotoSubController(code: String?) {
        when (code) {
            "dini" -> router.pushController(DiniController().withFadeTransaction())
            "rasber" -> router.pushController(DataISImportController().withFadeTransaction())
        }
    }
}
