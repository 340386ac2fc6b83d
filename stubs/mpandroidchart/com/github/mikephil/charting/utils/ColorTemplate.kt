// Stand-in for MPAndroidChart (not served here): the colour constant the app reads.
package com.github.mikephil.charting.utils

import android.graphics.Color

object ColorTemplate {
    @JvmStatic
    fun getHoloBlue(): Int = Color.rgb(51, 181, 229)
}
