/*
 * Gives the drawing style for a chart data set, with Pedometer as its only variant. Line width and
 * circle radius are fixed for all variants. Label and colors are picked per variant in getters
 * that read app resources through a context taken from the application.
 */
package com.garlenex.fourSecure.models.chart

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.github.mikephil.charting.utils.ColorTemplate

sealed class DataSetStyle {

    /**
     * Lazy, so the application instance is looked up only when a label or color is first read, not
     * when a variant is created.
     */
    val context: Context by lazy { MyApplication.getInstance().applicationContext }
    val lineWidth: Float = 2.0f
    val circleRadius: Float = 5.0f

    object Pedometer : DataSetStyle()

    val label: String
        get() {
            return when (this) {
                is Pedometer -> context.getString(R.string.v2_steps)
            }
        }

    val color: Int
        get() {
            return when (this) {
                is Pedometer -> ContextCompat.getColor(context, R.color.hc_chart_sys_color)
            }
        }

    val circleColor: Int
        get() {
            return when (this) {
                is Pedometer -> ContextCompat.getColor(context, R.color.hc_chart_sys_color)
            }
        }

    val fillColor: Int
        get() {
            return when (this) {
                is Pedometer -> ContextCompat.getColor(context, R.color.hc_chart_sys_color)
            }
        }

    /**
     * Value text and highlight colors do not depend on the variant.
     */
    val valueTextColor: Int
        get() = ColorTemplate.getHoloBlue()
    val highLightColor: Int
        get() = Color.rgb(244, 117, 117)

}
