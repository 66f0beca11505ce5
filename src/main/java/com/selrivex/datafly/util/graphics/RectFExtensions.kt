package com.selrivex.datafly.util.graphics

import android.graphics.PointF
import android.graphics.RectF

/**
 * Builds RectF instances from other descriptions of a rectangle.
 */
object RectFFactory {

    /** From the left and top edges plus a width and a height. */
    fun fromLTWH(left: Float, top: Float, width: Float, height: Float): RectF =
        RectF(left, top, left + width, top + height)

    /** From its four edges. */
    fun fromLTRB(left: Float, top: Float, right: Float, bottom: Float): RectF =
        RectF(left, top, right, bottom)

    /** The square that bounds a circle of this center and radius, as Path.arcTo expects. */
    fun fromCircle(center: PointF, radius: Float): RectF =
        RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius)
}

val RectF.topLeft: PointF get() = PointF(left, top)

val RectF.topRight: PointF get() = PointF(right, top)

val RectF.bottomLeft: PointF get() = PointF(left, bottom)

val RectF.bottomRight: PointF get() = PointF(right, bottom)

/** The middle of the left edge. */
val RectF.centerLeft: PointF get() = PointF(left, centerY())

/** The middle of the right edge. */
val RectF.centerRight: PointF get() = PointF(right, centerY())
