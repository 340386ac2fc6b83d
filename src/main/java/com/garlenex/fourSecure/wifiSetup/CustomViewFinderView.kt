package com.garlenex.fourSecure.wifiSetup

import android.content.Context
import android.graphics.Color
import me.dm7.barcodescanner.core.ViewFinderView

/**
 * The QR scanner's frame: a square, white-cornered frame over a lighter mask, so the camera
 * picture around the code stays visible.
 */
class CustomViewFinderView(context: Context) : ViewFinderView(context) {
    init {
        setSquareViewFinder(true)
        setBorderColor(Color.WHITE)
        setLaserEnabled(false)
        setMaskColor(Color.parseColor("#60000000"))
    }
}
