/*
 * Implements a segmented mode picker for a radiator device. It inflates its buttons into a
 * container, and setupSelector shows a set of buttons chosen by radiator type. Only the visible
 * buttons get click handlers and end-cap backgrounds. A click or a call to setDeviceStatus clears
 * every selection in the container, selects one button and stores the matching DeviceMode in
 * deviceMode. Only clicks report that mode to the registered listener, so setupSelector must run
 * after inflation and before any user input can reach the listener.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail.radiator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.Device

class StatusSelector : ConstraintLayout {
    private var listener: StatusSelectListener? = null
    /**
     * The last chosen mode, written by clicks and by setDeviceStatus, and read when a click
     * notifies the listener.
     */
    private var deviceMode: DeviceMode = DeviceMode.Off

    //Common View
    private lateinit var offButton: TextView
    private lateinit var heatingButton: TextView
    private lateinit var fullOpenButton: TextView

    //Type-specific views and selector container
    private lateinit var ecoHeatingButton: TextView
    private lateinit var awayButton: TextView
    /**
     * Parent of the buttons; selection clearing and click wiring iterate its children rather than
     * the named fields.
     */
    private lateinit var mSelectorBlock: ViewGroup


    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }


    private fun init(context: Context) {
        inflate(context, R.layout.custom_status_selector, this)

        // Keeps the child buttons from taking focus, so the selector itself stays the focus
        // target.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS

        offButton = findViewById(R.id.off_text_view)
        heatingButton = findViewById(R.id.heating_text_view)
        ecoHeatingButton = findViewById(R.id.eco_heating_text_view)
        awayButton = findViewById(R.id.away_text_view)
        fullOpenButton = findViewById(R.id.full_open_text_view)
        mSelectorBlock = findViewById(R.id.select_block)
    }

    fun setupSelector(device: Device?) {
        if (device == null) return
        // The MCO_4901_ZW type shows eco and away instead of full open; every other type shows
        // full open instead of eco and away.
        if (device.getRadiatorType() == Device.RadiatorType.MCO_4901_ZW) {
            offButton.visibility = View.VISIBLE
            heatingButton.visibility = View.VISIBLE
            ecoHeatingButton.visibility = View.VISIBLE
            awayButton.visibility = View.VISIBLE
            fullOpenButton.visibility = View.GONE
        } else {
            offButton.visibility = View.VISIBLE
            heatingButton.visibility = View.VISIBLE
            fullOpenButton.visibility = View.VISIBLE
            ecoHeatingButton.visibility = View.GONE
            awayButton.visibility = View.GONE
        }

        val visibilityChildList = mutableListOf<View>()
        // Only children visible at this moment get a click listener and join the list used for
        // backgrounds.
        for (i in 0 until mSelectorBlock.childCount) {
            val v = mSelectorBlock.getChildAt(i)
            if (v.isVisible) {
                v.setOnClickListener {
                    updateStatus(it)
                    // Runs after updateStatus, so the listener receives the mode of the button
                    // just tapped.
                    listener?.onSelect(deviceMode)
                }
                visibilityChildList.add(v)
            }
        }

        // Rounded ends go on the first and last visible buttons
        if (visibilityChildList.count() == 1) {
            visibilityChildList.first().setBackgroundResource(R.drawable.selector_area_button_center_white)
        } else {
            // With four visible children, index 0 gets the left end, index 3 the right end and
            // indexes 1 and 2 the centre. An empty list leaves every background unchanged.
            visibilityChildList.forEachIndexed { index, v ->
                v?.apply {
                    val bgRes = when (index) {
                        0 -> R.drawable.selector_area_button_left_white
                        visibilityChildList.lastIndex -> R.drawable.selector_area_button_right_white
                        else -> R.drawable.selector_area_button_center_white
                    }
                    setBackgroundResource(bgRes)
                }
            }
        }

    }

    private fun updateStatus(view: View) {
        // Clearing every child first leaves exactly the tapped view selected.
        unSelectedAllChild(mSelectorBlock)
        view.isSelected = true

        // Matches by view identity; a child that is none of the five buttons falls back to Off.
        deviceMode = when {
            view == offButton -> DeviceMode.Off
            view == heatingButton -> DeviceMode.Heating
            view == ecoHeatingButton -> DeviceMode.EcoHeating
            view == awayButton -> DeviceMode.Away
            view == fullOpenButton -> DeviceMode.FullOpen
            else -> DeviceMode.Off
        }
    }


    fun setStatusSelectListener(listener: StatusSelectListener) {
        this.listener = listener
    }

    /**
     * Syncs the display from device data without calling the listener; a null device or an
     * unlisted code selects Off.
     */
    fun setDeviceStatus(device: Device?) {
        unSelectedAllChild(mSelectorBlock)
        when (device?.getThermoMode()) {
            "0" -> {
                offButton.isSelected = true
                deviceMode = DeviceMode.Off
            }
            "4" -> {
                heatingButton.isSelected = true
                deviceMode = DeviceMode.Heating
            }
            "11" -> {
                ecoHeatingButton.isSelected = true
                deviceMode = DeviceMode.EcoHeating
            }
            "240" -> {
                awayButton.isSelected = true
                deviceMode = DeviceMode.Away
            }
            "241" -> {
                fullOpenButton.isSelected = true
                deviceMode = DeviceMode.FullOpen
            }
            "242" -> {
                // Boost has no button, so every button stays unselected.
                deviceMode = DeviceMode.Boost
            }
            else -> {
                offButton.isSelected = true
                deviceMode = DeviceMode.Off
            }
        }
    }

    /**
     * Hides the full-open button and gives the heating button the right-end background.
     */
    fun hideBtnFullOpen() {
        fullOpenButton.visibility = View.GONE
        heatingButton.background =
            ContextCompat.getDrawable(context, R.drawable.selector_area_button_right_white)
    }


    private fun unSelectedAllChild(selectorBlock: ViewGroup) {
        for (i in 0 until selectorBlock.childCount) {
            selectorBlock.getChildAt(i).isSelected = false
        }
    }

    interface StatusSelectListener {
        fun onSelect(deviceMode: DeviceMode)
    }

    /**
     * Schedule is the only constant whose mode is "S"; all the others carry "P".
     */
    enum class DeviceMode(val mode:String){
        Off("P"),
        Heating("P"),
        EcoHeating("P"),
        Away("P"),
        FullOpen("P"),
        Boost("P"),
        Schedule("S")
    }

}
