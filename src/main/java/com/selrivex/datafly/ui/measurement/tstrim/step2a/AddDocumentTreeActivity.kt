/*
 * Hosts the folder-picking fragment with no layout of its own; the fragment sets this activity's
 * result and finishes it.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step2a

import android.os.Bundle
import android.view.View
import com.selrivex.datafly.ui.base.activity.BaseThemedActivity

class AddDocumentTreeActivity : BaseThemedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<View>(android.R.id.content)

        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores it itself.
        if (savedInstanceState == null) {
            val newFragment = AddDocumentTreeFragment()
            supportFragmentManager.beginTransaction().apply {
                add(newFragment, AddDocumentTreeFragment::class.java.name)
                commit()
            }
        }
    }

}
