/*
 * Holds optional chart axis settings, each defaulting to null; toString prints every setting on
 * its own line.
 */
package com.garlenex.fourSecure.models.chart

class AxisBaseConfigs(val labelCount: Int? = null,
                      val axisMaximum: Float? = null,
                      val axisMinimum: Float? = null,
                      val granularity: Float? = null) {

    override fun toString(): String {
        return "labelCount = $labelCount,\naxisMaximum = $axisMaximum,\naxisMinimum = $axisMinimum,\ngranularity = $granularity"
    }

}
