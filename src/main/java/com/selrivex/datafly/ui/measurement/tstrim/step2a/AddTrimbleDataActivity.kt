/*
 * Reuses the generic document-tree picking screen for Trimble data by giving it its own fragment
 * and its own fragment tag.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step2a

import com.selrivex.datafly.ui.base.activity.AddDocumentTreeActivity
import com.selrivex.datafly.ui.base.activity.AddDocumentTreeFragment

class AddTrimbleDataActivity: AddDocumentTreeActivity() {
    override fun getSpecificFragmentTag(): String = AddDocumentTreeFragment::class.java.name + ".TrimbleData"

    override fun addSpecificDocumentTreeFragment(): AddDocumentTreeFragment =
            AddDocumentTreeFragment.newAddTrimbleDataFragment()

}
