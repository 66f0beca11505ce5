/*
 * Subclasses get the app theme without calling setTheme themselves, as long as they call
 * super.onCreate.
 */
package com.selrivex.datafly.ui.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selrivex.datafly.R

/**
 * Applies R.style.Theme_DataFly before the activity is created
 */
abstract class BaseThemedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must run before super.onCreate, since AppCompat builds the window decor from the
        // theme active at that call.
        setTheme(R.style.Theme_DataFly)
        super.onCreate(savedInstanceState)
    }
}
