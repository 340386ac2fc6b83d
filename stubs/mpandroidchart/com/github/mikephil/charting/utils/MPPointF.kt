// Stand-in for MPAndroidChart (not served here): a 2D point, x and y as fractions or pixels.
package com.github.mikephil.charting.utils

class MPPointF(@JvmField var x: Float = 0f, @JvmField var y: Float = 0f) {
    companion object {
        @JvmStatic
        fun getInstance(x: Float, y: Float) = MPPointF(x, y)
    }
}
