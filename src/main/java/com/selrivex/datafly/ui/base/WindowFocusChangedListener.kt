/*
 * Callback for window focus changes; hasFocus is true when focus is gained.
 */
package com.selrivex.datafly.ui.base

interface WindowFocusChangedListener {
    fun onWindowFocusChanged(hasFocus: Boolean)
}
