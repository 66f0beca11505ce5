/*
 * Draws onto a given canvas; CustomPainter calls it on each onDraw.
 */
package com.selrivex.datafly.ui.base.view

import android.graphics.Canvas

interface Painter {
    fun paint(canvas: Canvas)
}
