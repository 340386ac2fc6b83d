// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served here): a plain line chart view.
// It draws the grid, the axis lines and labels, each data set as a polyline with optional circles, and the
// legend; touch gestures (drag, scale, highlight) are accepted as settings but not acted on.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

open class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    val viewPortHandler = ViewPortHandler()
    val xAxis = XAxis()
    @get:JvmName("axisLeftValue") val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)
    val legend = Legend()
    /**
     * This stub never draws the description; MPAndroidChart draws an enabled one in the lower
     * right corner.
     */
    val description = Description()
    private val leftTransformer = Transformer(viewPortHandler)
    private val rightTransformer = Transformer(viewPortHandler)
    private var xAxisRenderer = XAxisRenderer(viewPortHandler, xAxis, leftTransformer)

    var data: LineData? = null
        @JvmName("setDataValue") set(value) { field = value; notifyDataSetChanged() }

    @set:JvmName("setDragEnabledValue") var isDragEnabled = true
    var isScaleXEnabled = true
        private set
    var isScaleYEnabled = true
        private set
    var extraTopOffset = 0f
    var extraBottomOffset = 0f
    var extraLeftOffset = 0f
    var extraRightOffset = 0f
    private var touchEnabled = true
    private var highlightPerDrag = true
    /**
     * Nothing reads this, so no grid background is ever filled, unlike MPAndroidChart.
     */
    private var drawGridBackground = false
    private var drawBorders = false
    private var borderColor = Color.BLACK
    private var borderWidth = 1f
    private var noDataText = "No chart data available."

    private val density = context.resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setTouchEnabled(enabled: Boolean) { touchEnabled = enabled }
    fun setDragEnabled(enabled: Boolean) { isDragEnabled = enabled }
    fun getAxisLeft(): YAxis = axisLeft
    fun setData(data: LineData?) { this.data = data }
    fun setScaleEnabled(enabled: Boolean) { isScaleXEnabled = enabled; isScaleYEnabled = enabled }
    fun setPinchZoom(enabled: Boolean) {}
    fun setDrawGridBackground(enabled: Boolean) { drawGridBackground = enabled }
    fun setHighlightPerDragEnabled(enabled: Boolean) { highlightPerDrag = enabled }
    fun setNoDataText(text: String) { noDataText = text }
    fun setDrawBorders(enabled: Boolean) { drawBorders = enabled }
    fun setBorderColor(color: Int) { borderColor = color }
    fun setBorderWidth(width: Float) { borderWidth = width }
    fun setXAxisRenderer(renderer: XAxisRenderer) { xAxisRenderer = renderer }
    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        extraLeftOffset = left; extraTopOffset = top; extraRightOffset = right; extraBottomOffset = bottom
    }

    fun getTransformer(which: YAxis.AxisDependency): Transformer =
        if (which == YAxis.AxisDependency.LEFT) leftTransformer else rightTransformer

    fun clear() {
        data = null
        invalidate()
    }

    fun isEmpty(): Boolean = data?.entryCount?.let { it == 0 } ?: true

    /** Recomputes the axis ranges from the current data. */
    fun notifyDataSetChanged() {
        // MPAndroidChart also rebuilds the legend and offsets here, but this stub only sets axis
        // ranges. An axis with no data set gets 0 to 0 here, while the library gives it the other
        // axis's range.
        val d = data ?: return
        xAxis.calculate(d.xMin, d.xMax)
        val left = d.dataSets.filter { it.axisDependency == YAxis.AxisDependency.LEFT }.flatMap { it.entries }
        val right = d.dataSets.filter { it.axisDependency == YAxis.AxisDependency.RIGHT }.flatMap { it.entries }
        axisLeft.calculate(left.minOfOrNull { it.y } ?: 0f, left.maxOfOrNull { it.y } ?: 0f)
        axisRight.calculate(right.minOfOrNull { it.y } ?: 0f, right.maxOfOrNull { it.y } ?: 0f)
    }

    private fun dp(v: Float) = v * density

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val d = data
        if (d == null || d.entryCount == 0) {
            if (noDataText.isNotEmpty()) {
                textPaint.textSize = dp(12f)
                textPaint.color = Color.rgb(247, 189, 51)
                textPaint.textAlign = Paint.Align.CENTER
                canvas.drawText(noDataText, width / 2f, height / 2f, textPaint)
                textPaint.textAlign = Paint.Align.LEFT
            }
            return
        }
        val legendSpace = if (legend.isEnabled) dp(legend.textSize) + dp(legend.yOffset.coerceAtLeast(0f)) + dp(6f) else 0f
        val left = dp(extraLeftOffset) + (if (axisLeft.isEnabled) dp(axisLeft.textSize) * 3f else dp(8f))
        val right = dp(extraRightOffset) + (if (axisRight.isEnabled) dp(axisRight.textSize) * 3f else dp(8f))
        val top = dp(extraTopOffset) + dp(8f) + (if (legend.verticalAlignment == Legend.LegendVerticalAlignment.TOP) legendSpace else 0f)
        val bottom = dp(extraBottomOffset) + dp(xAxis.textSize) * 2f +
            (if (legend.verticalAlignment != Legend.LegendVerticalAlignment.TOP) legendSpace else 0f)
        viewPortHandler.setChartDimens(width.toFloat(), height.toFloat(), left, top, right, bottom)
        leftTransformer.prepareMatrixValuePx(xAxis.mAxisMinimum, xAxis.mAxisMaximum - xAxis.mAxisMinimum,
            axisLeft.mAxisMaximum - axisLeft.mAxisMinimum, axisLeft.mAxisMinimum)
        rightTransformer.prepareMatrixValuePx(xAxis.mAxisMinimum, xAxis.mAxisMaximum - xAxis.mAxisMinimum,
            axisRight.mAxisMaximum - axisRight.mAxisMinimum, axisRight.mAxisMinimum)

        drawYAxis(canvas, axisLeft, leftTransformer, true)
        drawYAxis(canvas, axisRight, rightTransformer, false)
        // No vertical grid lines are drawn for the x axis, whatever its grid setting, unlike
        // MPAndroidChart.
        if (xAxis.isEnabled) {
            linePaint.color = xAxis.axisLineColor
            linePaint.strokeWidth = xAxis.axisLineWidth
            if (xAxis.isDrawAxisLineEnabled) {
                canvas.drawLine(viewPortHandler.contentLeft(), viewPortHandler.contentBottom(),
                    viewPortHandler.contentRight(), viewPortHandler.contentBottom(), linePaint)
            }
            xAxisRenderer.renderAxisLabels(canvas, dp(xAxis.textSize))
        }
        if (drawBorders) {
            linePaint.color = borderColor
            linePaint.strokeWidth = borderWidth
            canvas.drawRect(viewPortHandler.contentRect, linePaint)
        }
        for (set in d.dataSets) {
            val trans = getTransformer(set.axisDependency)
            val path = Path()
            set.entries.sortedBy { it.x }.forEachIndexed { i, e ->
                val p = trans.getPixelForValues(e.x, e.y)
                if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y)
            }
            linePaint.color = set.color
            linePaint.strokeWidth = dp(set.lineWidth)
            canvas.drawPath(path, linePaint)
            if (set.isDrawCirclesEnabled()) {
                fillPaint.color = set.circleColor
                for (e in set.entries) {
                    val p = trans.getPixelForValues(e.x, e.y)
                    // The radius here is half of circleRadius, while MPAndroidChart uses the full
                    // circleRadius.
                    canvas.drawCircle(p.x, p.y, dp(set.circleRadius) / 2f, fillPaint)
                }
            }
        }
        if (legend.isEnabled) drawLegend(canvas, d)
    }

    private fun drawYAxis(canvas: Canvas, axis: YAxis, trans: Transformer, isLeft: Boolean) {
        if (!axis.isEnabled) return
        val count = axis.labelCount
        val min = axis.mAxisMinimum
        val max = axis.mAxisMaximum
        // Labels fall on evenly split values. For example, 0 to 10 with 4 labels gives a step of
        // 3.33 and labels 0, 3.33, 6.67 and 10. MPAndroidChart rounds the interval instead.
        var step = (max - min) / (count - 1)
        if (axis.isGranularityEnabled && step < axis.granularity) step = axis.granularity
        if (step <= 0f) return
        textPaint.textSize = dp(axis.textSize)
        textPaint.color = axis.textColor
        linePaint.color = axis.gridColor
        linePaint.strokeWidth = axis.gridLineWidth
        var v = min
        while (v <= max + step / 1000f) {
            val p = trans.getPixelForValues(xAxis.mAxisMinimum, v)
            if (axis.isDrawGridLinesEnabled) {
                canvas.drawLine(viewPortHandler.contentLeft(), p.y, viewPortHandler.contentRight(), p.y, linePaint)
            }
            if (axis.isDrawLabelsEnabled) {
                val label = axis.getFormattedLabel(v)
                val x = if (isLeft) viewPortHandler.contentLeft() - dp(axis.xOffset) else viewPortHandler.contentRight() + dp(axis.xOffset)
                Utils.drawXAxisValue(canvas, label, x, p.y - textPaint.textSize / 2f, textPaint, MPPointF(if (isLeft) 1f else 0f, 0f), 0f)
            }
            v += step
        }
        // This uses the grid colour at twice the grid width, while MPAndroidChart uses the axis's
        // own zero-line colour and width.
        if (axis.isDrawZeroLineEnabled && min <= 0f && max >= 0f) {
            val p = trans.getPixelForValues(xAxis.mAxisMinimum, 0f)
            linePaint.color = axis.gridColor
            linePaint.strokeWidth = axis.gridLineWidth * 2f
            canvas.drawLine(viewPortHandler.contentLeft(), p.y, viewPortHandler.contentRight(), p.y, linePaint)
        }
        if (axis.isDrawAxisLineEnabled) {
            linePaint.color = axis.axisLineColor
            linePaint.strokeWidth = axis.axisLineWidth
            val x = if (isLeft) viewPortHandler.contentLeft() else viewPortHandler.contentRight()
            canvas.drawLine(x, viewPortHandler.contentTop(), x, viewPortHandler.contentBottom(), linePaint)
        }
    }

    private fun drawLegend(canvas: Canvas, d: LineData) {
        textPaint.textSize = dp(legend.textSize)
        textPaint.color = legend.textColor
        val box = textPaint.textSize
        val widths = d.dataSets.map { box + dp(4f) + textPaint.measureText(it.label) + dp(10f) }
        val total = widths.sum()
        var x = when (legend.horizontalAlignment) {
            Legend.LegendHorizontalAlignment.LEFT -> dp(legend.xOffset)
            Legend.LegendHorizontalAlignment.CENTER -> (width - total) / 2f
            Legend.LegendHorizontalAlignment.RIGHT -> width - total - dp(legend.xOffset)
        }
        val y = if (legend.verticalAlignment == Legend.LegendVerticalAlignment.TOP) dp(4f) + box
        else height - dp(4f)
        d.dataSets.forEachIndexed { i, set ->
            fillPaint.color = set.color
            if (legend.form == Legend.LegendForm.CIRCLE) canvas.drawCircle(x + box / 2f, y - box / 2f, box / 2f, fillPaint)
            else if (legend.form != Legend.LegendForm.NONE && legend.form != Legend.LegendForm.EMPTY) canvas.drawRect(x, y - box, x + box, y, fillPaint)
            canvas.drawText(set.label, x + box + dp(4f), y, textPaint)
            x += widths[i]
        }
    }

}
