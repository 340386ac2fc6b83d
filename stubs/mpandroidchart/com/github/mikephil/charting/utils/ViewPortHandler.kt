// Stand-in for MPAndroidChart (not served here): the chart's drawing area inside the view.
package com.github.mikephil.charting.utils

import android.graphics.RectF

/**
 * The content rectangle comes only from setChartDimens and its insets; unlike the library, there
 * is no zoom or pan.
 */
class ViewPortHandler {
    val contentRect = RectF()
    var chartWidth = 0f
        private set
    var chartHeight = 0f
        private set

    fun setChartDimens(width: Float, height: Float, left: Float, top: Float, right: Float, bottom: Float) {
        chartWidth = width
        chartHeight = height
        contentRect.set(left, top, width - right, height - bottom)
    }

    fun contentLeft() = contentRect.left
    fun contentRight() = contentRect.right
    fun contentTop() = contentRect.top
    fun contentBottom() = contentRect.bottom
    fun contentWidth() = contentRect.width()
    fun contentHeight() = contentRect.height()
}
