/*
 * Supplies the Rasber-data fragment and its own fragment tag to the shared document-tree activity
 * base.
 */
package com.selrivex.datafly.ui.measurement.rasber.step2a

import com.selrivex.datafly.ui.base.activity.AddDocumentTreeActivity
import com.selrivex.datafly.ui.base.activity.AddDocumentTreeFragment

class AddRasberDataActivity : AddDocumentTreeActivity() {
    override fun addSpecificDocumentTreeFragment(): AddDocumentTreeFragment = AddDocumentTreeFragment.newAddRasberDataFragment()
    /**
     * The tag is the fragment class name plus a suffix, so this screen's tag differs from the bare
     * class name.
     */
    override fun getSpecificFragmentTag(): String = AddDocumentTreeFragment::class.java.name + ".RasberData"
}
