/*
 * Shows the latest reading of one healthcare device for the selected user, and keeps that user
 * choice in a local database. updateDeviceView finds the device's Medical record by area and zone
 * and fetches the measurement data for the selected user. It then fills the shared TextViews
 * according to the device type: ear thermometer, weight scale or PVT. Temperature and weight are
 * converted to the chosen unit, and timestamps are reformatted to the chosen date order. When the
 * user picker returns, onActivityResult stores and saves the new user index, then calls
 * queryUserData.
 */
package com.garlenex.fourSecure.healthcareTab

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.haTab.group.TagGroupDB.HealthUser
import com.garlenex.fourSecure.haTab.group.TagGroupDB.HealthUsersDatabaseHandler
import com.garlenex.fourSecure.models.Medical
import com.garlenex.fourSecure.models.MedicalsCenter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class HCDeviceDetailFragment : PollingCommandFragment() {

    /**
     * Zero-based index of the selected user. Both the measurement key and the value saved in
     * HealthUser come from it: for example, index 0 reads key "1" but is stored as "0".
     */
    private var mCurUser: Int = 0
    /**
     * Like the views below, this is lateinit, so it must be assigned before onActivityResult or
     * updateDeviceView use it; otherwise an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var mUserDB: HealthUsersDatabaseHandler
    private lateinit var mTrendHeadText: TextView
    private lateinit var mBGLastRecodDate: TextView
    private lateinit var mBGLastType: TextView
    private lateinit var mBGLastValue: TextView
    private lateinit var mBGLastUnit: TextView
    private lateinit var mLastDateHead: TextView
    private lateinit var mBGLastDataBlock: View
    private lateinit var mPVTLastValue: TextView
    private lateinit var mPVTRecordDateBlock: View

    private lateinit var mDeviceLastValue: TextView
    private lateinit var mDeviceLastUnit: TextView
    private lateinit var mDeviceLastBlock: View
    /**
     * Area and zone together identify the device; they select the Medical record and are written
     * into each saved HealthUser.
     */
    private lateinit var mDeviceArea : String
    private lateinit var mDeviceZone : String
    /**
     * Device type string, compared with the DEVICE_TYPE_ constants to choose a display branch.
     */
    private lateinit var mType : String

    companion object {
        private var SELECT_USER_EXTRA = "select_user"
        /**
         * Request code that onActivityResult matches to recognise the user-picker result.
         */
        private val SELECT_USER_ACTIVITY_REQUEST = 1

        private const val DEVICE_TYPE_EARTHERMOMETER = "device_type.ear_thermometer"
        private const val DEVICE_TYPE_WEIGHTMACHINE = "device_type.weight_scale"
        private const val DEVICE_TYPE_PVT = "device_type.pvt"
        private val WEIGHT_UNIT_LB = "lb"
    }

    private fun updateDeviceView()
    {
        // The !! makes this throw a NullPointerException if no Medical exists for this area and
        // zone.
        val device_medical: Medical = MedicalsCenter.instace.getMedicalByAreaZone(mDeviceArea, mDeviceZone)!!
        // measurement users are numbered from 1
        val measure_data =  device_medical.getMeasureData((mCurUser + 1).toString())

        // With no data, only the date and value texts are blanked; the unit text and view
        // visibility keep their previous state.
        if(measure_data == null) {
            mBGLastRecodDate.text = ""
            mDeviceLastValue.text = ""
        }else {
            // Source pattern for stored timestamps; the quoted Z is matched as literal text, so
            // parsing uses the default time zone.
            val date_simp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            // Display order follows mDateFormat: 0 puts the year first, 1 the day first, 2 the
            // month first, and any other value falls back to year first.
            val date_simp_display =
                when (GlobalInfo.SUserInfo.mDateFormat) {
                    0 ->
                        SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                    1 ->
                        SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                    2 ->
                        SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault())
                    else -> SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                }

            // A type that matches none of the three branches leaves the views untouched.
            when(mType) {
                DEVICE_TYPE_EARTHERMOMETER -> {
                    var tempData_val = measure_data.getmTemperatureLatestDate()
                    var tempValue_val = measure_data.getmTemperature()
                    var temp_val_unit = resources.getString(R.string.v2_degree_c)
                    // Only the exact string "F" switches to Fahrenheit; any other value keeps
                    // Celsius, and the value is converted only when it is non-null.
                    if (GlobalInfo.STempertureFormat == "F") {
                        temp_val_unit = resources.getString(R.string.v2_degree_f)
                        tempValue_val =
                            tempValue_val?.let { ThermostatController.converCtoFregular(it).toString() }
                    }
                    mDeviceLastUnit.setText(temp_val_unit)
                    // A null or empty timestamp blanks the date instead of being parsed.
                    if (tempData_val!=null&&tempData_val.length > 0) {
                        val date_temp = date_simp.parse(tempData_val)
                        mBGLastRecodDate.text = date_simp_display.format(date_temp)
                    } else {
                        mBGLastRecodDate.text = ""
                    }

                    // A missing or empty reading shows "-" so the field is never blank.
                    if (tempValue_val==null||tempValue_val.length == 0) {
                        tempValue_val = "-"
                    }
                    mDeviceLastValue.text = tempValue_val
                }

                DEVICE_TYPE_WEIGHTMACHINE -> {
                    var tempData_val = measure_data.getmWeightLatestDate()
                    var tempValue_val = measure_data.getmWeight()
                    // The conversion and the unit label depend on the same "lb" check, so the
                    // number and its unit stay consistent.
                    if (GlobalInfo.SWeightFormat == WEIGHT_UNIT_LB) {
                        tempValue_val =
                            tempValue_val?.let { ThermostatController.convertKGtoLB(it).toString() }
                    }

                    var weight_val_unit = resources.getString(R.string.v2_de_weight_kg)
                    if (GlobalInfo.SWeightFormat == WEIGHT_UNIT_LB) {
                        weight_val_unit = resources.getString(R.string.v2_de_weight_lb)
                    }
                    mDeviceLastUnit.setText(weight_val_unit)
                    if (tempData_val!=null&&tempData_val.length > 0) {
                        val date_temp = date_simp.parse(tempData_val)
                        mBGLastRecodDate.text = date_simp_display.format(date_temp)
                    } else {
                        mBGLastRecodDate.text = ""
                    }

                    if (tempValue_val==null||tempValue_val.length == 0) {
                        tempValue_val = "-"
                    }
                    mDeviceLastValue.text = tempValue_val
                }

                DEVICE_TYPE_PVT -> {
                    // PVT readings have no value or unit, so the glucose and device rows are
                    // hidden and only the last pill-intake time is shown, in mPVTLastValue.
                    mTrendHeadText.text = getString(R.string.v2_de_bp_records)
                    mBGLastRecodDate.visibility = View.GONE
                    mBGLastType.visibility = View.GONE
                    mBGLastValue.visibility = View.GONE
                    mBGLastUnit.visibility = View.GONE
                    mDeviceLastUnit.visibility = View.GONE
                    mDeviceLastBlock.visibility = View.GONE
                    mBGLastDataBlock.visibility = View.VISIBLE
                    mPVTLastValue.visibility = View.VISIBLE
                    mPVTRecordDateBlock.visibility = View.GONE
                    mLastDateHead.text = resources.getString(R.string.v2_de_pvt_last_pill_intake)
                    val tempData_val = measure_data.getmTakenLatestDate()
                    if (tempData_val!=null&&tempData_val.length>0) {
                        // Here a malformed timestamp is caught and shown as "-".
                        try {
                            val date_temp = date_simp.parse(tempData_val)
                            mPVTLastValue.text = date_simp_display.format(date_temp)
                        }
                        catch(e: ParseException)
                        {
                            e.printStackTrace()
                            mPVTLastValue.text = "-"
                        }

                    } else {
                        mPVTLastValue.text = "-"
                    }

                }
            }
        }
    }

    /**
     * Overrides onErrorExecute with an empty body, so a Volley error reaching that hook has no
     * effect in this subclass.
     */
    private class BGErrorListener(outerclass : CommandFragment, mShowProgressDialog: Boolean,
                                  mCommandName : String) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName)
    {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes, or a result other than RESULT_OK, are ignored.
        if (requestCode == SELECT_USER_ACTIVITY_REQUEST && resultCode == Activity.RESULT_OK) {
            // Trend data is cleared on any OK result, even when no user extra is present and no
            // new query follows.
            clearTrendData()
            if (data != null && data.hasExtra(SELECT_USER_EXTRA)) {
                // The 0 default is returned only if the extra cannot be read as an int, since
                // hasExtra has already confirmed the key exists.
                mCurUser = data.getIntExtra(SELECT_USER_EXTRA, 0)
                // The selection is saved per MAC, area and zone, with the zero-based index stored
                // as text.
                val user = HealthUser(GlobalInfo.SMacID, mDeviceArea, mDeviceZone, mCurUser.toString())
                mUserDB.updateUser(user)
                queryUserData()
            }
        }
    }

    /**
     * Matching ignores case, and "device_type.bgpm" counts as both a BP and a BG device.
     */
    private fun isBPDevice(type: String): Boolean {
        return type.compareTo("device_type.bpm", true) == 0 ||
                type.compareTo("device_type.bgpm", true) == 0
    }

    private fun isBGDevice(type: String): Boolean {
        return type.compareTo("device_type.bgm", true) == 0 ||
                type.compareTo("device_type.bgpm", true) == 0
    }

    /**
     * Reformats a timestamp string using the same source pattern as updateDeviceView and, by
     * default, the year-first display pattern. It returns null instead of throwing when parsing
     * fails or yields no date. The default formatters are created anew on each call.
     */
    private fun String.transformDateFormat(srcFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()),
                                    dstFormat: SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
    ): String? {
        try {
            val dateConvert = srcFormat.parse(this)
            if (dateConvert != null) return dstFormat.format(dateConvert)
        }
        catch (e: ParseException) { e.printStackTrace()}
        return null
    }
}
