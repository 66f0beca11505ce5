/*
 * A View of fixed width and height that hands all of its drawing to a Painter.
 */
package com.selrivex.datafly.ui.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup

@SuppressLint("ViewConstructor")
class CustomPainter(
    context: Context,
    width: Int,
    height: Int,
    private val painter: Painter,
) : View(context) {

    init {
        layoutParams = ViewGroup.LayoutParams(width, height)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // A null canvas is skipped, since Painter.paint takes only a non-null one.
        canvas?.let { painter.paint(canvas) }
    }
}
