// Stand-in for MPAndroidChart (not served here): maps chart values (x, y) to pixels of the content area.
package com.github.mikephil.charting.utils

class Transformer(private val viewPortHandler: ViewPortHandler) {
    private var minX = 0f
    private var rangeX = 1f
    private var minY = 0f
    private var rangeY = 1f

    fun prepareMatrixValuePx(xChartMin: Float, deltaX: Float, deltaY: Float, yChartMin: Float) {
        minX = xChartMin
        rangeX = if (deltaX == 0f) 1f else deltaX
        minY = yChartMin
        rangeY = if (deltaY == 0f) 1f else deltaY
    }

    fun getPixelForValues(x: Float, y: Float): MPPointF {
        val px = viewPortHandler.contentLeft() + (x - minX) / rangeX * viewPortHandler.contentWidth()
        val py = viewPortHandler.contentBottom() - (y - minY) / rangeY * viewPortHandler.contentHeight()
        return MPPointF(px, py)
    }
}
