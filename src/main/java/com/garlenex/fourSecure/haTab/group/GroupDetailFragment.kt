/*
 * Shows one device group: a list of its member devices and, above it, a control panel chosen by
 * the group's type (dimmer, hue, shutter, radiator or thermostat; a switch group gets no
 * controls). Each control change is written at once into a TagGroup record, stored through
 * TagGroupsDatabaseHandler under the MAC, user and group id. When the view is created, the panel
 * is rebuilt from that record. The apply button reads the current controls, builds a JSON body for
 * the group type and sends it as a REST command. onCreate must restore mGroup before onCreateView
 * runs, and inside onCreateView initTagData must run before adjustGroupControlVisibility, which
 * reads the record; the member list is refreshed by a data-center listener that is registered in
 * onResume and removed in onPause.
 */
package com.garlenex.fourSecure.haTab.group

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Point
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.Shape
import android.os.Bundle
import android.os.Environment
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyClient
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.haTab.device.deviceDetail.HueDetailFragment
import com.garlenex.fourSecure.haTab.group.TagGroupDB.TagGroup
import com.garlenex.fourSecure.haTab.group.TagGroupDB.TagGroupsDatabaseHandler
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.showTextOrGone
import com.garlenex.fourSecure.helpers.device.SetPoint
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Group
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.devices.hue.ColorMode
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.ui.GroupSetPointSpinnerAdapter
import com.garlenex.fourSecure.ui.SetPointMode
import com.garlenex.fourSecure.ui.adapter.PopupAdapter
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import com.skydoves.colorpickerview.listeners.ColorListener

import java.lang.ref.WeakReference

import kotlin.math.pow

import org.json.JSONException
import org.json.JSONObject

/**
 * mGroup is usable only after onCreate, and the lateinit views only after onCreateView, so every
 * handler and lifecycle method below assumes both have run.
 */
class GroupDetailFragment:PollingCommandFragment() {
    /**
     * Read back from the arguments in onCreate. Its mId keys the tag record, the device lookup and
     * every REST body, and its mType decides which controls and which endpoint are used.
     */
    private lateinit var mGroup: Group

    private lateinit var mRecyclerView: RecyclerView
    /**
     * Created near the end of onCreateView. onResume and the data-center listener dereference it
     * with !!, so they depend on onCreateView having completed first.
     */
    private var mAdapter: ListAdapter? = null
    private lateinit var mListEmptyView: TextView
    private lateinit var mAddDeviceImageView: View
    private lateinit var mDeleteDeviceImageView: View

    /**
     * Spinner adapters whose getItemPosition maps a stored temperature back to a list position, so
     * a saved setpoint can be shown as the spinner selection again.
     */
    private lateinit var mRadiatorHeatAdapter: GroupSetPointSpinnerAdapter
    private lateinit var mThermoHeatAdapter: GroupSetPointSpinnerAdapter
    private lateinit var mThermoCoolAdapter: GroupSetPointSpinnerAdapter

    private lateinit var mGlobalControlBlock: View
    private lateinit var mBrightnessBlock: View
    private lateinit var mHueBrightBlock:View
    private lateinit var mBrightnessSeek: SeekBar
    private lateinit var mHueBrightSeek: SeekBar

    private lateinit var mHueSeek: SeekBar
    private lateinit var mSaturationSeek: SeekBar
    private lateinit var mSaturationTextView: TextView
    private lateinit var mLevelSeek: SeekBar
    private lateinit var mBrightnessTextView: TextView
    private lateinit var mHueBrightTextView: TextView
    private lateinit var mLevelTextView: TextView
    private lateinit var mApplyBtn: Button
    private lateinit var mApplyBtnBlock: View
    private lateinit var mHueBlock: View
    private lateinit var mLevelBlock: View
    private lateinit var mRadiatorBlock: View
    private lateinit var mThermoModeBlock: View
    private lateinit var mThermoCoolBlock: View
    private lateinit var mThermoHeatBlock: View
    private lateinit var mRadiatorHeatSpinner: Spinner
    private lateinit var mThermoModeSpinner: Spinner
    private lateinit var mThermoCoolSpinner: Spinner
    private lateinit var mThermoHeatSpinner: Spinner
    /**
     * Holds the ThermoMode display strings in enum order, so an item's position equals the ordinal
     * of its mode and getPosition(name) finds it again.
     */
    private lateinit var mThermoModeAdapter: PopupAdapter<String>

    private var mColorTextview: TextView? = null
    private var mWhitesTextview: TextView? = null
    private var mPresetTextview: TextView? = null

    private lateinit var mColorPresetBlock: View
    private lateinit var mSelectBarBlock:View
    private lateinit var mColorPickerBlock: View
    private lateinit var mWhitesPickerBlock: View

    private lateinit var mActualColorBlock: View

    private lateinit var mColorPickerView: ColorPickerView
    private lateinit var mWhitesPickerView: ColorPickerView

    /**
     * Holds whichever of the three selector tabs (color, whites, preset) is active. saveHueData,
     * the apply handler and updateColorPicker compare it by identity against the tab views.
     */
    private var mCurrentSelected: TextView? = null
    private lateinit var mPresetColor1: Button
    private lateinit var mPresetColor2: Button
    private lateinit var mPresetColor3: Button
    private lateinit var mPresetColor4: Button
    private lateinit var mPresetColor5: Button
    private lateinit var mPresetColor6: Button
    private lateinit var mPresetColor7: Button
    private lateinit var mPresetColor8: Button
    private lateinit var mPresetColor9: Button
    private var mActualColor: ImageView? = null

    /**
     * Record the last non-zero positions of the two brightness bars, taken when the user lets go;
     * showInvalidRequesDialog moves a bar back to these after the user drags it to zero.
     */
    private var mBrightnessSeekLastPos  = 0
    private var mHueBrightnessLastPos = 0

    private var mLastPoint: Point? = null
    /**
     * 0 means that no color has been chosen. A color from a picker or preset has its alpha bits
     * set (opaque black is 0xFF000000), so it is never 0; only the resets in updateColorPicker
     * bring the value back to 0.
     */
    private var mLastColor        = 0x00
    /**
     * Red, green and blue in 0..255. Only the whites picker and presets 8 and 9 fill it, and the
     * color-temperature estimate in saveHueData and in the apply handler reads it.
     */
    private var mLastColorRGB     = IntArray(3)
    private var mFirstTouch       = false

    /**
     * Background of the swatch view, repainted with each chosen color. It is null when the swatch
     * view is absent, and the picker listeners then do nothing.
     */
    private var currentColorDrawable: GradientDrawable? = null
    /**
     * Evaluated once when the fragment object is constructed, so a later change of
     * GlobalInfo.STempertureFormat does not reach this instance.
     */
    private val mIsTemperatureF:Boolean = (GlobalInfo.STempertureFormat == "F")

    /**
     * Persistent control state for this group. It is null until initTagData runs; each control
     * change edits it and then calls mTagDB.updateTag to store it.
     */
    internal var mTagData: TagGroup? = null
    internal lateinit var mTagDB:TagGroupsDatabaseHandler
    /**
     * Numeric thermostat mode used by the apply handler. Only the mode spinner's listener sets it,
     * and it starts at 0, which equals THERMOSTAT_MODE_AUTO.
     */
    internal var mThermoCurMode = 0

    companion object {
        /**
         * These are the ThermoMode.mode values and what is stored as thermostat_mode. The apply
         * handler does not send them; it writes its own mode strings for each case.
         */
        val THERMOSTAT_MODE_AUTO = 0
        val THERMOSTAT_MODE_COOL = 1
        val THERMOSTAT_MODE_HEAT = 2
        val THERMOSTAT_MODE_AWAY = 3

        /**
         * The group travels in the arguments bundle so it is still there when the fragment is
         * re-created. onCreate reads it back.
         */
        fun newInstance(group: Group): GroupDetailFragment {
            val df = GroupDetailFragment()
            val args = Bundle()
            args.putSerializable("group", group)
            df.arguments = args
            return df
        }
    }


    /**
     * Each preset updates the checked state, the swatch color and mLastColor. Presets 8 and 9 also
     * fill mLastColorRGB, because saveHueData and the apply handler treat those two as
     * color-temperature choices and estimate a temperature from RGB. The other seven are stored as
     * hue and saturation.
     */
    private val presetColorBtnListener = View.OnClickListener { v ->
        when (v.id) {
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
                // mLastColor is opaque here, so Color.red, green and blue give the three 0..255
                // channels that UIHelper.testRGBtoTemp later reads.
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
            else -> {
            }
        }
        // An id outside the nine presets leaves mLastColor unchanged. In that case apply is
        // enabled only if an earlier choice already set a color.
        if (mLastColor != 0x00) {
            mApplyBtn.alpha = 1.0f
            mApplyBtn.isEnabled = true
        }
        // The tag record is saved on every preset click, so the choice survives even if apply is
        // never pressed.
        saveHueData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast fails if the arguments lack "group". newInstance always puts it there.
        mGroup = requireArguments().getSerializable("group") as Group
    }

    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {

        val view: View = inflater.inflate(R.layout.fragment_group_detail, parent, false)


        // Created before initTagData and before any listener that writes through it.
        mTagDB = TagGroupsDatabaseHandler(context)

        // empty view
        val listEmptyView = view.findViewById(R.id.list_empty) as TextView
        listEmptyView.setText(R.string.v2_mg_no_device_found)
        mListEmptyView = listEmptyView

        mAddDeviceImageView = view.findViewById(R.id.add_image_view)
        // Both buttons open a separate activity. The member list is refreshed on return because
        // onResume requests a new data update.
        mAddDeviceImageView.setOnClickListener {addDevice()}

        mDeleteDeviceImageView = view.findViewById(R.id.delete_image_view)
        mDeleteDeviceImageView.setOnClickListener { deleteDevice() }

        mGlobalControlBlock = view.findViewById(R.id.group_control)
        mBrightnessBlock = view.findViewById(R.id.brightness_block)
        mHueBrightBlock = view.findViewById(R.id.hue_bright_block)
        mHueBlock = view.findViewById(R.id.hue_block)
        mLevelBlock = view.findViewById(R.id.level_block)
        mRadiatorBlock = view.findViewById(R.id.radiator_heat_setpoint_block)
        mThermoModeBlock = view.findViewById(R.id.thermo_mode_block)
        mThermoCoolBlock = view.findViewById(R.id.thermo_cool_setpoint_block)
        mThermoHeatBlock = view.findViewById(R.id.thermo_heat_setpoint_block)
        mApplyBtnBlock = view.findViewById(R.id.apply_block)

        mBrightnessSeek = view.findViewById<SeekBar>(R.id.brightness_seekBar)
        mColorPickerView = view.findViewById(R.id.colorPickerView)
        mWhitesPickerView = view.findViewById(R.id.whitesPickerView)
        mColorTextview = view.findViewById(R.id.color_text_view)
        mWhitesTextview = view.findViewById(R.id.whites_text_view)
        mPresetTextview = view.findViewById(R.id.preset_text_view)
        mColorPresetBlock = view.findViewById(R.id.preset_block)
        mColorPickerBlock = view.findViewById(R.id.color_block)
        mWhitesPickerBlock = view.findViewById(R.id.whites_block)
        mActualColorBlock = view.findViewById(R.id.actualcolor_block)
        mSelectBarBlock = view.findViewById(R.id.selector_block)

        mActualColor = view.findViewById(R.id.light_color)

        mBrightnessSeek = view.findViewById(R.id.brightness_seekBar)
        // For each change, the label shows progress times ten (progress 7 gives "70%"), and the
        // raw progress, not the percent, is stored in mTagData.dimmer and saved. A zero disables
        // the bar and opens the dialog, whose confirm sets the last non-zero position. That
        // setting fires this listener again and overwrites the stored 0. The listener reads
        // mBrightnessTextView and mTagData, which are set later in onCreateView, so no progress
        // change may happen before then.
        mBrightnessSeek.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if(progress == 0){
                    seekBar.isEnabled = false
                    showInvalidRequesDialog()
                }
                mBrightnessTextView.text = "${progress * 10}%"
                mTagData!!.dimmer = progress.toString()

                mTagDB.updateTag(mTagData!!)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Only non-zero positions are recorded, so the restore after the zero dialog can never
            // return the bar to 0.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if(seekBar.progress != 0) {
                    mBrightnessSeekLastPos = seekBar.progress
                }
            }
        })

        mHueBrightSeek = view.findViewById(R.id.hue_bright_seekBar)
        // Works like the brightness listener above but for hue groups: it stores into hue_bright
        // and uses mHueBrightnessLastPos for the restore.
        mHueBrightSeek.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if(progress == 0){
                    seekBar.isEnabled = false
                    showInvalidRequesDialog()
                }
                mHueBrightTextView.text = "${progress * 10}%"
                mTagData!!.hue_bright = progress.toString()

                mTagDB.updateTag(mTagData!!)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if(seekBar.progress != 0) {
                    mHueBrightnessLastPos = seekBar.progress
                }
            }
        })

        mLevelSeek = view.findViewById(R.id.level_seekBar)
        // The swatch's background must be a GradientDrawable for this cast to succeed. When
        // mActualColor is absent the result is null and the picker listeners return early.
        currentColorDrawable =
            mActualColor?.background as GradientDrawable?
        mColorTextview!!.isSelected = true
        mCurrentSelected = mColorTextview
        initPresetColor(view)

        // Both need the tab text views, the picker views and the preset buttons, which are all
        // looked up above.
        initColorPicker()
        initSelectorBar()

        mLevelSeek = view.findViewById(R.id.level_seekBar)
        // The shutter level allows 0 and has no restore dialog. The label shows progress times
        // ten, and the raw progress is stored in mTagData.shutter.
        mLevelSeek.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mLevelTextView.text = "${progress * 10}%"
                mTagData!!.shutter = progress.toString()
                mTagDB.updateTag(mTagData!!)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
        // The spinners and their adapters must exist before adjustGroupControlVisibility, which
        // selects restored positions in them.
        initRadiatorSpinner(view)
        initThermoSpinner(view)

        // These labels are assigned after the seek listeners are attached but before
        // adjustGroupControlVisibility sets any progress, so the listeners find them set.
        mBrightnessTextView= view.findViewById(R.id.brightness_value)
        mHueBrightTextView= view.findViewById(R.id.hue_bright_value)
        mLevelTextView = view.findViewById(R.id.level_value)

        mApplyBtn = view.findViewById(R.id.apply_button)
        // Builds the body and endpoint from the group type. Each body carries tagGroup_id and
        // switch "1", and each level is progress times ten, so shutter progress 7 sends "70". A
        // JSONException is logged and the request is still sent. The apply block is shown only for
        // the five types handled here.
        mApplyBtn.setOnClickListener {
            var data = ""
            val mGroupId = this.mGroup.mId
            var body = JSONObject()
            when(this.mGroup.mType) {
                "dimmer"     ->  {
                    try{
                        body.put("tagGroup_id", mGroupId)
                        body.put("switch", "1")
                        body.put("level", (mBrightnessSeek.progress * 10).toString())
                    }catch (e: JSONException) {
                        Helper.logExecptionStackTrace(e)
                    }
                    data = HomePortalCommands.GROUP_GROUP_DIMMER_POST
                }
                "hue"     ->  {
                    var mClrTemp = 0
                    // Takes the color-temperature path for the whites tab, for presets 8 or 9, or
                    // when no color is chosen. The temperature estimated from RGB is turned into a
                    // reciprocal scaled by 1,000,000 and rounded: 2700 gives 370.37, which rounds
                    // to 370.
                    if(mCurrentSelected == mWhitesTextview || mPresetColor8.isSelected || mPresetColor9.isSelected || mLastColor == 0)
                    {
                        var kelvin = UIHelper.testRGBtoTemp(mLastColorRGB[0],mLastColorRGB[1],mLastColorRGB[2])
                        mClrTemp = Math.round(10.0.pow(6.0) / kelvin).toInt()
                        if(mLastColor == 0 )
                        {
                            // With no color chosen, mLastColorRGB may be stale, so the fixed 370
                            // replaces the estimate. This equals the 2700 default that saveHueData
                            // stores in the same case.
                            mClrTemp = 370
                        }
                        try{
                            body.put("tagGroup_id", mGroupId)
                            body.put("switch", "1")
                            body.put("level", (mHueBrightSeek.progress * 10).toString())
                            body.put("ctemp", mClrTemp)
                        }catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                    }
                    else{
                        // Sends the hue and saturation that saveHueData already stored on the
                        // 0..254 scale. They are not recomputed from mLastColor here.
                        try{
                            body.put("tagGroup_id", mGroupId)
                            body.put("switch", "1")
                            body.put("level", (mHueBrightSeek.progress * 10).toString())
                            body.put("saturation", mTagData!!.hue_sat)
                            body.put("hue", mTagData!!.hue_hue)
                        }catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                    }
                    data = HomePortalCommands.GROUP_GROUP_HUE_POST
                }
                "shutter" ->  {
                    try{
                        body.put("tagGroup_id", mGroupId)
                        body.put("switch", "1")
                        body.put("level", (mLevelSeek.progress * 10).toString())
                    }catch (e: JSONException) {
                        Helper.logExecptionStackTrace(e)
                    }
                    data = HomePortalCommands.GROUP_GROUP_SHUTTER_POST
                }
                "radiator"    ->  {
                    try{
                        body.put("tagGroup_id", mGroupId)
                        body.put("switch", "1")
                        // The selected spinner item is an Int temperature. When the app shows
                        // Fahrenheit it is passed through
                        // ThermostatController.mapRadiatorValuetoCelsius before being sent as the
                        // heat value.
                        val radiatorTemp = mRadiatorHeatSpinner.selectedItem as Int
                        body.put("heat",
                                 (if (mIsTemperatureF) {
                                     ThermostatController.mapRadiatorValuetoCelsius(radiatorTemp)
                                 } else radiatorTemp).toString())
                    }
                    catch (e: JSONException) {
                        Helper.logExecptionStackTrace(e)
                    }
                    data = HomePortalCommands.GROUP_GROUP_RADIATOR_POST
                }
                "thermostat"  ->  {
                    try{
                        body.put("tagGroup_id", mGroupId)
                        body.put("switch", "1")
                        // Auto and away send both setpoints, cool sends only cool, and heat sends
                        // only heat. Each case writes its own mode string, and every temperature
                        // goes through mapRadiatorValuetoCelsius when the app uses Fahrenheit. If
                        // mThermoCurMode matches none of the four cases, only the id and switch
                        // are sent.
                        if(mThermoCurMode == THERMOSTAT_MODE_AUTO)
                        {
                            var coolTemp = mThermoCoolSpinner.selectedItem as Int
                            var heatTemp = mThermoHeatSpinner.selectedItem as Int
                            if (mIsTemperatureF) {
                                coolTemp = ThermostatController.mapRadiatorValuetoCelsius(coolTemp)
                                heatTemp = ThermostatController.mapRadiatorValuetoCelsius(heatTemp)
                            }
                            // The cool and heat spinners show the values that updateSetpointUi
                            // restored, adjusted by checkSetpointTempOffset, so the pair sent here
                            // already keeps the required gap.
                            body.put("mode", "1")
                            body.put("cool", coolTemp.toString())
                            body.put("heat", heatTemp.toString())
                        }
                        else if(mThermoCurMode == THERMOSTAT_MODE_COOL)
                        {
                            var coolTemp = mThermoCoolSpinner.selectedItem as Int
                            if (mIsTemperatureF) {
                                coolTemp = ThermostatController.mapRadiatorValuetoCelsius(coolTemp)
                            }
                            body.put("mode", "3")
                            body.put("cool", coolTemp.toString())
                        }
                        else if(mThermoCurMode == THERMOSTAT_MODE_HEAT)
                        {
                            var heatTemp = mThermoHeatSpinner.selectedItem as Int
                            if (mIsTemperatureF) {
                                heatTemp = ThermostatController.mapRadiatorValuetoCelsius(heatTemp)
                            }
                            body.put("mode", "4")
                            body.put("heat", heatTemp.toString())
                        }
                        else if(mThermoCurMode == THERMOSTAT_MODE_AWAY)
                        {
                            var coolTemp = mThermoCoolSpinner.selectedItem as Int
                            var heatTemp = mThermoHeatSpinner.selectedItem as Int
                            if (mIsTemperatureF) {
                                coolTemp = ThermostatController.mapRadiatorValuetoCelsius(coolTemp)
                                heatTemp = ThermostatController.mapRadiatorValuetoCelsius(heatTemp)
                            }
                            body.put("mode", "240")
                            body.put("cool", coolTemp.toString())
                            body.put("heat", heatTemp.toString())
                        }
                    }
                    catch(e: JSONException) {
                        Helper.logExecptionStackTrace(e)
                    }
                    data = HomePortalCommands.GROUP_GROUP_THERMOSTAT_POST
                }
            }
            // Clears the command-sent dialog only while the fragment is still attached, because
            // the response may arrive after the fragment has left the screen.
            val responseListener = object : VolleyResponseListener(this@GroupDetailFragment) {
                override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                    if (this@GroupDetailFragment.isAdded) {
                        this@GroupDetailFragment.clearCommandSentDialog()
                    }
                }
            }
            // The error listener is built with this command and false, and its onErrorExecute adds
            // no handling of its own.
            val errorCommand = HomePortalCommands.GROUP_GROUP_DATA_DELETE
            sendRESTCommand(
                data,
                GlobalInfo.SToken,
                body,
                responseListener,
                object : VolleyErrorListener(this@GroupDetailFragment, false, errorCommand) { override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {} },
                true,
                null
            )
        }

        // Must come before adjustGroupControlVisibility, which parses the stored values with
        // toInt.
        initTagData()
        adjustGroupControlVisibility(this.mGroup.mType)

        // After each successful update, it re-checks the empty state, fetches the group's devices
        // again, swaps them into the adapter and redraws the list. Failures and control-only
        // updates change nothing.
        mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessfulForControl() {}

            override fun onDataUpdatedSuccessful() {
                checkEmptyList()

                val devicesCenter = DevicesCenter.getInstace()
                val devices = devicesCenter.getDevicesByGroupID(mGroup.mId)
                this@GroupDetailFragment.mAdapter!!.setDevices(devices!!)
                this@GroupDetailFragment.mAdapter!!.notifyDataSetChanged()
            }

            override fun onDataUpdatedFailed() {}
        }

        // The first list comes straight from DevicesCenter. It is refreshed later only through the
        // listener above.
        val groupType = mGroup.mType
        val devicesCenter = DevicesCenter.getInstace()
        val devices = devicesCenter.getDevicesByGroupID(mGroup.mId)
        mAdapter = ListAdapter(groupType, devices)


        mRecyclerView = view.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = mAdapter

        return view
    }

    /**
     * Hides every block first so that only the blocks of the current type remain. "switch" and any
     * unknown type end with everything hidden, apply included. Stored values are parsed with
     * toInt, so a non-numeric value in the record throws.
     */
    private fun adjustGroupControlVisibility(groupType: String)
    {
        mGlobalControlBlock.visibility = View.GONE
        mBrightnessBlock.visibility = View.GONE
        mHueBrightBlock.visibility = View.GONE
        mSelectBarBlock.visibility = View.GONE
        mHueBlock.visibility = View.GONE
        mLevelBlock.visibility = View.GONE
        mRadiatorBlock.visibility = View.GONE
        mThermoModeBlock.visibility = View.GONE
        mThermoCoolBlock.visibility = View.GONE
        mThermoHeatBlock.visibility = View.GONE
        mApplyBtnBlock.visibility = View.GONE
        when (groupType) {
            "switch"      ->  {
            }
            "dimmer" ->  {
                mGlobalControlBlock.visibility = View.VISIBLE
                mBrightnessBlock.visibility = View.VISIBLE
                // Setting the progress from the record also syncs mBrightnessSeekLastPos, so a
                // later drag to zero restores the saved level rather than 0.
                mBrightnessSeek.progress  = mTagData!!.dimmer.toInt()
                mBrightnessSeekLastPos = mBrightnessSeek.progress
                mApplyBtnBlock.visibility = View.VISIBLE
            }
            "hue" ->  {
                mSelectBarBlock.visibility = View.VISIBLE
                mGlobalControlBlock.visibility = View.VISIBLE
                mHueBrightBlock.visibility = View.VISIBLE
                mHueBlock.visibility = View.VISIBLE
                // The label is set here as well, because onProgressChanged writes it only when the
                // progress actually changes.
                mHueBrightSeek.progress  = mTagData!!.hue_bright.toInt()
                mHueBrightTextView.text = "${mHueBrightSeek.progress * 10}%"
                mHueBrightnessLastPos = mHueBrightSeek.progress
                mApplyBtnBlock.visibility = View.VISIBLE
            }
            "shutter"    ->  {
                mGlobalControlBlock.visibility = View.VISIBLE
                mLevelBlock.visibility = View.VISIBLE
                // Restores the stored shutter level. The listener then updates the label if the
                // value differs from the bar's current position.
                mLevelSeek.progress  = mTagData!!.shutter.toInt()
                mApplyBtnBlock.visibility = View.VISIBLE
            }
            "radiator"   ->   {
                mGlobalControlBlock.visibility = View.VISIBLE
                mRadiatorBlock.visibility = View.VISIBLE
                mApplyBtnBlock.visibility = View.VISIBLE
                // Maps the stored temperature to its index in the unit-dependent list and selects
                // it.
                val savedTemp = mTagData!!.radiator.toInt()
                val index = mRadiatorHeatAdapter.getItemPosition(savedTemp)
                mRadiatorHeatSpinner.setSelection(index)

            }
            "thermostat" ->   {
                mGlobalControlBlock.visibility = View.VISIBLE
                mThermoModeBlock.visibility = View.VISIBLE
                mThermoCoolBlock.visibility = View.VISIBLE
                mThermoHeatBlock.visibility = View.VISIBLE
                mApplyBtnBlock.visibility = View.VISIBLE

                // The mode spinner is restored first, because updateSetpointUi reads the mode from
                // the spinner's selected item.
                updateCurrentMode()
                updateSetpointUi()
            }
        }
    }
    /**
     * All nine buttons share one listener, which dispatches on the view id.
     */
    private fun initPresetColor(view: View?) {
        mPresetColor1 = view!!.findViewById(R.id.color_preset_1)
        mPresetColor2 = view.findViewById(R.id.color_preset_2)
        mPresetColor3 = view.findViewById(R.id.color_preset_3)
        mPresetColor4 = view.findViewById(R.id.color_preset_4)
        mPresetColor5 = view.findViewById(R.id.color_preset_5)
        mPresetColor6 = view.findViewById(R.id.color_preset_6)
        mPresetColor7 = view.findViewById(R.id.color_preset_7)
        mPresetColor8 = view.findViewById(R.id.color_preset_8)
        mPresetColor9 = view.findViewById(R.id.color_preset_9)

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

    /**
     * Clears all nine, then selects the one that matches by identity. Passing null leaves none
     * selected. The selected state of presets 8 and 9 is read later by saveHueData and the apply
     * handler.
     */
    private fun updatePresetColorChecked(view: View?) {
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

    /**
     * The three tabs are exclusive. Each click marks one tab, records it in mCurrentSelected and
     * then lets updateColorPicker swap the visible block.
     */
    private fun initSelectorBar() {
        mColorTextview!!.setOnClickListener {
            mColorTextview!!.setSelected(true)
            mWhitesTextview!!.setSelected(false)
            mPresetTextview!!.setSelected(false)
            mCurrentSelected = mColorTextview
            updateColorPicker()
        }

        mWhitesTextview!!.setOnClickListener {
            mColorTextview!!.setSelected(false)
            mWhitesTextview!!.setSelected(true)
            mPresetTextview!!.setSelected(false)
            mCurrentSelected = mWhitesTextview
            updateColorPicker()
        }

        mPresetTextview!!.setOnClickListener {
            mColorTextview!!.setSelected(false)
            mWhitesTextview!!.setSelected(false)
            mPresetTextview!!.setSelected(true)
            mCurrentSelected = mPresetTextview
            updateColorPicker()
        }
    }

    /**
     * Shows one block and hides the swatch in all three cases. A picker is reset to its center
     * with an empty selector: fill 0 and stroke 0 make both transparent. mLastColor is cleared so
     * that apply and saveHueData fall back to defaults until a new choice is made. Moving the
     * selector back to the center does not count as a choice, because the picker listeners skip
     * center events. Only the color tab clears the preset checks.
     */
    private fun updateColorPicker() {
        if (mCurrentSelected === mColorTextview) {
            mColorPickerBlock.visibility = View.VISIBLE
            mColorPresetBlock.visibility = View.GONE
            mWhitesPickerBlock.visibility = View.GONE
            mActualColorBlock.visibility = View.GONE
            // selectCenter places the selector where the picker listener treats the event as no
            // choice, so this reset does not overwrite mLastColor.
            mColorPickerView.selectCenter()
            updatePresetColorChecked(null)
            mColorPickerView.setSelectorDrawable(reDrawColorPickerSelector(0, 0))
            mLastColor = 0x00
        } else if (mCurrentSelected === mWhitesTextview) {
            mColorPickerBlock.visibility = View.GONE
            mColorPresetBlock.visibility = View.GONE
            mWhitesPickerBlock.visibility = View.VISIBLE
            mActualColorBlock.visibility = View.GONE
            mWhitesPickerView.selectCenter()
            mWhitesPickerView.setSelectorDrawable(reDrawColorPickerSelector(0, 0))
            mLastColor = 0x00
        } else if (mCurrentSelected === mPresetTextview) {
            mColorPickerBlock.visibility = View.GONE
            mColorPresetBlock.visibility = View.VISIBLE
            mWhitesPickerBlock.visibility = View.GONE
            mActualColorBlock.visibility = View.GONE
            mLastColor = 0x00
        }
    }
    /**
     * Ignores events where the selector sits exactly at the picker's center, which is where
     * selectCenter leaves it. Any other event paints the swatch, redraws the selector filled with
     * the color inside a light outline, records the color, enables apply and saves. RGB is not
     * updated here, so a color-wheel choice is stored as hue and saturation.
     */
    private fun initColorPicker() {
        mColorPickerView.setColorListener(ColorListener { color, fromUser ->
            val point = Point(
                mColorPickerView.measuredWidth / 2,
                mColorPickerView.measuredHeight / 2
            )

            // nothing to update without a color drawable
            if (currentColorDrawable == null) return@ColorListener
            // Point equality compares x and y, so only an exact match with the center is skipped.
            val currentPoint = mColorPickerView.selectedPoint
            if (currentPoint != point) {
                mFirstTouch = true
                currentColorDrawable!!.setColor(color)
                mColorPickerView.setSelectorDrawable(
                    reDrawColorPickerSelector(
                        color,
                        Color.parseColor("#eeeeee")
                    )
                )
                mLastPoint = mColorPickerView.selectedPoint
                mLastColor = mColorPickerView.color
                if (mLastColor != 0x00) {
                    mApplyBtn.alpha = 1.0f
                    mApplyBtn.isEnabled = true
                }
                saveHueData()
            }

        })

        // Same flow as the color picker, except that it also keeps the envelope's RGB for the
        // temperature estimate in saveHueData and the apply handler.
        mWhitesPickerView.setColorListener(ColorEnvelopeListener { envelope, fromUser ->
            val point = Point(
                mWhitesPickerView.measuredWidth / 2,
                mWhitesPickerView.measuredHeight / 2
            )

            // nothing to update without a color drawable
            if (currentColorDrawable == null) return@ColorEnvelopeListener
            val currentPoint = mWhitesPickerView.selectedPoint
            if (currentPoint != point) {
                mFirstTouch = true
                currentColorDrawable!!.setColor(envelope.color)
                mWhitesPickerView.setSelectorDrawable(
                    reDrawColorPickerSelector(
                        envelope.color,
                        Color.parseColor("#eeeeee")
                    )
                )
                mLastPoint = mWhitesPickerView.selectedPoint
                mLastColor = mWhitesPickerView.color
                // envelope.argb holds alpha followed by red, green and blue. Taking indices 1 to 3
                // keeps the three color channels in the order mLastColorRGB expects.
                mLastColorRGB = envelope.argb.copyOfRange(1, 4)
                if (mLastColor != 0x00) {
                    mApplyBtn.alpha = 1.0f
                    mApplyBtn.isEnabled = true
                }
                saveHueData()
            }
        })
    }
    /**
     * Builds a 40dp oval with a 2dp outline. At density 2.0 this is 80px across with a 4px stroke.
     * Passing 0 for both colors gives a transparent marker.
     */
    private fun reDrawColorPickerSelector(fillcolor: Int, strokecolor: Int): GradientDrawable {
        val selectorSize = resources.displayMetrics.density * 40
        val floatStrokeWidth = resources.displayMetrics.density * 2
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.OVAL
        shape.setColor(fillcolor)
        shape.setSize(selectorSize.toInt(), selectorSize.toInt())
        shape.setStroke(floatStrokeWidth.toInt(), strokecolor)
        return shape
    }

    /**
     * Stores one of two encodings. The temperature path applies to the whites tab or presets 8 and
     * 9: hue_hue becomes "ctemp" and hue_sat becomes the reciprocal value, where the 2700 default
     * gives 370. Otherwise, with no color chosen, the same 370 default is stored. A chosen color
     * is stored as hue and saturation scaled to 0..254, with hue_color keeping the raw color int.
     */
    private fun saveHueData() {
        if (mCurrentSelected === mWhitesTextview || mPresetColor8.isSelected || mPresetColor9.isSelected) {
            var ctem_value = 2700.0
            if(mLastColor != 0x00){
                ctem_value = UIHelper.testRGBtoTemp(mLastColorRGB[0],mLastColorRGB[1],mLastColorRGB[2])
            }
            // 1,000,000 divided by the temperature, rounded. An estimate of 4000 gives 250, and
            // the 2700 default gives 370.
            var mCTem = Math.round(10.0.pow(6.0) / ctem_value).toInt()

            mTagData!!.hue_hue = "ctemp"
            mTagData!!.hue_sat = mCTem.toString()

        } else {
            if(mLastColor == 0x00){
                var ctem_value = 2700.0
                var mCTem = Math.round(10.0.pow(6.0) / ctem_value).toInt()
                mTagData!!.hue_hue = "ctemp"
                mTagData!!.hue_sat = mCTem.toString()
            }
            else {
                // HSV hue runs from 0 to 360 degrees and saturation from 0 to 1. Both are scaled
                // to 0..254 and truncated: 180° at 0.5 saturation gives 127 and 127, and 359°
                // gives 251.
                val hsv = FloatArray(3)
                Color.colorToHSV(mLastColor, hsv)
                val mColorHueValue =
                    (hsv[0] / 360 * 254f).toInt()
                val mColorSaturationValue =
                    (hsv[1] * 254f).toInt()
                mTagData!!.hue_hue = mColorHueValue.toString()
                mTagData!!.hue_sat = mColorSaturationValue.toString()
                mTagData!!.hue_color = mLastColor.toString()
            }
        }
        mTagDB.updateTag(mTagData!!)
    }

    // HUE color seekbar drawables and settings
    private fun drawHueSeekbar() {
        // Fills the hue bar's track with a gradient spanning its current width, built from
        // HueDetailFragment.mGRADIENT_COLORS with edge colors clamped. The width is read when this
        // runs, so the gradient spans the bar only after layout.
        val mGradient = LinearGradient(
            0F,
            0F,
            mHueSeek.width.toFloat(),
            0F,
            HueDetailFragment.mGRADIENT_COLORS,
            null,
            Shader.TileMode.CLAMP)
        val mShape: Shape = RectShape()
        val mShapeDrawable = ShapeDrawable(mShape)
        mShapeDrawable.paint.shader = mGradient

        val floatStrokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            3.0f,
            resources.displayMetrics
        )
        // A 3dp inset at the top and bottom draws the gradient track thinner than the bar itself.
        mHueSeek.progressDrawable = InsetDrawable(
            mShapeDrawable as Drawable,
            0,
            floatStrokeWidth.toInt(),
            0,
            floatStrokeWidth.toInt()
        )
    }

    /**
     * Draws the track first, then sets 1535 as the bar's maximum, which is the range
     * mapProgressToHueValue expects.
     */
    private fun setupHueSeekbar(seekBar: SeekBar) {
        drawHueSeekbar()
        seekBar.max = 1535
    }

    /**
     * Scales 0..1535 to 0..254 with integer division: 768 gives 127 and 1535 gives 254. Anything
     * above the range is capped at 254.
     */
    private fun mapProgressToHueValue(progress: Int): Int {
        val value = progress * 254 / 1535
        return if (value <= 254) value else 254
    }

    /**
     * The temperature list depends on whether the app shows Fahrenheit or Celsius. A selection
     * stores the list value at that position as mTagData.radiator.
     */
    private fun initRadiatorSpinner(v: View) {
        mRadiatorHeatSpinner = v.findViewById(R.id.radiator_heat_setpoint_spinner)

        val unit = if (mIsTemperatureF) "F" else "C"
        val setPoint = SetPoint.getDefaultTRVTempRange(unit)
        val heatTempList = setPoint.heatTempList
        mRadiatorHeatAdapter = GroupSetPointSpinnerAdapter(
            context,
            R.layout.spinner_text,
            SetPointMode.Heat,
            GlobalInfo.STempertureFormat,
            heatTempList
        )

        mRadiatorHeatSpinner.adapter = mRadiatorHeatAdapter
        // The null check skips any selection event that fires before initTagData has loaded the
        // record.
        mRadiatorHeatSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mTagData?.let {
                    val temp = heatTempList[position].toString()
                    it.radiator = temp
                    mTagDB.updateTag(it)
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    // Thermo Spinner
    private fun initThermoSpinner(v: View) {
        // The listener turns the chosen label back into a ThermoMode, updates mThermoCurMode and
        // the stored mode, then refreshes the setpoint blocks, which also shows or hides the cool
        // and heat spinners.
        mThermoModeSpinner = v.findViewById(R.id.mode_spinner)
        // Built from ThermoMode.values(), so position i is the mode with ordinal i.
        val modeList = ThermoMode.values().map { it.toString() }

        mThermoModeAdapter = PopupAdapter(
            context,
            R.layout.spinner_text,
            objects = modeList)
        mThermoModeAdapter.setDropDownViewResource(R.layout.spinner_text_left)
        mThermoModeSpinner.adapter = mThermoModeAdapter
        mThermoModeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val mode = getThermoModeByOption(modeList[position])
                mThermoCurMode = mode.mode
                mTagData?.let {
                    it.thermostat_mode = mode.mode.toString()
                    mTagDB.updateTag(it)
                }
                updateSetpointUi()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // The ranges and the required gap between cool and heat both depend on the unit, and the
        // same offset is used for both spinners.
        val unit = if (mIsTemperatureF) "F" else "C"
        val setPoint = SetPoint.getDefaultTMSTTempRange(unit)
        val offset = SetPoint.getDefaultTempOffset(unit)

        // Cool
        mThermoCoolSpinner = v.findViewById(R.id.thermo_cool_setpoint_spinner)
        var spinnerList  = setPoint.coolTempList
        mThermoCoolAdapter = GroupSetPointSpinnerAdapter(
            context,
            R.layout.spinner_text,
            SetPointMode.Cool,
            unit,
            spinnerList
        )
        mThermoCoolSpinner.adapter = mThermoCoolAdapter
        // After the user changes cool, the gap to heat is enforced first, and then both spinners
        // are re-selected from the stored values.
        mThermoCoolSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                checkSetpointTempOffset(SetPointMode.Cool, offset)
                updateSetpointUi()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Heat
        mThermoHeatSpinner = v.findViewById(R.id.thermo_heat_setpoint_spinner)
        spinnerList = setPoint.heatTempList
        mThermoHeatAdapter = GroupSetPointSpinnerAdapter(
            context,
            R.layout.spinner_text,
            SetPointMode.Heat,
            unit,
            spinnerList
        )
        mThermoHeatSpinner.adapter = mThermoHeatAdapter
        // Mirrors the cool listener. Here heat is the fixed side and cool is moved if the gap is
        // too small.
        mThermoHeatSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                checkSetpointTempOffset(SetPointMode.Heat, offset)
                updateSetpointUi()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    // Check and adjust Cool & Heat offset
    private fun checkSetpointTempOffset(fromMode: SetPointMode, offset: Int): Boolean {
        // Keeps cool minus heat at least offset by moving the setpoint the user did not touch.
        // With offset 2, choosing cool 24 while heat is 23 gives a gap of 1, so heat becomes 22.
        // Raising heat to 25 while cool is 26 makes cool 27. Cool mode takes heat from the record
        // and Heat mode takes cool from it, since the other spinner is hidden. Away writes the
        // away fields. Returns true when a value was moved.
        var isOutOfOffset = false
        mTagData?.let {
            val mode = getThermoModeByOption((mThermoModeSpinner.selectedItem as String))
            var cool: Int
            var heat: Int

            when(mode){
                ThermoMode.Auto -> {
                    cool = mThermoCoolSpinner.selectedItem as Int
                    heat = mThermoHeatSpinner.selectedItem as Int

                    when(fromMode){
                        SetPointMode.Cool -> {
                            if(cool - heat < offset){
                                heat = cool - offset
                                isOutOfOffset =  true
                            }
                        }
                        SetPointMode.Heat -> {
                            if(cool - heat < offset){
                                cool = heat + offset
                                isOutOfOffset = true
                            }
                        }

                        else -> {}
                    }
                    mTagData!!.thermostat_cool = cool.toString()
                    mTagData!!.thermostat_heat = heat.toString()
                }

                ThermoMode.Cool -> {
                    cool = mThermoCoolSpinner.selectedItem as Int
                    heat = mTagData!!.thermostat_heat.toInt()
                    when(fromMode){
                        SetPointMode.Cool -> {
                            if(cool - heat < offset){
                                heat = cool - offset
                                isOutOfOffset =  true
                            }
                        }
                        SetPointMode.Heat -> {
                            if(cool - heat< offset){
                                cool = heat + offset
                                isOutOfOffset = true
                            }
                        }

                        else -> {}
                    }
                    mTagData!!.thermostat_cool = cool.toString()
                    mTagData!!.thermostat_heat = heat.toString()
                }

                ThermoMode.Heat -> {
                    cool = mTagData!!.thermostat_cool.toInt()
                    heat = mThermoHeatSpinner.selectedItem as Int
                    when(fromMode){
                        SetPointMode.Cool -> {
                            if(cool - heat < offset){
                                heat = cool - offset
                                isOutOfOffset =  true
                            }
                        }
                        SetPointMode.Heat -> {
                            if(cool - heat< offset){
                                cool = heat + offset
                                isOutOfOffset = true
                            }
                        }

                        else -> {}
                    }
                    mTagData!!.thermostat_cool = cool.toString()
                    mTagData!!.thermostat_heat = heat.toString()
                }

                ThermoMode.Away -> {
                    cool = mThermoCoolSpinner.selectedItem as Int
                    heat = mThermoHeatSpinner.selectedItem as Int

                    when(fromMode){
                        SetPointMode.Cool -> {
                            if(cool - heat < offset){
                                heat = cool - offset
                                isOutOfOffset =  true
                            }
                        }
                        SetPointMode.Heat -> {
                            if(cool - heat < offset){
                                cool = heat + offset
                                isOutOfOffset = true
                            }
                        }

                        else -> {}
                    }
                    mTagData!!.thermostat_cool_away = cool.toString()
                    mTagData!!.thermostat_heat_away = heat.toString()
                }
            }
            mTagDB.updateTag(mTagData!!)
        }
        return isOutOfOffset
    }

    /**
     * Converts the stored thermostat_mode number to a ThermoMode, then to its label, then to an
     * adapter position. Unknown numbers fall back to Auto.
     */
    private fun updateCurrentMode(){
        mTagData?.let {
            // toInt throws if the stored mode is not numeric.
            val mode = getThermoModeByMode(mTagData!!.thermostat_mode.toInt()).toString()
            val index = mThermoModeAdapter.getPosition(mode)
            mThermoModeSpinner.setSelection(index)
        }
    }

    // Update User interface data & UI visibility
    internal fun updateSetpointUi() {
        // Shows the setpoint blocks for the selected mode and selects the stored temperatures
        // after ThermostatController.roundSetPoint. Away reads the away fields. setSelection can
        // trigger the spinner listeners, which run the offset check and this method again. The
        // stored values already keep the gap, so those calls select the same positions.
        mTagData?.let {
            val mode = getThermoModeByOption((mThermoModeSpinner.selectedItem as String))
            var cool: Int
            var heat: Int
            var spinnerIndex: Int

            when(mode){
                ThermoMode.Auto -> {
                    mThermoCoolBlock.visibility =  View.VISIBLE
                    mThermoHeatBlock.visibility =  View.VISIBLE
                    cool = ThermostatController.roundSetPoint(mTagData!!.thermostat_cool.toFloat())
                    heat = ThermostatController.roundSetPoint(mTagData!!.thermostat_heat.toFloat())

                    spinnerIndex = mThermoCoolAdapter.getItemPosition(cool)
                    mThermoCoolSpinner.setSelection(spinnerIndex)
                    spinnerIndex  = mThermoHeatAdapter.getItemPosition(heat)
                    mThermoHeatSpinner.setSelection(spinnerIndex)
                }

                ThermoMode.Cool -> {
                    mThermoCoolBlock.visibility =  View.VISIBLE
                    mThermoHeatBlock.visibility =  View.GONE
                    cool = ThermostatController.roundSetPoint(mTagData!!.thermostat_cool.toFloat())
                    spinnerIndex  = mThermoCoolAdapter.getItemPosition(cool)
                    mThermoCoolSpinner.setSelection(spinnerIndex)
                }

                ThermoMode.Heat -> {
                    mThermoCoolBlock.visibility =  View.GONE
                    mThermoHeatBlock.visibility =  View.VISIBLE
                    heat = ThermostatController.roundSetPoint(mTagData!!.thermostat_heat.toFloat())
                    spinnerIndex  = mThermoHeatAdapter.getItemPosition(heat)
                    mThermoHeatSpinner.setSelection(spinnerIndex)
                }

                ThermoMode.Away -> {
                    mThermoCoolBlock.visibility =  View.VISIBLE
                    mThermoHeatBlock.visibility =  View.VISIBLE
                    cool = ThermostatController.roundSetPoint(mTagData!!.thermostat_cool_away.toFloat())
                    heat = ThermostatController.roundSetPoint(mTagData!!.thermostat_heat_away.toFloat())
                    spinnerIndex = mThermoCoolAdapter.getItemPosition(cool)
                    mThermoCoolSpinner.setSelection(spinnerIndex)
                    spinnerIndex  = mThermoHeatAdapter.getItemPosition(heat)
                    mThermoHeatSpinner.setSelection(spinnerIndex)
                }
            }
        }


    }

    /**
     * Matches against the localized labels produced by ThermoMode.toString. Text that matches no
     * label gives Auto.
     */
    internal fun getThermoModeByOption(option: String): ThermoMode {
        for(i in ThermoMode.values()){
            if(i.toString().equals(option)){
                return i
            }
        }
        return ThermoMode.Auto
    }

    /**
     * Linear lookup by ThermoMode.mode. A number that matches no mode gives Auto.
     */
    private fun getThermoModeByMode(mode: Int): ThermoMode {
        for(i in ThermoMode.values()){
            if(i.mode == mode) {
                return i
            }
        }
        return ThermoMode.Auto
    }

    /**
     * Loads the record for this MAC, user and group. If there is none, a new TagGroup is created
     * and inserted, so mTagData is non-null afterwards. adjustGroupControlVisibility parses its
     * fields with toInt, so the values stored in them must be numeric strings.
     */
    private fun initTagData() {
        val mac = GlobalInfo.SMacID
        val username = GlobalInfo.SUserID
        mTagData = mTagDB.getTag(mac, username, mGroup.mId)
        if (mTagData == null) {
            val id = this.mGroup.mId
            mTagData = TagGroup(mac, username, id)
            mTagDB.addTag(mTagData!!)
        }
    }

    private fun addDevice() {
        // Both activities receive mGroup. This fragment sees their changes only through the data
        // update requested in onResume.
        val intent = GroupAddDeviceActivity.newIntent(context, mGroup)
        startNewActivity(false, intent)
    }

    private fun deleteDevice() {
        val intent = GroupDeleteDeviceActivity.newIntent(context, mGroup)
        startNewActivity(false, intent)
    }

    /**
     * Deletes every plain file in the app's external pictures directory when the fragment is
     * destroyed. Subdirectories and their contents are left in place.
     */
    override fun onDestroy() {
        super.onDestroy()
        // clean picture files
        val dir = context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // listFiles returns null if the directory cannot be read, and files.size then throws.
        val files = dir!!.listFiles()
        LogUtils.d("climax.4secure", "temp photo files in " + dir.absolutePath + " count = " + files.size)
        for (file in files) {
            if (file.isDirectory) {
                // skip
            } else {
                file.delete()
                LogUtils.d("climax.4secure", "clean temp photo file " + file.absolutePath)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregisters with the same key and class-name tag that onResume registers, so the pairing
        // must stay identical in both places.
        if(mDevicesCenterListener != null) {
            WebsocketReceiver.getInstance().removeOnDataChangeListener("DEVICE_STATUS", javaClass.toString())
        }
    }
    override fun onResume() {
        super.onResume()

        // Rebinds the visible rows with whatever device data is current now, before the fresh
        // update arrives.
        mAdapter!!.notifyDataSetChanged()

        if(mDevicesCenterListener !== null) {
            WebsocketReceiver.getInstance().setOnDataChangeListener("DEVICE_STATUS", javaClass.toString(), mDevicesCenterListener!!)
            // A successful update calls the listener created in onCreateView, which refreshes the
            // empty state and the list.
            DevicesCenter.getInstace().requestDataUpdate(null, this, mDevicesCenterListener!!, false)
        }
    }

    /**
     * Queries DevicesCenter again rather than the adapter, so the result reflects the latest data.
     */
    private fun checkEmptyList() {
        if (DevicesCenter.getInstace().getDevicesByGroupID(mGroup.mId).size > 0) {
            mRecyclerView.visibility = View.VISIBLE
            mListEmptyView.visibility = View.GONE
        } else {
            mRecyclerView.visibility = View.GONE
            mListEmptyView.visibility = View.VISIBLE
        }
    }

    // restores the last non-zero level after the "level cannot be zero" dialog
    private fun showInvalidRequesDialog() {
        // The zeroed bar stays disabled until the user confirms. Only dimmer and hue groups are
        // restored.
        DialogUtils.showCommonDialog(
            context,
            message = getString(R.string.v2_mg_dim_leve_cannot_be_zero),
            confirmCallback = {
                when (mGroup.mType) {
                    "dimmer" -> {
                        mBrightnessSeek.progress = mBrightnessSeekLastPos
                        mBrightnessSeek.isEnabled = true
                    }
                    "hue" -> {
                        mHueBrightSeek.progress = mHueBrightnessLastPos
                        mHueBrightSeek.isEnabled = true
                    }
                }
            }
        )
    }


    /**
     * Holds the fragment weakly, so a pending request does not keep a destroyed fragment in
     * memory. The response body is logged as UTF-8 text.
     */
    private class AUTH_MOBILE_TOKENResponseListener (fragment: GroupDetailFragment) : Response.Listener<NetworkResponse>{
        private val mFragmentWeakReference: WeakReference<GroupDetailFragment> = WeakReference<GroupDetailFragment>(fragment)

        override fun onResponse(response: NetworkResponse) {
            val data = String(response.data, Charsets.UTF_8)
            LogUtils.d("climax.4secure", data)
            // Stops if the fragment has been collected, and touches the dialog only while the
            // fragment is attached.
            val fragment = mFragmentWeakReference.get() ?: return
            if (fragment.isAdded) {
                fragment.clearCommandSentDialog()
            }
        }
    }

    /**
     * The error-side counterpart: it clears the dialog, then hands the error to
     * VolleyClient.handleVolleyClientError with HomePortalCommands.ROOM_IMAGE.
     */
    private class AUTH_MOBILE_TOKENErrorListener(fragment: GroupDetailFragment) :
        Response.ErrorListener {
        private val mFragmentWeakReference: WeakReference<GroupDetailFragment> =
            WeakReference<GroupDetailFragment>(fragment)
        override fun onErrorResponse(error: VolleyError) {
            val fragment = mFragmentWeakReference.get() ?: return
            if (fragment.isAdded) {
                fragment.clearCommandSentDialog()
                VolleyClient.handleVolleyClientError(HomePortalCommands.ROOM_IMAGE, error)
            }
        }
    }

    /**
     * Each constant carries the matching THERMOSTAT_MODE_* number, which is what the record stores
     * as thermostat_mode.
     */
    enum class ThermoMode(val mode: Int) {
        Auto(THERMOSTAT_MODE_AUTO),
        Cool(THERMOSTAT_MODE_COOL),
        Heat(THERMOSTAT_MODE_HEAT),
        Away(THERMOSTAT_MODE_AWAY);

        /**
         * These localized labels are both the spinner items and the keys for
         * getThermoModeByOption, so the four strings must differ.
         */
        override fun toString(): String {
            return when(this) {
                Auto -> UIHelper.getResString(R.string.v2_ha_thermostat_auto)
                Cool -> UIHelper.getResString(R.string.v2_ha_thermostat_cool)
                Heat -> UIHelper.getResString(R.string.v2_ha_thermostat_heat)
                Away -> UIHelper.getResString(R.string.v2_ha_thermostat_away)
            }
        }
    }

    /**
     * Binds one row per device. mType is the group type, which picks the icon rules; mDevices is
     * replaced through setDevices.
     */
    private inner class ListAdapter internal constructor(
        private var mType: String,
        private var mDevices: ArrayList<Device>,
    ) :
        RecyclerView.Adapter<ListRowViewHolder>() {
        /**
         * Each row inflates device_list_row, and ListRowViewHolder looks up its child views once.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListRowViewHolder {
            val inflater = LayoutInflater.from(activity)
            val view: View = inflater.inflate(R.layout.device_list_row, parent, false)
            return ListRowViewHolder(view)
        }

        override fun onBindViewHolder(holder: ListRowViewHolder, position: Int) {
            // Rows are recycled, so the color dot left over from a hue row is hidden before the
            // row is reused.
            resetViewHolder(holder)
            val device = mDevices[position]

            // name
            val deviceName: String = UIHelper.getDeviceNameOrZone(device)
            holder.mNameTextView.text = deviceName

            // area type
            val panel = PanelCenter.getInstace().panel
            // The area label appears only when the panel enables area types. showTextOrGone is
            // given null in the other case.
            if (panel.isShowAreaType) {
                val areaType = UIHelper.getAreaName(device)
                holder.mAreaTypeTextView.showTextOrGone(areaType)
            } else {
                holder.mAreaTypeTextView.showTextOrGone(null)
            }
            val deviceType = UIHelper.getDeviceTypeString(device)
            holder.mDeviceType.text = deviceType

            // icon
            val iconResourceId: Int = when (device.type) {
                "device_type.dio52_di" -> R.drawable.device_dio52_di_m2
                "device_type.dio52_do" -> R.drawable.device_dio52_do_m2
                else -> UIHelper.mapTypeToDeviceIconResourceID(device)
            }

            // Default icon at full opacity. The group-type branches below may replace it.
            holder.mIcon.setImageResource(iconResourceId)
            holder.mIcon.alpha = 1.0f
            // The dimmer icon base is kept invisible in this list.
            holder.mDimmerIconBase.alpha = 0.0f

            when(mType)
            {
                "switch"      ->  {
                }
                "dimmer" ->  {
                    // In dimmer and hue groups, a device of type "device_type.hue" shows its
                    // ColorMode icon. Outside the ByDemesV2 style it also shows a dot painted with
                    // the mode's fill color.
                    if(device.type == "device_type.hue") {
                        val mode: ColorMode = ColorMode.Companion.from(device)

                        holder.mIcon.setImageResource(mode.iconResId)

                        if (GlobalInfo.SAppUiStyle !is AppUiStyle.ByDemesV2) {
                            val colorBackground: GradientDrawable = holder.mIconHueColor.background as GradientDrawable
                            holder.mIconHueColor.visibility = View.VISIBLE
                            colorBackground.setColor(mode.fillInColor)
                        }
                    }
                }
                "hue" ->  {
                    if(device.type == "device_type.hue") {
                        val mode: ColorMode = ColorMode.Companion.from(device)

                        holder.mIcon.setImageResource(mode.iconResId)

                        if (GlobalInfo.SAppUiStyle !is AppUiStyle.ByDemesV2) {
                            val colorBackground: GradientDrawable = holder.mIconHueColor.background as GradientDrawable
                            holder.mIconHueColor.visibility = View.VISIBLE
                            colorBackground.setColor(mode.fillInColor)
                        }
                    }
                }
                "shutter"    ->  {
                    // The shutter icon follows the dim level in steps of twenty: 0 uses
                    // device_shutter_5, 55 uses device_shutter_2, and 90 uses device_shutter_0. A
                    // level outside 0..100 keeps the default icon, and a non-numeric level throws.
                    val level = Integer.valueOf(device.statusDimLevel)!!
                    if (level == 0) {
                        holder.mIcon.setImageResource(R.drawable.device_shutter_5)
                    } else if (level in 1..20) {
                        holder.mIcon.setImageResource(R.drawable.device_shutter_4)
                    } else if (level in 21..40) {
                        holder.mIcon.setImageResource(R.drawable.device_shutter_3)
                    } else if (level in 41..60) {
                        holder.mIcon.setImageResource(R.drawable.device_shutter_2)
                    } else if (level in 61..80) {
                        holder.mIcon.setImageResource(R.drawable.device_shutter_1)
                    } else if (level in 81..100) {
                        holder.mIcon.setImageResource(R.drawable.device_shutter_0)
                    }
                }
                "radiator"    ->  {
                }
                "thermostat"  ->  {
                }
            }
        }

        private fun resetViewHolder(holder: ListRowViewHolder) {
            holder.mIconHueColor.visibility = View.GONE
        }

        private fun updateToolbarTitle(titleResID: Int) {
            val activity = activity as AppCompatActivity
            if (activity.supportActionBar != null) {
                activity.getSupportActionBar()!!.setTitle(titleResID)
            }
        }

        /**
         * Counts the current list, which may have been replaced through setDevices.
         */
        override fun getItemCount(): Int {
            return mDevices.size
        }

        /**
         * Only replaces the reference. The caller must call notifyDataSetChanged, as the
         * data-center listener does.
         */
        fun setDevices(devices: ArrayList<Device>) {
            mDevices = devices
        }

    }

    /**
     * Each of the six child views is looked up once per inflated row and reused on every bind.
     */
    private inner class ListRowViewHolder(var mRoot: View) : RecyclerView.ViewHolder(
        mRoot
    ) {
        var mNameTextView: TextView
        var mAreaTypeTextView: TextView
        var mIcon: ImageView
        var mDeviceType: TextView
        var mDimmerIconBase: ImageView
        var mIconHueColor: ImageView

        init {
            mNameTextView = mRoot.findViewById(R.id.name_text_view) as TextView
            mAreaTypeTextView = mRoot.findViewById(R.id.area_type_text_view) as TextView
            mIcon = mRoot.findViewById(R.id.icon_image_view) as ImageView
            mDeviceType = mRoot.findViewById(R.id.device_type_text_view) as TextView
            mDimmerIconBase =
                mRoot.findViewById(R.id.dimmer_icon_base_image_view) as ImageView
            mIconHueColor = mRoot.findViewById(R.id.shape_hue_status) as ImageView
        }
    }
}
