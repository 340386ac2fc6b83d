// Stand-in for MPAndroidChart (not served here): one point of a data set.
package com.github.mikephil.charting.data

open class Entry(var x: Float = 0f, var y: Float = 0f) {
    var data: Any? = null

    constructor(x: Float, y: Float, data: Any?) : this(x, y) { this.data = data }

    override fun toString() = "Entry, x: $x y: $y"
}
