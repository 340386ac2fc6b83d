/*
 * Shows a color control screen for one device, looked up by the ID passed to newInstance, with a
 * selector bar that switches among a free color picker, a whites picker and nine preset buttons.
 * Each pick paints a preview drawable, records mLastColor (and, for the whites picker and presets
 * 8 and 9, an RGB triple) and brightens the apply button. Apply turns the pick into either a
 * temperature or a hue and saturation on a 0..254 scale, sends a PANEL_DEVICE_CONTROL command and
 * writes the same values into the local Device. Updates from DevicesCenter, and from the websocket
 * receiver while the fragment is resumed, repaint the preview from the device's stored hue,
 * saturation and dim level and choose between the detail block and the power-off block. mLastColor
 * is the shared state: 0 means nothing is picked yet, and every tab switch resets it to 0.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView

import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.ErrorHandler
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import com.skydoves.colorpickerview.listeners.ColorListener
import com.skydoves.colorpickerview.preference.ColorPickerPreferenceManager

import org.json.JSONException
import org.json.JSONObject

class HueDetailFragment : PollingCommandFragment() {

    private lateinit var mColorPickerBlock: View
    private lateinit var mColorPickerView: ColorPickerView
    private var mColorTextview: TextView? = null

    private lateinit var mWhitesPickerBlock: View
    private lateinit var mWhitesPickerView: ColorPickerView
    private var mWhitesTextview: TextView? = null

    private lateinit var mApplyButton: Button
    private var mActualColor: View? = null
    private lateinit var mActualColorBlock: View
    private lateinit var mColorPresetBlock: View
    private var mPresetTextview: TextView? = null
    private lateinit var mDeviceDetailBlock: View

    private lateinit var mPowerOffBlock: View

    private lateinit var mPresetColor1: Button
    private lateinit var mPresetColor2: Button
    private lateinit var mPresetColor3: Button
    private lateinit var mPresetColor4: Button
    private lateinit var mPresetColor5: Button
    private lateinit var mPresetColor6: Button
    private lateinit var mPresetColor7: Button
    private lateinit var mPresetColor8: Button
    private lateinit var mPresetColor9: Button

    private var currentColorDrawable: GradientDrawable? = null
    private lateinit var mSelectBarBlock: ViewGroup
    /**
     * Written by the picker listeners with the picker's selected point.
     */
    private var mLastPoint: Point? = null
    /**
     * The selector bar entry now chosen; it is compared by identity in updateColorPicker and
     * changeSetting to decide which block is shown and which kind of command is sent.
     */
    private var mCurrentSelected: TextView? = null
    private var mSelectorColor: GradientDrawable? = null
    private var mFirstTouch: Boolean = false
    /**
     * The color the user last picked; 0 means nothing is picked, which keeps the apply button
     * dimmed and makes its click do nothing.
     */
    private var mLastColor: Int = 0

    private var mDevice: Device? = null
    private var mDeviceID: String? = null

    /*Sending values of user's action*/
    private var mParams: HashMap<String, Any>? = null
    /**
     * RGB parts of the last pick, filled only by the whites picker and presets 8 and 9;
     * changeSetting reads it only on the temperature path.
     */
    private var mLastColorRGB: IntArray = IntArray(3)


    companion object {

        // Stores the ID under "device_id", the same key onCreateView reads back.
        fun newInstance(deviceID: String): HueDetailFragment {
            val fragment = HueDetailFragment()
            val bundle = Bundle()
            bundle.putString("device_id", deviceID)
            fragment.arguments = bundle
            return fragment
        }

        val mGRADIENT_COLORS = intArrayOf(
                Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
                Color.MAGENTA, Color.RED)

    }

    private fun updateActualColor() {
    }

    /**
     * function for user's preference color list button click
     */
    private val presetColorBtnListener = View.OnClickListener { v ->
        when (v.id) {
            // Each branch marks its button as the only selected preset, paints the preview and
            // records the color; the preview drawable must already be set up by onCreateView.
            R.id.color_preset_1 -> {
                updatePresetColorChecked(mPresetColor1)
                currentColorDrawable!!.setColor(Color.parseColor("#d900ff"))
                mLastColor = Color.parseColor("#d900ff")
            }
            R.id.color_preset_2 -> {
                updatePresetColorChecked(mPresetColor2)
                currentColorDrawable!!.setColor(Color.parseColor("#ff0080"))
                mLastColor = Color.parseColor("#ff0080")
            }

            R.id.color_preset_3 -> {
                updatePresetColorChecked(mPresetColor3)
                currentColorDrawable!!.setColor(Color.parseColor("#ff6a00"))
                mLastColor = Color.parseColor("#ff6a00")
            }
            R.id.color_preset_4 -> {
                updatePresetColorChecked(mPresetColor4)
                currentColorDrawable!!.setColor(Color.parseColor("#fff700"))
                mLastColor = Color.parseColor("#fff700")
            }
            R.id.color_preset_5 -> {
                updatePresetColorChecked(mPresetColor5)
                currentColorDrawable!!.setColor(Color.parseColor("#26ff00"))
                mLastColor = Color.parseColor("#26ff00")
            }
            R.id.color_preset_6 -> {
                updatePresetColorChecked(mPresetColor6)
                currentColorDrawable!!.setColor(Color.parseColor("#0d00ff"))
                mLastColor = Color.parseColor("#0d00ff")
            }
            R.id.color_preset_7 -> {
                updatePresetColorChecked(mPresetColor7)
                currentColorDrawable!!.setColor(Color.parseColor("#00f7ff"))
                mLastColor = Color.parseColor("#00f7ff")
            }
            R.id.color_preset_8 -> {
                updatePresetColorChecked(mPresetColor8)
                currentColorDrawable!!.setColor(Color.parseColor("#fcecdc"))
                mLastColor = Color.parseColor("#fcecdc")
                // Presets 8 and 9 also fill mLastColorRGB because changeSetting sends them as a
                // temperature, which is derived from these three parts.
                mLastColorRGB[0] = Color.red(mLastColor)
                mLastColorRGB[1] = Color.green(mLastColor)
                mLastColorRGB[2] = Color.blue(mLastColor)
            }
            R.id.color_preset_9 -> {
                updatePresetColorChecked(mPresetColor9)
                currentColorDrawable!!.setColor(Color.parseColor("#f1a253"))
                mLastColor = Color.parseColor("#f1a253")
                mLastColorRGB[0] = Color.red(mLastColor)
                mLastColorRGB[1] = Color.green(mLastColor)
                mLastColorRGB[2] = Color.blue(mLastColor)
            }
        }


        // A six-digit color parsed by Color.parseColor is fully opaque, so it is never 0 and any
        // preset click brings the apply button to full alpha.
        if (mLastColor != 0) {
            mApplyButton.background.alpha = 255
        }
    }

    


    /**
     * Clears every preset first and then selects the one matching by identity, so at most one
     * preset is selected; changeSetting checks presets 8 and 9 through this flag.
     */
    private fun updatePresetColorChecked(view: View) {
        mPresetColor1.isSelected = false
        mPresetColor2.isSelected = false
        mPresetColor3.isSelected = false
        mPresetColor4.isSelected = false
        mPresetColor5.isSelected = false
        mPresetColor6.isSelected = false
        mPresetColor7.isSelected = false
        mPresetColor8.isSelected = false
        mPresetColor9.isSelected = false

        if (view === mPresetColor1) {
            mPresetColor1.isSelected = true
        } else if (view === mPresetColor2) {
            mPresetColor2.isSelected = true
        } else if (view === mPresetColor3) {
            mPresetColor3.isSelected = true
        } else if (view === mPresetColor4) {
            mPresetColor4.isSelected = true
        } else if (view === mPresetColor5) {
            mPresetColor5.isSelected = true
        } else if (view === mPresetColor6) {
            mPresetColor6.isSelected = true
        } else if (view === mPresetColor7) {
            mPresetColor7.isSelected = true
        } else if (view === mPresetColor8) {
            mPresetColor8.isSelected = true
        } else if (view === mPresetColor9) {
            mPresetColor9.isSelected = true
        }

    }

    private fun initSelectorBar() {

        // Tabs are shown only for features the device reports as enabled; if the device is not
        // found, every tab keeps its layout visibility.
        mDevice?.let { device ->
            if (device.hueSaturation.toCheckEnable()) {
                mColorTextview!!.visibility = View.VISIBLE
                mPresetTextview!!.visibility = View.VISIBLE
            } else {
                mColorTextview!!.visibility = View.GONE
                mPresetTextview!!.visibility = View.GONE
            }

            if ( device.colorTemperature.toCheckEnable() ) {
                mWhitesTextview!!.visibility = View.VISIBLE
            } else {
                mWhitesTextview!!.visibility = View.GONE
            }
        }

        // Each tab listener selects only its own tab, records it in mCurrentSelected and rebuilds
        // the blocks, which also resets any earlier pick.
        mColorTextview!!.setOnClickListener {
            mColorTextview!!.isSelected = true
            mWhitesTextview!!.isSelected = false
            mPresetTextview!!.isSelected = false
            mCurrentSelected = mColorTextview
            updateColorPicker()
        }

        mWhitesTextview!!.setOnClickListener {
            mColorTextview!!.isSelected = false
            mWhitesTextview!!.isSelected = true
            mPresetTextview!!.isSelected = false
            mCurrentSelected = mWhitesTextview
            updateColorPicker()
        }

        mPresetTextview!!.setOnClickListener {
            mColorTextview!!.isSelected = false
            mWhitesTextview!!.isSelected = false
            mPresetTextview!!.isSelected = true
            mCurrentSelected = mPresetTextview
            updateColorPicker()
        }
    }

    /**
     * Clicks the first visible child, which runs that tab's listener from initSelectorBar; if none
     * is visible, nothing is selected and no picker block is chosen. For example, with the color
     * tab hidden, the whites tab becomes the default.
     */
    private fun setDefaultSelection(viewGroup: ViewGroup) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)

            if (child.visibility == View.VISIBLE) {
                child.performClick()
                break
            }
        }
    }

    /**
     * Shows only the block for the chosen tab and hides the current color block. Each branch
     * clears mLastColor and dims the apply button, so a pick from another tab can never be
     * applied.
     */
    private fun updateColorPicker() {

        if (mCurrentSelected === mColorTextview) {
            mColorPickerBlock.visibility = View.VISIBLE
            mColorPresetBlock.visibility = View.GONE
            mWhitesPickerBlock.visibility = View.GONE
            mActualColorBlock.visibility = View.GONE
            // Moving the selector to the center with a fully transparent selector drawable leaves
            // no visible mark, and the picker listeners ignore a selection at the center, so this
            // reset does not count as a pick.
            mColorPickerView.selectCenter()
            mColorPickerView.setSelectorDrawable(reDrawColorPickerSelector(0, 0))
            mLastColor = 0
            mApplyButton.background.alpha = 125

        } else if (mCurrentSelected === mWhitesTextview) {
            mColorPickerBlock.visibility = View.GONE
            mColorPresetBlock.visibility = View.GONE
            mWhitesPickerBlock.visibility = View.VISIBLE
            mActualColorBlock.visibility = View.GONE
            mWhitesPickerView.selectCenter()
            mWhitesPickerView.setSelectorDrawable(reDrawColorPickerSelector(0, 0))
            mLastColor = 0
            mApplyButton.background.alpha = 125
        } else if (mCurrentSelected === mPresetTextview) {
            mColorPickerBlock.visibility = View.GONE
            mColorPresetBlock.visibility = View.VISIBLE
            mWhitesPickerBlock.visibility = View.GONE
            mActualColorBlock.visibility = View.GONE
            mLastColor = 0
            mApplyButton.background.alpha = 125
        }
    }

    private fun initColorPicker() {
        // Runs on picker color changes; the center point is recomputed each time from the measured
        // size, so a width of 600 gives centerX 300.
        mColorPickerView.setColorListener(ColorListener { color, fromUser ->
            val centerX = (mColorPickerView.measuredWidth / 2)
            val centerY = (mColorPickerView.measuredHeight / 2)
            val mCenterPoint = Point(centerX, centerY)

            if (currentColorDrawable != null) {

                // A selection exactly on the center is skipped, so the reset in updateColorPicker
                // does not paint the preview or set mLastColor.
                if (mColorPickerView.getSelectedPoint() != mCenterPoint) {
                    mFirstTouch = true
                    currentColorDrawable!!.setColor(color)
                    // An opaque selector in the picked color replaces the transparent one drawn
                    // during the reset.
                    mColorPickerView.setSelectorDrawable(reDrawColorPickerSelector(color, 255))
                    mLastPoint = mColorPickerView.getSelectedPoint()
                    mLastColor = mColorPickerView.getColor()
                    if (mLastColor != 0) {
                        mApplyButton.background.alpha = 255
                    }
                }
            }
        })


        // Same flow as the color picker, except the envelope also supplies the RGB triple used
        // later for the temperature.
        mWhitesPickerView.setColorListener(ColorEnvelopeListener { envelope, fromUser ->
            val centerX = (mWhitesPickerView.measuredWidth / 2)
            val centerY = (mWhitesPickerView.measuredHeight / 2)
            val mCenterPoint = Point(centerX, centerY)

            if (currentColorDrawable != null) {

                if (mWhitesPickerView.getSelectedPoint() != mCenterPoint) {
                    mFirstTouch = true
                    currentColorDrawable!!.setColor(envelope.color)
                    mWhitesPickerView.setSelectorDrawable(reDrawColorPickerSelector(envelope.color, 255))
                    mLastPoint = mWhitesPickerView.getSelectedPoint()
                    mLastColor = mWhitesPickerView.getColor()
                    // The envelope's argb array holds alpha at index 0, so indexes 1 to 3 give
                    // red, green and blue.
                    mLastColorRGB = intArrayOf(envelope.argb[1], envelope.argb[2], envelope.argb[3])
                    if (mLastColor != 0) {
                        mApplyButton.background.alpha = 255
                    }
                }
            }
        })
    }

    /**
     * Builds a round selector scaled by screen density: at density 3 the size is 120 by 120 pixels
     * with a 6 pixel border. Alpha 0 makes it invisible, which updateColorPicker uses after a
     * reset.
     */
    private fun reDrawColorPickerSelector(color: Int, alpha: Int): GradientDrawable {

        val borderWidth = (2 * resources.displayMetrics.density)
        val circleRadius = (40 * resources.displayMetrics.density)
        val borderColor = Color.parseColor("#eeeeee")

        val colorSelector = GradientDrawable()
        colorSelector.shape = GradientDrawable.OVAL
        colorSelector.setColor(color)
        colorSelector.setSize(circleRadius.toInt(), circleRadius.toInt())
        colorSelector.setStroke(borderWidth.toInt(), borderColor)
        colorSelector.alpha = alpha

        return colorSelector
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing argument becomes an empty ID before the lookup.
        mDeviceID = arguments?.getString("device_id") ?: ""
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)

        // On each successful update the device is looked up again and the preview is repainted.
        // For example, stored hue 127 gives 127 / 254 * 360 = 180 degrees, and saturation 254
        // gives 1.0. The dim level is passed unscaled as the HSV value.
        mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
                val H = mDevice!!.statusHue.toFloat() / 254 * 360
                val S = mDevice!!.statusSaturation.toFloat() / 254
                val B = mDevice!!.statusDimLevel.toFloat()
                val color = Color.HSVToColor(floatArrayOf(H, S, B))
                currentColorDrawable!!.setColor(color)
                checkDevicePower(mDevice!!)
            }

            override fun onDataUpdatedFailed() {

            }

            override fun onDataUpdatedSuccessfulForControl() {

            }
        }
        // Registers the same listener that onResume later hands to the websocket receiver and the
        // error listener reuses.
        DevicesCenter.getInstace().requestDataUpdate(null, this ,mDevicesCenterListener!!, true)

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_hue_detail, container, false)

        mColorPickerView = view.findViewById(R.id.colorPickerView) as ColorPickerView
        mWhitesPickerView = view.findViewById(R.id.whitesPickerView) as ColorPickerView

        mColorTextview = view.findViewById(R.id.color_text_view) as TextView
        mWhitesTextview = view.findViewById(R.id.whites_text_view) as TextView
        mPresetTextview = view.findViewById(R.id.preset_text_view) as TextView
        mColorPresetBlock = view.findViewById(R.id.preset_block) as View
        mColorPickerBlock = view.findViewById(R.id.color_block) as View
        mWhitesPickerBlock = view.findViewById(R.id.whites_block) as View
        mActualColorBlock = view.findViewById(R.id.actualcolor_block) as View
        mSelectBarBlock = view.findViewById(R.id.selector_block) as ViewGroup
        mPowerOffBlock = view.findViewById(R.id.power_off_block) as View
        mDeviceDetailBlock = view.findViewById(R.id.device_detail_blcok) as View
        mApplyButton = view.findViewById(R.id.apply_button) as Button
        mActualColor = view.findViewById(R.id.light_color)

        // Starts dimmed because nothing is picked yet.
        mApplyButton.background.alpha = 125

        // Clicks while mLastColor is 0 neither animate nor send anything.
        mApplyButton.setOnClickListener { v ->
            if (mLastColor != 0) {
                val myAnim = AnimationUtils.loadAnimation(context, R.anim.apply_btn)
                v.startAnimation(myAnim)
                changeSetting()
            }
        }

        // The preview drawable is the light_color view's background, cast to GradientDrawable; the
        // picker and preset listeners paint it in place.
        currentColorDrawable = mActualColor?.background as GradientDrawable?

        initColorPicker()
        // The tab listeners must exist before setDefaultSelection clicks one, and
        // currentColorDrawable must be set before any picker callback, hence this order.
        initSelectorBar()
        initPresetColor(view)

        // Initial selected item after UI view created
        setDefaultSelection(mSelectBarBlock)

        return view
    }

    /**
     * Binds the nine preset buttons and points them all at the shared listener, which tells them
     * apart by view ID.
     */
    private fun initPresetColor(view: View) {
        mPresetColor1 = view.findViewById(R.id.color_preset_1) as Button
        mPresetColor2 = view.findViewById(R.id.color_preset_2) as Button
        mPresetColor3 = view.findViewById(R.id.color_preset_3) as Button
        mPresetColor4 = view.findViewById(R.id.color_preset_4) as Button
        mPresetColor5 = view.findViewById(R.id.color_preset_5) as Button
        mPresetColor6 = view.findViewById(R.id.color_preset_6) as Button
        mPresetColor7 = view.findViewById(R.id.color_preset_7) as Button
        mPresetColor8 = view.findViewById(R.id.color_preset_8) as Button
        mPresetColor9 = view.findViewById(R.id.color_preset_9) as Button

        // setting OnClickListener
        mPresetColor1.setOnClickListener(presetColorBtnListener)
        mPresetColor2.setOnClickListener(presetColorBtnListener)
        mPresetColor3.setOnClickListener(presetColorBtnListener)
        mPresetColor4.setOnClickListener(presetColorBtnListener)
        mPresetColor5.setOnClickListener(presetColorBtnListener)
        mPresetColor6.setOnClickListener(presetColorBtnListener)
        mPresetColor7.setOnClickListener(presetColorBtnListener)
        mPresetColor8.setOnClickListener(presetColorBtnListener)
        mPresetColor9.setOnClickListener(presetColorBtnListener)
    }

    override fun onResume() {
        super.onResume()

        // Listens for DEVICE_STATUS pushes while visible, keyed by the class name; onPause removes
        // it with the same key so only one registration exists at a time.
        WebsocketReceiver.getInstance().setOnDataChangeListener(
                "DEVICE_STATUS", this.javaClass.toString(), mDevicesCenterListener)
    }

    override fun onPause() {
        super.onPause()
        // Clears the color picker library's saved data, so the picker does not restore an old
        // position.
        ColorPickerPreferenceManager.getInstance(requireContext()).clearSavedAllData()
        WebsocketReceiver.getInstance().removeOnDataChangeListener("DEVICE_STATUS", this.javaClass.toString())
    }

    private fun changeSetting() {
        if (mDevice != null) {
            // mod is "0" whenever sXML_Version is 2; otherwise it is "1" for temperature and "2"
            // for hue and saturation.
            var mod = if (GlobalInfo.sXML_Version != 2) "1" else "0"
            // The whites tab and presets 8 and 9 take the temperature path; all other picks go
            // through hue and saturation.
            if (mCurrentSelected === mWhitesTextview || (mCurrentSelected === mPresetTextview && (mPresetColor8.isSelected || mPresetColor9.isSelected))) {
                val mLastColorTemp = UIHelper.testRGBtoTemp(mLastColorRGB[0], mLastColorRGB[1], mLastColorRGB[2])
                // Divides one million by the value from testRGBtoTemp and rounds; a value of 4000
                // gives 250.
                val mLastCtemperature = Math.round(Math.pow(10.0, 6.0) / mLastColorTemp).toInt()
                val params = HashMap<String, Any>()
                params["temperature"] = mLastCtemperature
                params["mod"] = mod
                mParams = params
                doDeviceControlRequest(mDevice!!, "1", params)

                // Simulate update device's status
                mDevice!!.setSwitchedOn()
                mDevice!!.statusCtemp = mLastCtemperature.toString()
            } else {
                val HSVvalue = FloatArray(3)
                // Hue in degrees is scaled to 0..254 and saturation from 0..1 to 0..254,
                // truncating: 180 degrees gives 127, and saturation 0.5 gives 127.
                Color.colorToHSV(mLastColor, HSVvalue)
                val mLastHue = ((HSVvalue[0] / 360) * 254).toInt()
                val mLastSaturation = ((HSVvalue[1]) * 254).toInt()

                mod = if (GlobalInfo.sXML_Version != 2) "2" else "0"

                val params = HashMap<String, Any>()
                params["saturation"] = mLastSaturation
                params["hue"] = mLastHue
                params["mod"] = mod

                mParams = params
                doDeviceControlRequest(mDevice!!, "1", params)

                // Simulate update device's status
                mDevice!!.setSwitchedOn()
                mDevice!!.statusSaturation = mLastSaturation.toString()
                mDevice!!.statusHue = mLastHue.toString()
            }
        }
    }

    /**
     * Scales and caps at 254: 768 gives 768 * 254 / 1535 = 127 after integer division, and any
     * value from 1535 upward gives 254.
     */
    private fun mapProgressToHueValue(newProgress: Int): Int {
        return Math.min(254, newProgress * 254 / 1535)
    }

    /**
     * Treats the input as tenths: 5 gives 5 / 10 * 254 = 127.
     */
    private fun mapProgressLevelToSaturationValue(newProgress: Int): Int {
        val saturation = (newProgress / 10f * 254).toInt()
        LogUtils.d("climax.4secure", "map progressLevel from " + newProgress + " to Saturation " + saturation)
        return saturation
    }

    /**
     * Sends the device's area, zone, sid, type and request value, then the extra params; an extra
     * key equal to a base key replaces it, because JSONObject.put overwrites. Area and zone must
     * parse as integers, since only JSONException is caught here.
     */
    private fun doDeviceControlRequest(device: Device, requestValue: String, moreParams: HashMap<String, Any>?) {
        val requestParams = JSONObject()
        try {
            requestParams.put("area", device.area.toInt())
            requestParams.put("zone", device.zone.toInt())
            requestParams.put("device_sid", device.sid)
            requestParams.put("device_type", device.type)
            requestParams.put("request_value", requestValue)
            if (moreParams != null) { // add more params
                for (key in moreParams.keys) {
                    requestParams.put(key, moreParams[key])
                }
            }
        } catch (e: JSONException) {
            LogUtils.d("climax.4secure", e.message!!)
        }

        // Both listeners are built with true for showing a progress dialog, tied to this fragment.
        sendRESTCommand(HomePortalCommands.PANEL_DEVICE_CONTROL, GlobalInfo.sToken, requestParams,
                PANEL_DEVICE_CONTROLResponseListener(this, true), PANEL_DEVICE_CONTROLErrorListener(this, true, HomePortalCommands.PANEL_DEVICE_CONTROL), true, null)
    }


    private class PANEL_DEVICE_CONTROLResponseListener(thisFragment: CommandFragment, showProgressDialog: Boolean) : VolleyResponseListener(thisFragment, showProgressDialog) {
        /**
         * Only checks the response and shows a server error toast; the device values written in
         * changeSetting stay as they are.
         */
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            checkCommandResponseAndShowServerErrorToast(responseJsonObject)
        }
    }


    private class PANEL_DEVICE_CONTROLErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean, commandName: String) : VolleyErrorListener(outerclass, mShowProgressDialog, commandName) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            // The referenced fragment is cast back to this class to reach its device ID and data
            // listener.
            val outerclass = referencedFragment as HueDetailFragment
            val jsonObject = JSONObject()
            try {
                jsonObject.put("deviceId", outerclass.mDeviceID)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }

            // Requests a data update for this one device through the same listener as
            // onCreateView, so the screen is repainted from the data it receives rather than from
            // the values written before the command.
            DevicesCenter.getInstace().requestDataUpdate(jsonObject, referencedFragment, outerclass.mDevicesCenterListener!!, false)

            val errResponse = ErrorHandler.getErrorResponse(volleyError)

            // A timeout dialog is shown for a Volley timeout or for panel code "14"; other errors
            // only trigger the data update.
            if (volleyError is TimeoutError || errResponse?.panelCode == "14") {

                DialogUtils.showCommonDialog(outerclass.context, outerclass.getString(R.string.v2_mg_action_timeout))
            }
        }
    }

    /**
     * Shows the detail block while the device is on and the power-off block otherwise; it is
     * called after each successful data update.
     */
    private fun checkDevicePower(device: Device) {
        if ( device.isSwitchedOn ) {
            mDeviceDetailBlock.visibility = View.VISIBLE
            mPowerOffBlock.visibility = View.GONE
        } else {
            mDeviceDetailBlock.visibility = View.GONE
            mPowerOffBlock.visibility = View.VISIBLE
        }
    }
}
