/*
 * Builds the measurement screen as a three-column grid that joins one InstrumentAdapter each for
 * levels, inclinometers and total stations. Each adapter's count callback fills headersPosition
 * with the global row of a section header. The span lookup reads that array so header rows fill
 * all three columns. The adapters are held only while the view exists, and the activity is told it
 * is ready once the list is set.
 */
package com.selrivex.datafly.ui.measurement

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import com.selrivex.datafly.R
import com.selrivex.datafly.data.listOfInclinometer
import com.selrivex.datafly.data.listOfLevel
import com.selrivex.datafly.data.listOfTotalStation
import com.selrivex.datafly.databinding.InstrumentControllerBinding
import com.selrivex.datafly.ui.MainActivity
import com.selrivex.datafly.ui.base.controller.BaseController
import com.selrivex.datafly.ui.base.controller.RootController

class InstrumentController : BaseController<InstrumentControllerBinding>(), RootController {

    private var levelAdapter: InstrumentAdapter? = null
    private var inclinometerAdapter: InstrumentAdapter? = null
    private var totalStationAdapter: InstrumentAdapter? = null
    /**
     * Global header rows; slot 0 stays 0 for the first header.
     */
    private var headersPosition = IntArray(3)

    override fun getTitle() = resources?.getString(R.string.label_measurement)

    companion object {
        private const val SPAN_COUNT = 3
    }

    override fun createBinding(inflater: LayoutInflater) =
        InstrumentControllerBinding.inflate(inflater)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        levelAdapter =
            InstrumentAdapter(this, listOfLevel(), setHeaderPosition = { headersPosition[1] = it + 1 })
        // Must be built after the level adapter, because it reads headersPosition[1]. With 4
        // levels and 3 inclinometers the headers fall at rows 0, 5 and 9.
        inclinometerAdapter =
            InstrumentAdapter(this, listOfInclinometer(), setHeaderPosition = { headersPosition[2] = headersPosition[1] + it + 1 })
        totalStationAdapter =
            InstrumentAdapter(this, listOfTotalStation())

        binding.recycler.layoutManager =
            GridLayoutManager(view.context, SPAN_COUNT).also { it.spanSizeLookup = SpecialSpanSizeLookup() }
        // Shared stable ID mode takes each adapter's IDs as they are, so the IDs must be distinct
        // across all three adapters.
        binding.recycler.adapter = ConcatAdapter(
            ConcatAdapter.Config.Builder()
                .setIsolateViewTypes(true)
                .setStableIdMode(ConcatAdapter.Config.StableIdMode.SHARED_STABLE_IDS)
                .build(),
            levelAdapter,
            inclinometerAdapter,
            totalStationAdapter,
        )

        (activity as? MainActivity)?.setReady(true)
    }

    override fun onDestroyView(view: View) {
        levelAdapter = null
        inclinometerAdapter = null
        totalStationAdapter = null
        super.onDestroyView(view)
    }

    // Header rows span the whole grid width
    private inner class SpecialSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int) = if (headersPosition.contains(position)) SPAN_COUNT else 1
    }
}
