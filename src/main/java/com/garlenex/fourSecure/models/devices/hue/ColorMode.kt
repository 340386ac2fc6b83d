/*
 * Picks how a light's colour is modelled from its saturation support and colour-mode code, then
 * derives an icon and a preview fill colour from the device's current status fields. from()
 * chooses the subclass, and iconResId and fillInColor then read the same Device that the instance
 * wraps.
 */
package com.garlenex.fourSecure.models.devices.hue

import android.graphics.Color
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.Device
import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * Sealed class color mode.
 *
 */
sealed class ColorMode(private val device: Device) {
    companion object {
        fun from(device: Device): ColorMode {

            val colorMode: ColorMode =
                    if (device.hueSaturation.toCheckEnable()) {
                        // Only codes "0" and "2" are recognized. This check runs only when
                        // hueSaturation passes toCheckEnable; otherwise colour temperature is
                        // chosen directly.
                        when (device.statusCmode) {
                            "0" -> {
                                ColorPicker(device)
                            }
                            "2" ->
                                ColorTemperature(device)
                            else -> {
                                // Unknown modes are logged and fall back to color temperature
                                try {
                                    // The exception is thrown and caught at once, so only its
                                    // stack trace is printed and creation carries on.
                                    throw IllegalArgumentException("Invalid statusCMode: ${device.statusCmode}, need to implement.")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                ColorTemperature(device)
                            }
                        }
                    } else {
                        ColorTemperature(device)
                    }
            return colorMode
        }
    }

    /**
     * Get icon resource id by device.
     *
     * @return icon resource id.
     */
    val iconResId: Int get() {
        // Depends only on hueSaturation, not on the subclass, so a ColorTemperature chosen as the
        // unknown-mode fallback still gets the colour icon.
        return if (device.hueSaturation.toCheckEnable())
            R.drawable.device_h_u_e
        else
            R.drawable.device_h_u_e_color_temp
    }

    /**
     * Get fillin color from device color mode.
     *
     * @return if not, return transparent color.
     */
    val fillInColor: Int get() {
        var color = Color.TRANSPARENT
        // Both branches leave the colour transparent while the device is switched off.
        when (this) {
            is ColorPicker -> { // cmode 0
                if (device.isSwitchedOn) {
                    // Hue and saturation are scaled from a 0 to 254 range. A statusHue of 127
                    // gives 127 / 254 * 360 = 180 degrees, and a statusSaturation of 254 gives
                    // 1.0.
                    val h = device.statusHue.toFloat() / 254.0f * 360.0f
                    val s = device.statusSaturation.toFloat() / 254.0f
                    val v = device.statusDimLevel.toFloat()
                    color = Color.HSVToColor(floatArrayOf(h, s, v))
                }
            }
            is ColorTemperature -> { // cmode 2
                if (device.isSwitchedOn) {
                    val ctemp = Integer.valueOf(device.statusCtemp)
                    val million = 10.0.pow(6.0)
                    // Divides one million by statusCtemp to get kelvin, rounded to a whole number:
                    // 250 gives 4000 K. A non-numeric value makes Integer.valueOf throw.
                    val kelvin = (million / ctemp).roundToLong().toDouble()
                    val rgb = UIHelper.temptoRGB(kelvin)
                    val hsv = FloatArray(3)
                    // The first three entries of temptoRGB's result are used as red, green and
                    // blue. The HSV round trip then rebuilds an opaque colour from them.
                    Color.RGBToHSV(rgb[0].toInt(), rgb[1].toInt(), rgb[2].toInt(), hsv)
                    color = Color.HSVToColor(hsv)
                }
            }
        }
        return color
    }

    class ColorPicker(device: Device) : ColorMode(device) // statusCmode = 0
    class ColorTemperature(device: Device) : ColorMode(device) // statusCmode = 2
}
