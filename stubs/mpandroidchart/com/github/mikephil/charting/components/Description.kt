// Stand-in for MPAndroidChart (not served here): the chart's description text.
package com.github.mikephil.charting.components

class Description : ComponentBase() {
    var text: String = ""
}
