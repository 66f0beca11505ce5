package com.selrivex.datafly.util.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.graphics.ColorUtils
import com.google.android.material.snackbar.Snackbar
import com.selrivex.datafly.util.system.dpToPx

/**
 * Inflates [layout] with this group as the parent of its layout params; it is not attached unless
 * [attachToRoot].
 */
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)

/**
 * Calls [afterTextChanged] with the new text after every change.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }
    })
}

/**
 * Gives the text a rounded badge: a light fill of its own text colour behind it, with a little
 * horizontal padding.
 */
fun TextView.setRoundedBG() {
    background = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = 4.dpToPx.toFloat()
        setColor(ColorUtils.setAlphaComponent(currentTextColor, 0x26))
    }
    val horizontal = 4.dpToPx
    setPadding(horizontal, paddingTop, horizontal, paddingBottom)
}

/**
 * The view that holds the activity's content (the view set with setContentView).
 */
val Activity.rootView: View
    get() = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) ?: window.decorView

/**
 * Shows a snackbar with a string resource over the activity's content; [f] configures it (e.g.
 * setAction) before it is shown.
 */
fun Activity.snack(
    @StringRes resource: Int,
    length: Int = Snackbar.LENGTH_LONG,
    f: Snackbar.() -> Unit = {}
): Snackbar {
    val snack = Snackbar.make(findViewById<View>(android.R.id.content) ?: window.decorView, resource, length)
    snack.f()
    snack.show()
    return snack
}

/**
 * Lets the content show through the navigation bar. Where the system can keep the buttons
 * readable over any content (API 29+), the bar is fully transparent and the system contrast scrim
 * is turned off; on older systems a translucent scrim is kept.
 */
@Suppress("DEPRECATION")
fun Window.setNavigationBarTransparentCompat(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        isNavigationBarContrastEnforced = false
        navigationBarColor = Color.TRANSPARENT
    } else {
        val isNight = (context.resources.configuration.uiMode and
            android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
            android.content.res.Configuration.UI_MODE_NIGHT_YES
        navigationBarColor = if (isNight) 0xB3000000.toInt() else 0xB3FFFFFF.toInt()
    }
}
