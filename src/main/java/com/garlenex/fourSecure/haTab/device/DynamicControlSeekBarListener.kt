/*
 * Handles the dim or position slider in a device row. While the user drags, it shows the
 * percentage and updates the row icon. On release, it sends an on or off control request through
 * the delegate. Around the drag, device.doNotUpdate is called with 0 at touch start and 1 at touch
 * stop.
 */
package com.garlenex.fourSecure.haTab.device

import android.widget.SeekBar
import android.widget.TextView
import com.garlenex.fourSecure.models.Device

class DynamicControlSeekBarListener(private val percentTextView: TextView, private val device: Device, private val holder: DeviceListRowViewHolder, private val delegate: DeviceListAdapterDelegate) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // Progress counts tenths, so progress 7 shows as 70%.
            val value = progress * 10
            percentTextView.text = "$value%"

            if (device.type == "device_type.dimmer" || device.type == "device_type.dimmer_meter") {
                // For dimmers the icon is fully opaque at any level above 0 and fully transparent
                // at 0.
                if (value > 0) {
                    holder.mIcon.alpha = 1f
                } else {
                    holder.mIcon.alpha = 0f
                }
            }

            if (device.type == "device_type.shutter") {
                delegate.updateShutterIconDimLevel(holder, value)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        device.doNotUpdate(0)
        // Stops the scrolling parent from taking over the gesture until the touch ends.
        seekBar.parent.requestDisallowInterceptTouchEvent(true)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        device.doNotUpdate(1)
        seekBar.parent.requestDisallowInterceptTouchEvent(false)
        val value = seekBar.progress * 10

        // Releasing at 0 marks the device off and sends "0". Any other value, e.g. progress 4,
        // marks it on, stores dim level "40" and sends "1". The toggle changes only when the
        // request callback reports true.
        if (value == 0) {
            device.setSwitchedOff()
            delegate.doDeviceControlRequest(device, "0") { result ->
                if (result) {
                    holder.mToggle.isChecked = false
                }
            }
        } else {
            device.setSwitchedOn()
            device.setStatusDimLevel(value.toString())
            delegate.doDeviceControlRequest(device, "1") { result ->
                if (result) {
                    holder.mToggle.isChecked = true
                }
            }
        }
    }
}
