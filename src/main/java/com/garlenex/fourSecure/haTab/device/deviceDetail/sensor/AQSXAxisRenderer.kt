/*
 * Draws chart X-axis labels so that any label containing a newline is split into lines stacked
 * downward. Labels without a newline fall through to the base renderer's single-line drawing.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail.sensor

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 自定义X轴，以支持换行显示。
 */
internal class AQSXAxisRenderer(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer
): XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun drawLabel(
        c: Canvas,
        formattedLabel: String,
        x: Float,
        y: Float,
        anchor: MPPointF,
        angleDegrees: Float
    ) {
        if (isMultiLines(formattedLabel)) {
            // Each line keeps the same x, anchor and rotation and is moved down by one text size
            // per index. For example, "10:00\nMon" draws "10:00" at y and "Mon" at y + textSize,
            // with no extra gap between lines.
            for ((i, line) in formattedLabel.split("\n").withIndex()) {
                Utils.drawXAxisValue(
                    c,
                    line,
                    x,
                    y + (mAxisLabelPaint.textSize * i),
                    mAxisLabelPaint,
                    anchor,
                    angleDegrees
                )
            }
        } else {
            super.drawLabel(c, formattedLabel, x, y, anchor, angleDegrees)
        }
    }

    private fun isMultiLines(string: String): Boolean {
        return string.isNotEmpty() && string.contains("\n")
    }
}
