// Stand-in for MPAndroidChart (not served here): draws the x axis labels; subclasses may override drawLabel.
package com.github.mikephil.charting.renderer

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

open class XAxisRenderer(
    protected val mViewPortHandler: ViewPortHandler,
    protected val mXAxis: XAxis,
    protected val mTrans: Transformer
) {
    @JvmField
    protected val mAxisLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Draws one label per step from the axis minimum to its maximum, under the content area, inside the view. */
    open fun renderAxisLabels(c: Canvas, textSizePx: Float) {
        if (!mXAxis.isEnabled || !mXAxis.isDrawLabelsEnabled) return
        mAxisLabelPaint.textSize = textSizePx
        mAxisLabelPaint.color = mXAxis.textColor
        val min = mXAxis.mAxisMinimum
        val max = mXAxis.mAxisMaximum
        val count = mXAxis.labelCount
        val step = ((max - min) / (count - 1)).let { if (mXAxis.isGranularityEnabled && it < mXAxis.granularity) mXAxis.granularity else it }
        if (step <= 0f) return
        val anchor = MPPointF(0.5f, 0f)
        var v = min
        while (v <= max + step / 1000f) {
            val p = mTrans.getPixelForValues(v, 0f)
            val label = mXAxis.getFormattedLabel(v)
            // a label centred on the view's edge is moved inside it
            val half = mAxisLabelPaint.measureText(label) / 2f
            drawLabel(c, label, p.x.coerceAtLeast(half).coerceAtMost(mViewPortHandler.chartWidth - half),
                mViewPortHandler.contentBottom() + mXAxis.yOffset, anchor, mXAxis.labelRotationAngle)
            v += step
        }
    }

    protected open fun drawLabel(c: Canvas, formattedLabel: String, x: Float, y: Float, anchor: MPPointF, angleDegrees: Float) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees)
    }
}
