// Stand-in for MPAndroidChart (not served here): settings shared by axes, legend and description.
package com.github.mikephil.charting.components

import android.graphics.Color

abstract class ComponentBase {
    var isEnabled = true
    var xOffset = 5f
    var yOffset = 5f
    /** Text size in dp, as the library takes it. */
    var textSize = 10f
    var textColor = Color.BLACK
}
