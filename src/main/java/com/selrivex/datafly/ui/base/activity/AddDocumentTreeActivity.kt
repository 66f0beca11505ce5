/*
 * Base activity for a screen with no layout of its own that hosts a folder-picker fragment chosen
 * by the subclass.
 */
package com.selrivex.datafly.ui.base.activity

import android.os.Bundle
import android.view.View

abstract class AddDocumentTreeActivity : BaseThemedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(android.R.id.content)
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and adding it again would launch the picker twice.
        if (savedInstanceState == null) {
            val fragment = addSpecificDocumentTreeFragment()
            supportFragmentManager.run {
                beginTransaction().run {
                    // The fragment is added with a tag and no container, so it has no view.
                    add(fragment, getSpecificFragmentTag())
                    commit()
                }
            }
        }
    }

    abstract fun addSpecificDocumentTreeFragment(): AddDocumentTreeFragment

    abstract fun getSpecificFragmentTag(): String
}
