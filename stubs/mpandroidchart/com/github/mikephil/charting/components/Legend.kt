// Stand-in for MPAndroidChart (not served here): the legend that names each data set with its colour.
package com.github.mikephil.charting.components

/**
 * Keeps only the legend's placement and style settings; unlike the library's Legend, it computes
 * no legend size.
 */
class Legend : ComponentBase() {
    enum class LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }
    enum class LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    enum class LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    enum class LegendOrientation { HORIZONTAL, VERTICAL }

    var form = LegendForm.SQUARE
    var horizontalAlignment = LegendHorizontalAlignment.LEFT
    var verticalAlignment = LegendVerticalAlignment.BOTTOM
    var orientation = LegendOrientation.HORIZONTAL
    var isDrawInsideEnabled = false
        private set
    var isWordWrapEnabled = false
        private set

    fun setDrawInside(value: Boolean) { isDrawInsideEnabled = value }
    fun setWordWrapEnabled(enabled: Boolean) { isWordWrapEnabled = enabled }
}
