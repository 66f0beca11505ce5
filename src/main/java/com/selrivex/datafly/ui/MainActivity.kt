/*
 * Adds to HomeActivity only a setter for its inherited ready flag.
 */
package com.selrivex.datafly.ui

import com.selrivex.datafly.ui.home.HomeActivity

/**
 * The launcher activity (named in AppConstants); all of its behaviour is in HomeActivity.
 */
class MainActivity : HomeActivity() {

    /**
     * Lets the splash screen go once the first screen has its content.
     */
    fun setReady(ready: Boolean) {
        this.ready = ready
    }
}
