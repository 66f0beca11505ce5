/*
 * Paints a task thumbnail that fills the canvas it is given: first a rounded rectangle in the flat
 * color, then a wave-topped shape over the lower half, filled with a horizontal gradient of that
 * color. Both shapes are sized from the canvas dimensions at paint time. They use the same
 * cornerRadius, converted through dpToPx, so their bottom corners line up.
 */
package com.selrivex.datafly.ui.task

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader

import com.selrivex.datafly.ui.base.view.Painter
import com.selrivex.datafly.util.graphics.darkerShade
import com.selrivex.datafly.util.graphics.bottomLeft
import com.selrivex.datafly.util.graphics.bottomRight
import com.selrivex.datafly.util.graphics.centerLeft
import com.selrivex.datafly.util.graphics.centerRight
import com.selrivex.datafly.util.graphics.topRight
import com.selrivex.datafly.util.graphics.RectFFactory
import com.selrivex.datafly.util.system.dpToPx

/**
 * color is an ARGB color int. It fills the background directly and is the middle stop of the
 * gradient.
 */
class TaskThumbnailPainter(
    private val color: Int,
    private val cornerRadius: Int
) : Painter {
    override fun paint(canvas: Canvas) {
        val width = canvas.width.toFloat()
        val height = canvas.height.toFloat()
        val bounds = RectFFactory.fromLTWH(0f, 0f, width, height)
        drawBackground(canvas, bounds)
        // The curved shape covers only the lower half and shares the bottom and side edges of the
        // background. For a canvas 100 px high, its area runs from y 50 to y 100.
        val curveShapeArea = RectFFactory.fromLTRB(
            bounds.left, bounds.top + bounds.height() * 0.5f, bounds.right, bounds.bottom
        )
        drawCurvedShape(canvas, curveShapeArea)
    }

    private fun drawBackground(canvas: Canvas, bounds: RectF) {
        val paint = Paint()
        paint.color = color

        val radius = cornerRadius.dpToPx.toFloat()
        val topLeft = PointF(bounds.left + radius, bounds.top + radius)
        val topLeftArc = RectFFactory.fromCircle(topLeft, radius)
        val bottomLeft = PointF(bounds.left + radius, bounds.bottom - radius)
        val bottomLeftArc = RectFFactory.fromCircle(bottomLeft, radius)
        val bottomRight = PointF(bounds.right - radius, bounds.bottom - radius)
        val bottomRightArc = RectFFactory.fromCircle(bottomRight, radius)
        val topRight = PointF(bounds.right - radius, bounds.top + radius)
        val topRightArc = RectFFactory.fromCircle(topRight, radius)
        // The outline is traced counter-clockwise from the top edge. Android measures angles
        // clockwise from 3 o'clock, so -90 is the top, and each arc sweeps -90 degrees to the next
        // side. Each lineTo runs along a side to where the next corner's arc begins.
        val path = Path()
        path.moveTo(bounds.left + radius, bounds.top)
        // Passing false for forceMoveTo joins each arc to the current point instead of starting a
        // new contour, so the outline stays one shape that close() can seal.
        path.arcTo(topLeftArc, -90f, -90f, false)
        path.lineTo(bounds.bottomLeft.x, bounds.bottomLeft.y - radius)
        path.arcTo(bottomLeftArc, -180f, -90f, false)
        path.lineTo(bounds.bottomRight.x - radius, bounds.bottomRight.y)
        path.arcTo(bottomRightArc, -270f, -90f, false)
        path.lineTo(bounds.topRight.x, bounds.topRight.y + radius)
        path.arcTo(topRightArc, 0f, -90f, false)
        path.close()
        canvas.drawPath(path, paint)
    }

    private fun drawCurvedShape(canvas: Canvas, bounds: RectF) {
        val paint = Paint()
        paint.shader = createGradient(bounds)

        val controlPoint = PointF(bounds.left + bounds.width() * 0.6f, bounds.top)
        val radius = cornerRadius.dpToPx.toFloat()
        // The bottom corners repeat the background's arcs, which keeps this shape inside the
        // rounded outline.
        val bottomLeft = PointF(bounds.left + radius, bounds.bottom - radius)
        val bottomLeftArc = RectFFactory.fromCircle(bottomLeft, radius)
        val bottomRight = PointF(bounds.right - radius, bounds.bottom - radius)
        val bottomRightArc = RectFFactory.fromCircle(bottomRight, radius)
        val path = Path()
        path.moveTo(bounds.bottomLeft.x, bounds.bottomLeft.y - radius)
        path.arcTo(bottomLeftArc, -180f, -90f, false)
        path.lineTo(bounds.bottomRight.x - radius, bounds.bottomRight.y)
        path.arcTo(bottomRightArc, -270f, -90f, false)
        // Both ends of the curve sit 40% of the area's height below its top, because bottom minus
        // 60% is the same height. As a result, close() only draws straight down the left edge back
        // to the start.
        path.lineTo(bounds.topRight.x, bounds.topRight.y + bounds.height() * 0.4f)
        // The control point is on the area's top edge at 60% of the width, so it pulls the curve
        // up, with the peak right of center. Example: a 200×100 canvas gives an area from y 50 to
        // 100. The ends are at y 70 and the control point is at (120, 50), so the curve's midpoint
        // lands at (110, 60).
        path.quadTo(
            controlPoint.x, controlPoint.y,
            bounds.bottomLeft.x, bounds.bottomLeft.y - bounds.height() * 0.6f
        )
        path.close()
        canvas.drawPath(path, paint)
    }

    private fun createGradient(bounds: RectF): LinearGradient {
        // The stops run left to right: the darkerShade result, the base color at the center, then
        // the darker shade again. This shades both sides of the shape, since the gradient spans
        // exactly its width.
        val color1 = color.darkerShade()
        val color2 = color
        val color3 = color2.darkerShade()
        val colors = intArrayOf(color1, color2, color3)
        val positions = floatArrayOf(0f, 0.5f, 1f)
        return LinearGradient(
            bounds.centerLeft.x,
            bounds.centerLeft.y,
            bounds.centerRight.x,
            bounds.centerRight.y,
            colors,
            positions,
            Shader.TileMode.REPEAT
        )
    }
}
