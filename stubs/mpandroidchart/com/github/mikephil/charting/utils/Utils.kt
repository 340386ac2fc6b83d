// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served here): the members the app calls,
// written from the app's callers. Utils: text drawing helper used by custom axis renderers.
package com.github.mikephil.charting.utils

import android.graphics.Canvas
import android.graphics.Paint

object Utils {
    /** Draws [text] at (x, y); the anchor's x decides the alignment (0 left, 0.5 centre, 1 right), then it is rotated. */
    @JvmStatic
    fun drawXAxisValue(c: Canvas, text: String, x: Float, y: Float, paint: Paint, anchor: MPPointF, angleDegrees: Float) {
        val width = paint.measureText(text)
        val drawX = x - width * anchor.x
        val drawY = y + paint.textSize * (1f - anchor.y)
        if (angleDegrees != 0f) {
            c.save()
            c.rotate(angleDegrees, x, y)
            c.drawText(text, drawX, drawY, paint)
            c.restore()
        } else {
            c.drawText(text, drawX, drawY, paint)
        }
    }
}
