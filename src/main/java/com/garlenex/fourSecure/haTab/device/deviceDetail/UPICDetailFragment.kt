/*
 * Shows the detail screen for one multi-appliance remote device. It loads the device's appliance
 * list from the server, lets the user pick one of five appliance tabs, and turns nine image
 * buttons into that appliance's remote keys. Control starts in onCreateView, which looks up the
 * device and calls doGetUPIC5Info. The item reply fills mDeviceNo and mDeviceNames and, once at
 * least five type letters have arrived, builds the tabs and clicks the first one. Each tab click
 * records mCurrentSelectedSegment and rebinds the keys, and each key release sends doUPIC5Control
 * with that tab and a control number.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import org.json.JSONException
import org.json.JSONObject

/**
 * Per-screen state is filled in two steps: the device lookup in onCreateView, then the server
 * reply parsed by UPIC5ResponseListener, which writes the private fields directly through its
 * fragment reference.
 */
class UPICDetailFragment : CommandFragment() {
    private var mDeviceID = ""
    /**
     * Null when no device matches mDeviceID; both doGetUPIC5Info and doUPIC5Control then send
     * nothing.
     */
    private var mDevice: Device? = null
    /**
     * Custom appliance names from the server's customizeName array, indexed like the tabs; an
     * empty entry keeps the default numbered name.
     */
    private var mDeviceNames = ArrayList<String>()
    /**
     * One type letter per appliance tab, e.g. "ABCDE" gives TV, set-top box, audio, AC and fan,
     * and any letter other than A to D is shown as fan. It must hold at least five letters before
     * updateApplianceTypeSegments runs, since every tab reads the letter at its own position.
     */
    private var mDeviceNo = ""
    /**
     * Assigned in onCreateView; every findViewById in this class runs against it, so the helper
     * methods may only run after the view has been inflated.
     */
    private lateinit var mRoot : View
    /**
     * One-based index of the chosen tab, sent as deviceIndex; it stays 0 until the first tab
     * click, which happens as soon as the tabs are built.
     */
    private var mCurrentSelectedSegment = 0

    companion object {
        /**
         * Stores the id under the same "device_id" key that onCreateView reads back, so a fragment
         * made this way finds its device.
         */
        fun newInstance(deviceID: String): UPICDetailFragment {
            val fragment = UPICDetailFragment()
            val bundle = Bundle()
            bundle.putString("device_id", deviceID)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRoot = inflater.inflate(R.layout.fragment_upic_detail, container, false)

        // A missing argument becomes an empty id; the lookup below then decides whether mDevice is
        // null.
        mDeviceID = arguments?.getString("device_id") ?: ""
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)

        // This is the only load; the tabs and keys get their listeners only when the reply
        // arrives, so until then touching them does nothing from this class.
        doGetUPIC5Info()

        return mRoot
    }

    /**
     * Rebinds the nine keys for one appliance type: sets each key's resting image, then gives
     * every button a touch listener that shows the pressed image while touched and sends a control
     * on release. Each call replaces the listeners of the previous type, since a view holds one
     * touch listener; a letter outside 'A' to 'E' changes nothing and leaves the old bindings. The
     * second button gets no image here. The flavor check isSecomUPIC() picks between two key
     * layouts and numberings.
     */
    private fun updateButtonsByType(type: Char) {
        val btn1 = mRoot.findViewById(R.id.btn1) as ImageView
        val btn2 = mRoot.findViewById(R.id.btn2) as ImageView
        val btn3 = mRoot.findViewById(R.id.btn3) as ImageView
        val btn4 = mRoot.findViewById(R.id.btn4) as ImageView
        val btn5 = mRoot.findViewById(R.id.btn5) as ImageView
        val btn6 = mRoot.findViewById(R.id.btn6) as ImageView
        val btn7 = mRoot.findViewById(R.id.btn7) as ImageView
        val btn8 = mRoot.findViewById(R.id.btn8) as ImageView
        val btn9 = mRoot.findViewById(R.id.btn9) as ImageView
        // List order fixes the index i used by the listeners below: btn1 is 0 and btn9 is 8.
        val btnList = listOf(btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9)

        val text1 = mRoot.findViewById(R.id.text1) as TextView
        val text2 = mRoot.findViewById(R.id.text2) as TextView
        val text3 = mRoot.findViewById(R.id.text3) as TextView
        val text4 = mRoot.findViewById(R.id.text4) as TextView
        val text5 = mRoot.findViewById(R.id.text5) as TextView
        val text6 = mRoot.findViewById(R.id.text6) as TextView
        val text7 = mRoot.findViewById(R.id.text7) as TextView
        val text8 = mRoot.findViewById(R.id.text8) as TextView
        val newTextList = listOf(text1, text2, text3, text4, text5, text6, text7, text8)

        // TV and set-top box share one layout, audio has its own, and AC (D) and E each split
        // again on the flavor check.
        when (type) {
            'A', 'B' -> {
                // TV / set-top box
                btn1.setImageResource(R.drawable.upicbtn_power)
                btn3.setImageResource(R.drawable.upicbtn_quit)
                btn4.setImageResource(R.drawable.upicbtn_ch_decrease)
                btn5.setImageResource(R.drawable.upicbtn_function)
                btn6.setImageResource(R.drawable.upicbtn_ch_increase)
                btn7.setImageResource(R.drawable.upicbtn_vol_decrease)
                btn8.setImageResource(R.drawable.upicbtn_mute)
                btn9.setImageResource(R.drawable.upicbtn_vol_increase)
                // The index i is captured per button, so each listener knows its own position when
                // it later works out the control number.
                for ((i, btn) in btnList.withIndex()) {
                    btn.setOnTouchListener { v, event ->
                        when (event!!.action) {
                            // Only ACTION_UP sends a command and restores the resting image; every
                            // other action, such as down or move, shows the pressed image.
                            MotionEvent.ACTION_UP -> {
                                if (FlavorFactory.getFlavorInstance().isSecomUPIC()) {
                                    // Maps the button position to the device's control number,
                                    // e.g. the fourth button (index 3, channel down) sends 5, and
                                    // the ninth (index 8) falls to else and sends 2, like index 1.
                                    val controlNo = when(i) {
                                        0 -> 1  //power
                                        1 -> 2
                                        2 -> 8  //quit
                                        3 -> 5  //ch-
                                        4 -> 7  //func
                                        5 -> 4  //ch+
                                        6 -> 3  //vol-
                                        7 -> 6  //mute
                                        else -> 2
                                    }
                                    doUPIC5Control( controlNo )
                                } else {
                                    // Other flavors send the position itself with index 0 raised
                                    // to 1, so the first two buttons both send 1 and the ninth
                                    // sends 8.
                                    val controlNo = if (i == 0) 1 else i
                                    doUPIC5Control( controlNo )
                                }

                                // Picks the resting image by comparing the touched view with each
                                // button; the listener is set on btn, so v is that same button.
                                when (v) {
                                    btn1 -> btn.setImageResource(R.drawable.upicbtn_power)
                                    btn3 -> btn.setImageResource(R.drawable.upicbtn_quit)
                                    btn4 -> btn.setImageResource(R.drawable.upicbtn_ch_decrease)
                                    btn5 -> btn.setImageResource(R.drawable.upicbtn_function)
                                    btn6 -> btn.setImageResource(R.drawable.upicbtn_ch_increase)
                                    btn7 -> btn.setImageResource(R.drawable.upicbtn_vol_decrease)
                                    btn8 -> btn.setImageResource(R.drawable.upicbtn_mute)
                                    else -> btn.setImageResource(R.drawable.upicbtn_vol_increase)
                                }
                            }
                            else -> {
                                // Pressed images are the _p variant of the matching key image.
                                when (v) {
                                    btn1 -> btn.setImageResource(R.drawable.upicbtn_power_p)
                                    btn3 -> btn.setImageResource(R.drawable.upicbtn_quit_p)
                                    btn4 -> btn.setImageResource(R.drawable.upicbtn_ch_decrease_p)
                                    btn5 -> btn.setImageResource(R.drawable.upicbtn_function_p)
                                    btn6 -> btn.setImageResource(R.drawable.upicbtn_ch_increase_p)
                                    btn7 -> btn.setImageResource(R.drawable.upicbtn_vol_decrease_p)
                                    btn8 -> btn.setImageResource(R.drawable.upicbtn_mute_p)
                                    else -> btn.setImageResource(R.drawable.upicbtn_vol_increase_p)
                                }
                            }
                        }
                        // Returning true consumes the whole gesture, so no click listener on these
                        // buttons would fire.
                        return@setOnTouchListener true
                    }
                }
            }
            'C' -> {
                // audio
                btn1.setImageResource(R.drawable.upicbtn_power)
                // The audio layout keeps power and both volume keys where the TV layout has them
                // and swaps the middle keys for playback.
                btn3.setImageResource(R.drawable.upicbtn_play)
                btn4.setImageResource(R.drawable.upicbtn_prev)
                btn5.setImageResource(R.drawable.upicbtn_pause)
                btn6.setImageResource(R.drawable.upicbtn_next)
                btn7.setImageResource(R.drawable.upicbtn_vol_decrease)
                btn8.setImageResource(R.drawable.upicbtn_stop)
                btn9.setImageResource(R.drawable.upicbtn_vol_increase)
                for ((i, btn) in btnList.withIndex()) {
                    btn.setOnTouchListener { v, event ->
                        when (event!!.action) {
                            MotionEvent.ACTION_UP -> {
                                if (FlavorFactory.getFlavorInstance().isSecomUPIC()) {
                                    // Audio numbering under the flavor check: play at index 2
                                    // sends 4, next at index 5 sends 7, and index 8 falls to else
                                    // and sends 2.
                                    val controlNo = when(i) {
                                        0 -> 1  //power
                                        1 -> 2
                                        2 -> 4  //play
                                        3 -> 8  //prev
                                        4 -> 5  //pause
                                        5 -> 7  //next
                                        6 -> 3  //vol-
                                        7 -> 6  //stop
                                        else -> 2
                                    }
                                    doUPIC5Control(controlNo)
                                } else {
                                    // Same position-based numbering as the TV layout for other
                                    // flavors, e.g. pause at index 4 sends 4.
                                    val controlNo = if (i == 0) 1 else i
                                    doUPIC5Control(controlNo)
                                }

                                when (v) {
                                    btn1 -> btn.setImageResource(R.drawable.upicbtn_power)
                                    btn3 -> btn.setImageResource(R.drawable.upicbtn_play)
                                    btn4 -> btn.setImageResource(R.drawable.upicbtn_prev)
                                    btn5 -> btn.setImageResource(R.drawable.upicbtn_pause)
                                    btn6 -> btn.setImageResource(R.drawable.upicbtn_next)
                                    btn7 -> btn.setImageResource(R.drawable.upicbtn_vol_decrease)
                                    btn8 -> btn.setImageResource(R.drawable.upicbtn_stop)
                                    else -> btn.setImageResource(R.drawable.upicbtn_vol_increase)
                                }
                            }
                            else -> {
                                when (v) {
                                    btn1 -> btn.setImageResource(R.drawable.upicbtn_power_p)
                                    btn3 -> btn.setImageResource(R.drawable.upicbtn_play_p)
                                    btn4 -> btn.setImageResource(R.drawable.upicbtn_prev_p)
                                    btn5 -> btn.setImageResource(R.drawable.upicbtn_pause_p)
                                    btn6 -> btn.setImageResource(R.drawable.upicbtn_next_p)
                                    btn7 -> btn.setImageResource(R.drawable.upicbtn_vol_decrease_p)
                                    btn8 -> btn.setImageResource(R.drawable.upicbtn_stop_p)
                                    else -> btn.setImageResource(R.drawable.upicbtn_vol_increase_p)
                                }
                            }
                        }
                        return@setOnTouchListener true
                    }
                }
            }
            'D' -> {
                // AC keys differ by flavor. One set has power, power off, temperature, fan speed,
                // sleep, timer and direction keys. The other has power off, a function key, and
                // three cooling and three heating levels.
                if (FlavorFactory.getFlavorInstance().isSecomUPIC()) {
                    // AC
                    btn1.setImageResource(R.drawable.upicbtn_power)
                    btn3.setImageResource(R.drawable.upicbtn_power_off)
                    btn4.setImageResource(R.drawable.upicbtn_temp_decrease)
                    btn5.setImageResource(R.drawable.upicbtn_wind)
                    btn6.setImageResource(R.drawable.upicbtn_temp_increase)
                    btn7.setImageResource(R.drawable.upicbtn_sleep)
                    btn8.setImageResource(R.drawable.upicbtn_timer)
                    btn9.setImageResource(R.drawable.upicbtn_wind_direction)

                    for ((i, btn) in btnList.withIndex()) {
                        btn.setOnTouchListener { v, event ->
                            when (event!!.action) {
                                MotionEvent.ACTION_UP -> {
                                    // Temperature up at index 5 sends 3 and temperature down at
                                    // index 3 sends 4; index 8, the direction key, falls to else
                                    // and sends 6, like index 1.
                                    val controlNo = when(i) {
                                        0 -> 1  //power
                                        1 -> 6
                                        2 -> 2  //power off
                                        3 -> 4  //temp-
                                        4 -> 5  //fan speed
                                        5 -> 3  //temp+
                                        6 -> 8  //sleep
                                        7 -> 7  //timer
                                        else -> 6
                                    }
                                    doUPIC5Control( controlNo )

                                    when (v) {
                                        btn1 -> btn.setImageResource(R.drawable.upicbtn_power)
                                        btn3 -> btn.setImageResource(R.drawable.upicbtn_power_off)
                                        btn4 -> btn.setImageResource(R.drawable.upicbtn_temp_decrease)
                                        btn5 -> btn.setImageResource(R.drawable.upicbtn_wind)
                                        btn6 -> btn.setImageResource(R.drawable.upicbtn_temp_increase)
                                        btn7 -> btn.setImageResource(R.drawable.upicbtn_sleep)
                                        btn8 -> btn.setImageResource(R.drawable.upicbtn_timer)
                                        else -> btn.setImageResource(R.drawable.upicbtn_wind_direction)
                                    }
                                }
                                else -> {
                                    when (v) {
                                        btn1 -> btn.setImageResource(R.drawable.upicbtn_power_p)
                                        btn3 -> btn.setImageResource(R.drawable.upicbtn_temp_decrease_p)
                                        btn4 -> btn.setImageResource(R.drawable.upicbtn_temp_decrease_p)
                                        btn5 -> btn.setImageResource(R.drawable.upicbtn_wind_p)
                                        btn6 -> btn.setImageResource(R.drawable.upicbtn_temp_increase_p)
                                        btn7 -> btn.setImageResource(R.drawable.upicbtn_sleep_p)
                                        btn8 -> btn.setImageResource(R.drawable.upicbtn_timer_p)
                                        else -> btn.setImageResource(R.drawable.upicbtn_wind_direction_p)
                                    }
                                }
                            }
                            return@setOnTouchListener true
                        }
                    }
                } else {
                    // AC
                    btn1.setImageResource(R.drawable.upicbtn_poweroff)
                    btn3.setImageResource(R.drawable.upicbtn_function)
                    btn4.setImageResource(R.drawable.upicbtn_cold_1)
                    btn5.setImageResource(R.drawable.upicbtn_cold_2)
                    btn6.setImageResource(R.drawable.upicbtn_cold_3)
                    btn7.setImageResource(R.drawable.upicbtn_heat_1)
                    btn8.setImageResource(R.drawable.upicbtn_heat_2)
                    btn9.setImageResource(R.drawable.upicbtn_heat_3)
                    for ((i, btn) in btnList.withIndex()) {
                        btn.setOnTouchListener { v, event ->
                            when (event!!.action) {
                                MotionEvent.ACTION_UP -> {
                                    // Position-based numbering, e.g. the third cooling key at
                                    // index 5 sends 5 and the third heating key at index 8 sends
                                    // 8.
                                    val controlNo = if (i == 0) 1 else i
                                    doUPIC5Control( controlNo )

                                    when (v) {
                                        btn1 -> btn.setImageResource(R.drawable.upicbtn_poweroff)
                                        btn3 -> btn.setImageResource(R.drawable.upicbtn_function)
                                        btn4 -> btn.setImageResource(R.drawable.upicbtn_cold_1)
                                        btn5 -> btn.setImageResource(R.drawable.upicbtn_cold_2)
                                        btn6 -> btn.setImageResource(R.drawable.upicbtn_cold_3)
                                        btn7 -> btn.setImageResource(R.drawable.upicbtn_heat_1)
                                        btn8 -> btn.setImageResource(R.drawable.upicbtn_heat_2)
                                        else -> btn.setImageResource(R.drawable.upicbtn_heat_3)
                                    }
                                }
                                else -> {
                                    when (v) {
                                        btn1 -> btn.setImageResource(R.drawable.upicbtn_poweroff_p)
                                        btn3 -> btn.setImageResource(R.drawable.upicbtn_function_p)
                                        btn4 -> btn.setImageResource(R.drawable.upicbtn_cold_1_p)
                                        btn5 -> btn.setImageResource(R.drawable.upicbtn_cold_2_p)
                                        btn6 -> btn.setImageResource(R.drawable.upicbtn_cold_3_p)
                                        btn7 -> btn.setImageResource(R.drawable.upicbtn_heat_1_p)
                                        btn8 -> btn.setImageResource(R.drawable.upicbtn_heat_2_p)
                                        else -> btn.setImageResource(R.drawable.upicbtn_heat_3_p)
                                    }
                                }
                            }
                            return@setOnTouchListener true
                        }
                    }
                }
            }
            'E' -> {
                // Under the flavor check type E shows eco, wind and timer keys; otherwise it gets
                // the fan layout below.
                if (FlavorFactory.getFlavorInstance().isSecomUPIC()) {
                    btn1.setImageResource(R.drawable.upicbtn_power)
                    btn3.setImageResource(R.drawable.upicbtn_e_c_o)
                    btn4.setImageResource(R.drawable.upicbtn_wind_decrease)
                    btn5.setImageResource(R.drawable.upicbtn_wind_mode)
                    btn6.setImageResource(R.drawable.upicbtn_wind_increase)
                    btn7.setImageResource(R.drawable.upicbtn_timer_decrease)
                    btn8.setImageResource(R.drawable.upicbtn_wind_direction)
                    btn9.setImageResource(R.drawable.upicbtn_timer_increase)

                    for ((i, btn) in btnList.withIndex()) {
                        btn.setOnTouchListener { v, event ->
                            when (event!!.action) {
                                MotionEvent.ACTION_UP -> {
                                    // Eco at index 2 sends 7 and the direction key at index 7
                                    // sends 8; index 8 falls to else and sends 4, like index 1.
                                    val controlNo = when(i) {
                                        0 -> 1  //power
                                        1 -> 4
                                        2 -> 7  //ECO
                                        3 -> 3  //wind-
                                        4 -> 6  //wind mode
                                        5 -> 2  //wind+
                                        6 -> 5  //timer-
                                        7 -> 8  //dir
                                        else -> 4
                                    }
                                    doUPIC5Control(controlNo)

                                    when (v) {
                                        btn1 -> btn.setImageResource(R.drawable.upicbtn_power)
                                        btn3 -> btn.setImageResource(R.drawable.upicbtn_e_c_o)
                                        btn4 -> btn.setImageResource(R.drawable.upicbtn_wind_decrease)
                                        btn5 -> btn.setImageResource(R.drawable.upicbtn_wind_mode)
                                        btn6 -> btn.setImageResource(R.drawable.upicbtn_wind_increase)
                                        btn7 -> btn.setImageResource(R.drawable.upicbtn_timer_decrease)
                                        btn8 -> btn.setImageResource(R.drawable.upicbtn_wind_direction)
                                        else -> btn.setImageResource(R.drawable.upicbtn_timer_increase)
                                    }
                                }
                                else -> {
                                    when (v) {
                                        btn1 -> btn.setImageResource(R.drawable.upicbtn_power_p)
                                        btn3 -> btn.setImageResource(R.drawable.upicbtn_e_c_o_p)
                                        btn4 -> btn.setImageResource(R.drawable.upicbtn_wind_decrease_p)
                                        btn5 -> btn.setImageResource(R.drawable.upicbtn_wind_mode_p)
                                        btn6 -> btn.setImageResource(R.drawable.upicbtn_wind_increase_p)
                                        btn7 -> btn.setImageResource(R.drawable.upicbtn_timer_decrease_p)
                                        btn8 -> btn.setImageResource(R.drawable.upicbtn_wind_direction_p)
                                        else -> btn.setImageResource(R.drawable.upicbtn_timer_increase_p)
                                    }
                                }
                            }
                            return@setOnTouchListener true
                        }
                    }
                }else {
                    // electronic fan
                    btn1.setImageResource(R.drawable.upicbtn_power)
                    btn3.setImageResource(R.drawable.upicbtn_sleep)
                    btn4.setImageResource(R.drawable.upicbtn_temp_decrease)
                    btn5.setImageResource(R.drawable.upicbtn_function)
                    btn6.setImageResource(R.drawable.upicbtn_temp_increase)
                    btn7.setImageResource(R.drawable.upicbtn_wind_direction)
                    btn8.setImageResource(R.drawable.upicbtn_wind)
                    btn9.setImageResource(R.drawable.upicbtn_timer)
                    for ((i, btn) in btnList.withIndex()) {
                        btn.setOnTouchListener { v, event ->
                            when (event!!.action) {
                                MotionEvent.ACTION_UP -> {
                                    // The fan layout uses the same position-based numbering, e.g.
                                    // the wind key at index 7 sends 7.
                                    val controlNo = if (i == 0) 1 else i
                                    doUPIC5Control( controlNo )

                                    when (v) {
                                        btn1 -> btn.setImageResource(R.drawable.upicbtn_power)
                                        btn3 -> btn.setImageResource(R.drawable.upicbtn_sleep)
                                        btn4 -> btn.setImageResource(R.drawable.upicbtn_temp_decrease)
                                        btn5 -> btn.setImageResource(R.drawable.upicbtn_function)
                                        btn6 -> btn.setImageResource(R.drawable.upicbtn_temp_increase)
                                        btn7 -> btn.setImageResource(R.drawable.upicbtn_wind_direction)
                                        btn8 -> btn.setImageResource(R.drawable.upicbtn_wind)
                                        else -> btn.setImageResource(R.drawable.upicbtn_timer)
                                    }
                                }
                                else -> {
                                    when (v) {
                                        btn1 -> btn.setImageResource(R.drawable.upicbtn_power_p)
                                        btn3 -> btn.setImageResource(R.drawable.upicbtn_sleep_p)
                                        btn4 -> btn.setImageResource(R.drawable.upicbtn_temp_decrease_p)
                                        btn5 -> btn.setImageResource(R.drawable.upicbtn_function_p)
                                        btn6 -> btn.setImageResource(R.drawable.upicbtn_temp_increase_p)
                                        btn7 -> btn.setImageResource(R.drawable.upicbtn_wind_direction_p)
                                        btn8 -> btn.setImageResource(R.drawable.upicbtn_wind_p)
                                        else -> btn.setImageResource(R.drawable.upicbtn_timer_p)
                                    }
                                }
                            }
                            return@setOnTouchListener true
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the five appliance tabs from mDeviceNo. It styles them for the app UI style, then
     * gives each a click listener that updates the selection, the large appliance picture, the
     * type label, the name and the keys. Finally it clicks the first tab. It is called only from
     * the item reply after the five-letter check, because every click reads deviceNoList at all
     * five positions.
     */
    private fun updateApplianceTypeSegments() {
        val tab1 = mRoot.findViewById(R.id.tab1) as ImageView
        val tab2 = mRoot.findViewById(R.id.tab2) as ImageView
        val tab3 = mRoot.findViewById(R.id.tab3) as ImageView
        val tab4 = mRoot.findViewById(R.id.tab4) as ImageView
        val tab5 = mRoot.findViewById(R.id.tab5) as ImageView
        val filterBg = mRoot.findViewById(R.id.types_filter_bg) as View
        val tabList = listOf(tab1, tab2, tab3, tab4, tab5)
        val applianceImageView = mRoot.findViewById(R.id.appliance_image) as ImageView
        val applianceTypeTextView = mRoot.findViewById(R.id.appliance_type) as TextView
        val nameTextView = mRoot.findViewById(R.id.name) as TextView

        // Splits the type string into one Char per tab; position j belongs to tab j+1.
        val deviceNoList = mDeviceNo.toList()
        for ((i, tab) in tabList.withIndex()) {
            // VestaV2 shows the filter background and an embossed background selector. Other
            // styles hide it and give the tabs image selectors, which the first click replaces
            // with the per-type images.
            if(GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) {
                filterBg.visibility = View.VISIBLE
                tab.setBackgroundResource(R.drawable.selector_emboss_upic_tab)
            } else {
                filterBg.visibility = View.GONE
                if (i == 0) {
                    tab.setImageResource(R.drawable.selector_upic_tab_left)
                }
                else if (i == tabList.size) {
                    tab.setImageResource(R.drawable.selector_upic_tab_right)
                }else {
                    tab.setImageResource(R.drawable.selector_upic_tab_center)
                }
            }

            // Each click repaints all five tabs, so the old selection is cleared without
            // remembering which tab held it.
            tab.setOnClickListener {
                // tab image
                for ((j, innerTab) in tabList.withIndex()) {
                    // Resets every tab to the unselected image for its own type letter.
                    innerTab.isSelected = false
                    innerTab.setImageResource(tabImageResource(deviceNoList[j]))
                }
                tab.isSelected = true
                if (i < deviceNoList.size) {
                    tab.setImageResource( clickedTabImageResource(deviceNoList[i]) )
                    applianceImageView.setImageResource( applianceImageResource(deviceNoList[i]) )
                    applianceTypeTextView.text = typeString(deviceNoList[i])
                    // The default name is numbered from 1, e.g. the third tab shows the appliance
                    // label followed by 3.
                    nameTextView.text = this.getString( R.string.v2_ha_upic_appliance ) + " " + (i+1)
                    // Rebinds the keys before mCurrentSelectedSegment is updated at the end of
                    // this click. That order is harmless, because the key listeners read the field
                    // only on release, so a control always carries the tab chosen last.
                    updateButtonsByType(deviceNoList[i])
                }

                // dev name
                if (i < mDeviceNames.size) {
                    // An empty server name keeps the numbered default, and a tab with no entry in
                    // the list keeps it too.
                    if (mDeviceNames[i] != "") {
                        nameTextView.text = mDeviceNames[i]
                    }
                }

                // update index
                mCurrentSelectedSegment = (i+1)
            }
        }

        // Selects the first appliance at once, so the keys are bound and mCurrentSelectedSegment
        // is 1 before the user can press anything.
        tab1.performClick()
    }

    /**
     * Picks the large appliance picture for a type letter; any letter other than A to D maps to
     * the fan picture, and the three methods below follow the same letter mapping.
     */
    private fun applianceImageResource(tabType: Char) : Int {
        return when (tabType) {
            'A' -> R.drawable.upic_tv // TV
            'B' -> R.drawable.upic_setupbox // STB
            'C' -> R.drawable.upic_audio // Audio
            'D' -> R.drawable.upic_ac // AC
            else -> R.drawable.upic_fan // fan
        }
    }

    /**
     * Selected-tab image for a type letter, used only for the tab just clicked.
     */
    private fun clickedTabImageResource(tabType: Char) : Int {
        return when (tabType) {
            'A' -> R.drawable.upic_tab_tv_on // TV
            'B' -> R.drawable.upic_tab_setupbox_on // STB
            'C' -> R.drawable.upic_tab_audio_on // Audio
            'D' -> R.drawable.upic_tab_ac_on // AC
            else -> R.drawable.upic_tab_fan_on // fan
        }
    }

    /**
     * Unselected-tab image for a type letter, applied to every tab at the start of each click.
     */
    private fun tabImageResource(tabType: Char) : Int {
        return when (tabType) {
            'A' -> R.drawable.upic_tab_tv // TV
            'B' -> R.drawable.upic_tab_setupbox // STB
            'C' -> R.drawable.upic_tab_audio // Audio
            'D' -> R.drawable.upic_tab_ac // AC
            else -> R.drawable.upic_tab_fan // fan
        }
    }

    /**
     * Label for the type text view; getString needs the fragment attached to a context.
     */
    private fun typeString(tabType: Char) : String {
        return when (tabType) {
            'A' -> this.getString( R.string.v2_de_upic_tv )
            'B' -> this.getString( R.string.v2_de_upic_box )
            'C' -> this.getString( R.string.v2_de_upic_audio )
            'D' -> this.getString( R.string.v2_de_upic_ac )
            else -> this.getString( R.string.v2_de_upic_fan )
        }
    }



    /**
     * Asks the server for the device's appliance list, keyed by area, zone and device sid, and
     * does nothing when mDevice is null. A JSONException while filling the parameters is logged,
     * and the request still goes out with the keys added so far. The reply goes to
     * UPIC5ResponseListener and failures go to UPIC5ErrorListener.
     */
    private fun doGetUPIC5Info() {

        mDevice?.let {
            val jsonParams = JSONObject()
            try {
                jsonParams.put("area", it.area)
                jsonParams.put("zone", it.zone)
                jsonParams.put("device_sid", it.sid)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }

            // Both listeners receive this fragment so they can write its fields and show dialogs
            // on it; their true argument asks them to show a progress dialog.
            sendRESTCommand(
                    HomePortalCommands.DEVICE_UPIC5_ITEM,
                    GlobalInfo.sToken,
                    jsonParams,
                    UPIC5ResponseListener(this, true),
                    UPIC5ErrorListener(this, true, HomePortalCommands.DEVICE_UPIC5_ITEM),
                    true,
                    null)
        }
    }

    /**
     * Sends one key press with the same device keys plus deviceIndex, the one-based tab, and
     * controlNo from the button's listener. It is reached only from key listeners, which exist
     * only after the first tab click, so deviceIndex is 1 to 5 here.
     */
    private fun doUPIC5Control(index: Int) {
        mDevice?.let {
            val jsonParams = JSONObject()
            try {
                jsonParams.put("area", it.area)
                jsonParams.put("zone", it.zone)
                jsonParams.put("device_sid", it.sid)

                // Read at send time, so pressing a key always targets the tab selected last.
                jsonParams.put("deviceIndex", mCurrentSelectedSegment)
                jsonParams.put("controlNo", index)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }

            sendRESTCommand(
                    HomePortalCommands.DEVICE_UPIC5_CONTROL,
                    GlobalInfo.sToken,
                    jsonParams,
                    UPIC5ControlResponseListener(this, true),
                    UPIC5ControlErrorListener(this, true, HomePortalCommands.DEVICE_UPIC5_CONTROL),
                    true,
                    null)
        }
    }




    /**
     * Handles the control reply by running only the shared response check; nothing in the fragment
     * changes on success.
     */
    private class UPIC5ControlResponseListener(outerclass: CommandFragment, showProgressDialog: Boolean) : VolleyResponseListener(outerclass, showProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            checkCommandResponseAndShowServerErrorToast(responseJsonObject)
        }
    }

    private class UPIC5ControlErrorListener(outerclass: CommandFragment, showProgressDialog: Boolean, commandName: String) : VolleyErrorListener(outerclass, showProgressDialog, commandName) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            // Only a timeout shows a dialog here. The test compares the error's toString text,
            // which for a Throwable is the bare class name only when it has no message, so a
            // timeout that carries a message does not match.
            if( volleyError.toString() == "com.android.volley.TimeoutError" ) {
                DialogUtils.showCommonDialog(referencedFragment.context,referencedFragment.getString(R.string.v2_mg_action_timeout ))
            }

        }
    }


    /**
     * Parses the item reply into the fragment. The type string comes from equipment_templates, or
     * else from deviceNo, so equipment_templates wins when both are present and mDeviceNo keeps
     * its old value when neither is.
     */
    private class UPIC5ResponseListener(outerclass: CommandFragment, showProgressDialog: Boolean) : VolleyResponseListener(outerclass, showProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            if( checkCommandResponseAndShowServerErrorToast(responseJsonObject) ) {
                val data = responseJsonObject.getJSONObject("data")
                if( data != null ) {
                    // The cast holds because this listener is created only by doGetUPIC5Info on a
                    // UPICDetailFragment.
                    val _fragment = referencedFragment as UPICDetailFragment
                    try {
                        if ( data.has("equipment_templates") ) {
                            _fragment.mDeviceNo = data.getString("equipment_templates") ?: ""
                        } else if ( data.has("deviceNo") ) {
                            _fragment.mDeviceNo = data.getString("deviceNo") ?: ""
                        }

                        // getJSONArray throws when customizeName is absent. The catch below then
                        // logs it and the tabs are not built, even though mDeviceNo has already
                        // been set.
                        val customizeNameArray = data.getJSONArray("customizeName")
                        // Clearing first keeps a repeated reply from appending a second set of
                        // names.
                        _fragment.mDeviceNames.clear()
                        customizeNameArray?.let {
                            for (i in 0 until it.length()) {
                                // A non-string entry throws a ClassCastException, which the catch
                                // below logs, leaving the names read so far.
                                val str = customizeNameArray.get(i) as String
                                _fragment.mDeviceNames.add(str)
                            }
                        }

                        if( _fragment.mDevice != null ) {
                            // Five letters are needed because there are five tabs and each reads
                            // its own position, e.g. "ABCD" builds nothing, while "ABCDEA" builds
                            // tabs from the first five letters.
                            if (_fragment.mDeviceNo.length >= 5) {
                                _fragment.updateApplianceTypeSegments()
                            }
                        }
                    } catch (e: Exception) {
                        Helper.logExecptionStackTrace(e)
                    }
                }

            }
        }
    }

    /**
     * Same timeout-only handling as the control error listener, for the item request; after any
     * failed load the tabs and keys stay unbound.
     */
    private class UPIC5ErrorListener(outerclass: CommandFragment, showProgressDialog: Boolean, commandName: String) : VolleyErrorListener(outerclass, showProgressDialog, commandName) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            if( volleyError.toString() == "com.android.volley.TimeoutError" ) {
                DialogUtils.showCommonDialog(referencedFragment.context,referencedFragment.getString(R.string.v2_mg_action_timeout ))
            }
        }
    }

}
