/*
 * Fills the rows of a healthcare device list in a RecyclerView. Each row is inflated from the
 * medical row layout, and onBindViewHolder fills it from one Medical item. setDeviceName does most
 * of the work: it picks which view blocks to show for the device type, then writes names,
 * measurements, units and dates. The other steps set the icon and the click handler. Holders are
 * recycled, so every branch sets visibility and text explicitly instead of relying on the layout
 * defaults. A bind can also write to storage: getUserData inserts a HealthUser record the first
 * time an area and zone are seen. Global settings in GlobalInfo choose the date format, the weight
 * and temperature units and the keys for database lookups.
 */
package com.garlenex.fourSecure.healthcareTab

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.haTab.group.TagGroupDB.HealthUser
import com.garlenex.fourSecure.haTab.group.TagGroupDB.HealthUsersDatabaseHandler
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Medical
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The fragment supplies the context, resources and host activity, and it starts the detail
 * activity when a row is clicked.
 */
class HCDeviceListAdapterDelegate(private val mCommandFragment: PollingCommandFragment, private val mAdapter: RecyclerView.Adapter<*>) {

    /**
     * Used as the log tag when a measurement timestamp cannot be parsed.
     */
    private val TAG = javaClass.simpleName


    /**
     * Created once from the fragment's context and reused for every bind; getUserData reads and
     * inserts users through it.
     */
    private val mUserDB: HealthUsersDatabaseHandler = HealthUsersDatabaseHandler(mCommandFragment.context)
    /**
     * Name of the private preferences file that holds the BLE connection state. Keys are device
     * MAC addresses and values are booleans.
     */
    private val SHARED_PREFERENCES = "brpdsharedpreferences"



    /**
     * attachToRoot is false because the RecyclerView attaches the row view itself.
     */
    fun onCreateViewHolder(parent: ViewGroup): HCDeviceListRowViewHolder {
        val v = LayoutInflater.from(mCommandFragment.context).inflate(R.layout.device_list_row_medical, parent, false)
        return HCDeviceListRowViewHolder(v)
    }

    /**
     * setDeviceName runs first because it decides block visibility. Only the VestaV2 style touches
     * the separators; other styles leave them as they already were.
     */
    fun onBindViewHolder(holder: HCDeviceListRowViewHolder, medical: Medical) {
        setDeviceName(holder, medical)
        setDeviceIcon(holder, medical)
        setDeviceDetailView(holder, medical)

        if (GlobalInfo.sAppUiStyle is AppUiStyle.VestaV2) {
            updateSeparator(holder)
        }
    }

    /**
     * The general separator follows the style setting, the separator icon is always shown, and the
     * BP-block separator is always hidden.
     */
    private fun updateSeparator(holder: HCDeviceListRowViewHolder) {
        holder.mSeparator.visibility = GlobalInfo.sAppUiStyle.separatorVisibility
        holder.mSeparatorIcon.visibility = View.VISIBLE
        holder.mSeparatorBPBlock.visibility = View.GONE
    }


    /**
     * The icon resource comes only from the device type string.
     */
    private fun setDeviceIcon(holder: HCDeviceListRowViewHolder, medical: Medical) {
        val type = medical.type
        val resId = UIHelper.mapDeviceTypeToDeviceIconResourceID(type)
        holder.mIcon.setImageResource(resId)
    }

    /**
     * Clears any listener first, because a recycled holder could still hold a listener that opens
     * a different device. A new listener is added only when the extend arrow is visible and the
     * type is not BRPD or WTR. It opens the detail screen for this item's area and zone.
     */
    private fun setDeviceDetailView(holder: HCDeviceListRowViewHolder, medical: Medical) {
        val type = medical.type

        holder.mRootView.setOnClickListener(null)
        if (holder.mExtendImageView.visibility == View.VISIBLE) {
            if (!isBRPDDevice(type)) {
                holder.mRootView.setOnClickListener {
                    mCommandFragment.startNewActivity(false,
                            HCDeviceDetailActivity.newIntent(mCommandFragment.context, medical.area, medical.zone))
                }
            }
        }
    }

    /**
     * Has three display branches: BRPD/WTR devices; weight scale, ear thermometer and pvt; and all
     * other types (BP, BG, oximeter). The non-BRPD branches then fill values from the measurement
     * slot picked by the zone user's user_id.
     */
    private fun setDeviceName(holder: HCDeviceListRowViewHolder, medical: Medical) {
        val area = medical.area
        val zone = medical.zone

        // May insert a new user record as a side effect; its user_id picks the measurement slot
        // shown below.
        val user = this.getUserData(area, zone)
        val type = medical.type

        // set device type
        holder.mDeviceTypeTextView.text = UIHelper.mapTypeToReadableTypeNameByType(type)
        // Reset on every bind so a recycled row never keeps the icon; only the BRPD bind data or a
        // low_battery fault can show it again.
        holder.mLowBatteryImage.visibility = View.GONE

        if (isBRPDDevice(type)) {
            holder.mUpperBlock.visibility = View.GONE
            holder.mBRPDBlock.visibility = View.VISIBLE
            holder.mBPBlock.visibility = View.GONE
            holder.mBGBlock.visibility = View.GONE
            val name = medical.getName()
            // When the name is empty, a WTR device gets a fixed type label and any other device
            // gets the zone label plus the zone, e.g. the zone label followed by " 3".
            if (name.isNullOrEmpty() == false) {
                holder.mBRPDNameTextView.text = name
            }
            else {
                // This check is case-sensitive, unlike isBRPDDevice, so only the exact lowercase
                // type string gets the WTR label.
                if (medical.getType().equals("device_type.wtr"))
                    holder.mBRPDNameTextView.text = UIHelper.getResString(R.string.v2_de_type_wtr)
                else
                    holder.mBRPDNameTextView.text = UIHelper.getResString(R.string.v2_zone) + " " + medical.getZone()
            }
            // The sid is shown in the area text view, and the view is hidden when there is no sid.
            if (medical.getSid().isNullOrEmpty() == false) {
                holder.mBRPDAreaTextView.visibility = View.VISIBLE
                holder.mBRPDAreaTextView.text = medical.getSid()
            }
            else {
                holder.mBRPDAreaTextView.visibility = View.GONE
            }

            // The bind record is looked up by controller MAC, user ID and the device sid. A new
            // database handler is opened on every bind.
            val macID = GlobalInfo.sMacID
            val commName = GlobalInfo.sUserID
            val bledb = BleDatabaseHandler(mCommandFragment.context)
            val sid = medical.getSid()
            val bindData = bledb.getBindByDeviceID(macID, commName, sid)
            if (bindData != null) {
                // A lowB of 0 hides the battery warning; any other value shows it. With no bind
                // record, the warning stays hidden from the earlier reset.
                if (bindData.lowB == 0) holder.mLowBatteryImage.visibility = View.GONE
                else holder.mLowBatteryImage.visibility = View.VISIBLE
            }
            if (bindData != null) {
                // Shows the connected icon only when the preferences hold true under the bind
                // record's MAC. A missing key, a false value or no bind record all show the
                // disconnected icon.
                var sharedPreferences = mCommandFragment.requireActivity()!!.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE)
                if (sharedPreferences != null && sharedPreferences!!.getBoolean(bindData.mac, false)) {
                    holder.mBRPDConnectIcon.setImageResource(R.drawable.icon_ble_connected)
                }
                else {
                    holder.mBRPDConnectIcon.setImageResource(R.drawable.icon_ble_disconnect)
                }
            }
            else {
                holder.mBRPDConnectIcon.setImageResource(R.drawable.icon_ble_disconnect)
            }
        }
        else {
            // These three types show a single value in the BG block, so the user block, in-row
            // separator, BP block and BRPD block are hidden.
            if (medical.getType().equals("device_type.weight_scale") || medical.getType().equals("device_type.ear_thermometer") || medical.getType().equals("device_type.pvt")) {
                holder.mUpperBlock.visibility = View.VISIBLE
                holder.mInrowSeparator.visibility = View.GONE
                holder.mBPBlock.visibility = View.GONE
                holder.mBRPDBlock.visibility = View.GONE
                holder.mUserBlock.visibility = View.GONE

                val deviceByAreaZone = DevicesCenter.getInstace().getDeviceByAreaZone(medical.getArea(), medical.getZone())
                if (deviceByAreaZone != null) {
                    val statusFault = deviceByAreaZone.statusFault
                    // Every low_battery fault sets the icon visible; with no match the icon stays
                    // hidden from the earlier reset. Other non-BRPD types never show the icon.
                    val query = statusFault.filter{it.equals("device_status.low_battery")}
                    for (result in query) {
                        holder.mLowBatteryImage.visibility = View.VISIBLE
                    }
                }
            } else {
                // Other medical types show the user block and the in-row separator.
                holder.mUpperBlock.visibility = View.VISIBLE
                holder.mInrowSeparator.visibility = View.VISIBLE
                holder.mUserBlock.visibility = View.VISIBLE
                holder.mBRPDBlock.visibility = View.GONE
            }
            // bgpm passes both this check and the BG check below, so its row shows both blocks.
            if (isBPDevice(type)) {
                holder.mBPBlock.visibility = View.VISIBLE
            } else {
                holder.mBPBlock.visibility = View.GONE
            }
            // The BG block is shared: it also shows the weight, the temperature, or the pvt
            // last-intake label and time.
            if (isBGDevice(type) || medical.getType().equals("device_type.weight_scale") || medical.getType().equals("device_type.ear_thermometer") || medical.getType().equals("device_type.pvt")) {
                holder.mBGBlock.visibility = View.VISIBLE
            } else {
                holder.mBGBlock.visibility = View.GONE
            }

            // Oximeter
            if (type == "device_type.oximeter") {
                // Runs after the BP and BG decisions above and overrides them. The oximeter reuses
                // the BP block but swaps its last-data area for the attribute area.
                holder.mUpperBlock.visibility = View.VISIBLE
                holder.mUserBlock.visibility = View.GONE
                holder.mBPBlock.visibility = View.VISIBLE
                holder.bpLastDataBlock.visibility = View.GONE
                holder.lastAttributeBlock.visibility = View.VISIBLE
                holder.mBGBlock.visibility = View.GONE
                holder.mBRPDBlock.visibility = View.GONE
            }
            else {
                // Restores the BP last-data area for non-oximeter types, in case this holder last
                // showed an oximeter.
                holder.bpLastDataBlock.visibility = View.VISIBLE
                holder.lastAttributeBlock.visibility = View.GONE
            }

            // Falls back to the zone label plus the zone number when the name is null or empty.
            var deviceName = medical.name
            if (deviceName != null && deviceName.isNotEmpty()) {
                holder.mNameTextView.text = deviceName
            }
            else {
                holder.mNameTextView.text = UIHelper.getResString(R.string.v2_zone) + " " + medical.getZone()
            }

            val measurements = medical.mMeasurements
            // The quoted 'Z' is matched as literal text, not as a zone offset, so timestamps are
            // read in the device's default time zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())   // Server  Data
            val dateFormat: SimpleDateFormat
            // The user setting 0 gives year/month/day, 1 gives day/month/year and 2 gives
            // month/day/year; any other value falls back to year/month/day.
            when(GlobalInfo.sUserInfo.mDateFormat) {
                0 -> dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                1 -> dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                2 -> dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
                else -> dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            }
            // Time is shown separately in 24-hour form, below the date.
            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

            // user_id is used as an index into the measurement list. For example, with two
            // measurements and user_id 2, the else branch fills every field with placeholders.
            if (measurements.size > user.user_id.toInt()) {
                val measurement = measurements[user.user_id.toInt()]
                val username = measurement.mName
                if (username != null && username.isNotEmpty()) {
                    holder.mAreaTypeTextView.text = username
                } else {
                    // The fallback user label is 1-based: user_id 0 shows the user label followed
                    // by " 1".
                    holder.mAreaTypeTextView.text = mCommandFragment.resources.getString(R.string.v2_user) + " " + (user.user_id.toInt() + 1).toString()
                }

                var strDate: String?
                var date: Date?
                val bpDate = measurement.mBp_Data
                // Date goes to the first view and time to the second. A parse failure or an empty
                // value shows "-" and hides the time view.
                if (bpDate != null && bpDate.isNotEmpty()) {
                    try {
                        holder.mBpDate1TextView.visibility = View.VISIBLE
                        holder.mBpDate2TextView.visibility = View.VISIBLE

                        date = sdf.parse(bpDate)
                        strDate = dateFormat.format(date)
                        holder.mBpDate1TextView.text = strDate
                        strDate = timeFormat.format(date)
                        holder.mBpDate2TextView.text = strDate
                    } catch (e: ParseException) {
                        Log.w(TAG, "", e)
                        holder.mBpDate1TextView.text = "-"
                        holder.mBpDate2TextView.visibility = View.GONE
                    }
                } else {
                    holder.mBpDate1TextView.text = "-"
                    holder.mBpDate2TextView.visibility = View.GONE
                }


                // Systolic, diastolic and pulse each fall back to "-" when null or empty.
                val sysValue = measurement.mSystolic
                if (sysValue != null && sysValue.isNotEmpty()) {
                    holder.mBPSysTextView.text = sysValue
                } else {
                    holder.mBPSysTextView.text = "-"
                }

                val diaValue = measurement.mDiastolic
                if (diaValue != null && diaValue.isNotEmpty()) {
                    holder.mBpDiaTextView.text = diaValue
                } else {
                    holder.mBpDiaTextView.text = "-"
                }

                val pulseValue = measurement.mPulse
                if (pulseValue != null && pulseValue.isNotEmpty()) {
                    holder.mBpPulseTextView.text = pulseValue
                } else {
                    holder.mBpPulseTextView.text = "-"
                }

                // Only the time view's visibility changes here; the BG date view keeps whatever
                // visibility it already had.
                val bgDate = measurement.mBg_Data
                if (bgDate != null && bgDate.isNotEmpty()) {
                    try {
                        holder.mBgDate2TextView.visibility = View.VISIBLE
                        date = sdf.parse(bgDate)
                        strDate = dateFormat.format(date)
                        holder.mBgDate1TextView.text = strDate
                        strDate = timeFormat.format(date)
                        holder.mBgDate2TextView.text = strDate
                    } catch (e: ParseException) {
                        Log.w(TAG, "", e)
                        holder.mBgDate1TextView.text = "-"
                        holder.mBgDate2TextView.visibility = View.GONE

                    }
                } else {
                    holder.mBgDate1TextView.text = "-"
                    holder.mBgDate2TextView.visibility = View.GONE
                }

                // The glucose unit is shown only when there is a glucose value.
                val glucoseValue = measurement.mGlucose
                if (glucoseValue != null && glucoseValue.isNotEmpty()) {
                    holder.mBgUnitTextView.visibility = View.VISIBLE
                    holder.mBgUnitTextView.text = mCommandFragment.resources.getString(R.string.v2_de_bg_unit)
                    holder.mBgGlucoseTextView.text = glucoseValue
                } else {
                    holder.mBgGlucoseTextView.text = "-"
                    holder.mBgUnitTextView.visibility = View.GONE
                }

                // The weight scale reuses the BG views, so this overwrites the glucose unit, value
                // and dates written just above.
                if (medical.getType().equals("device_type.weight_scale")) {
                    var weightValue = measurement.mWeight
                    val weightDate = measurement.mWeightLatestDate

                    var weightUnit = mCommandFragment.resources.getString(R.string.v2_de_weight_kg)
                    // Only the LB setting converts; otherwise the stored value is shown unchanged
                    // with the kilogram unit.
                    if (GlobalInfo.sWeightFormat == HCDeviceDetailFragment.WEIGHT_UNIT_LB) {
                        weightUnit = mCommandFragment.resources.getString(R.string.v2_de_weight_lb)
                        weightValue = ThermostatController.convertKGtoLB(weightValue).toString()
                    }

                    holder.mBgUnitTextView.text = weightUnit
                    holder.mBgUnitTextView.visibility = View.VISIBLE

                    if (weightDate != null && weightDate.isNotEmpty()) {
                        try {
                            holder.mBgDate2TextView.visibility = View.VISIBLE

                            date = sdf.parse(weightDate)
                            strDate = dateFormat.format(date)
                            holder.mBgDate1TextView.text = strDate
                            strDate = timeFormat.format(date)
                            holder.mBgDate2TextView.text = strDate

                        } catch (e: ParseException) {
                            Log.w(TAG, "", e)
                            holder.mBgDate1TextView.text = "-"
                            holder.mBgDate2TextView.visibility = View.GONE

                        }
                    } else {
                        holder.mBgDate1TextView.text = "-"
                        holder.mBgDate2TextView.visibility = View.GONE
                    }
                    // An empty weight shows "-" and hides the unit that was made visible a few
                    // lines above.
                    if (weightValue != null && weightValue.isNotEmpty()) {
                        holder.mBgGlucoseTextView.text = weightValue
                    } else {
                        holder.mBgGlucoseTextView.text = "-"
                        holder.mBgUnitTextView.visibility = View.GONE
                    }
                }
                // Same pattern as the weight: the ear thermometer overwrites the BG views with the
                // temperature and its latest date.
                if (medical.getType().equals("device_type.ear_thermometer")) {
                    var temperatureValue = measurement.mTemperature
                    val temperatureDate = measurement.mTemperatureLatestDate
                    var temperatureUnit = mCommandFragment.resources.getString(R.string.v2_degree_c)
                    // Only the exact string "F" converts to Fahrenheit; any other value keeps
                    // Celsius and the raw value.
                    if (GlobalInfo.sTempertureFormat == "F") {
                        temperatureUnit = mCommandFragment.resources.getString(R.string.v2_degree_f)
                        temperatureValue = ThermostatController.converCtoFregular(temperatureValue).toString()
                    }
                    holder.mBgUnitTextView.text = temperatureUnit
                    holder.mBgUnitTextView.visibility = View.VISIBLE

                    if (temperatureDate != null && temperatureDate.isNotEmpty()) {
                        try {
                            holder.mBgDate2TextView.visibility = View.VISIBLE

                            date = sdf.parse(temperatureDate)
                            strDate = dateFormat.format(date)
                            holder.mBgDate1TextView.text = strDate
                            strDate = timeFormat.format(date)
                            holder.mBgDate2TextView.text = strDate

                        } catch (e: ParseException) {
                            Log.w(TAG, "", e)
                            holder.mBgDate1TextView.text = "-"
                            holder.mBgDate2TextView.visibility = View.GONE

                        }
                    } else {
                        holder.mBgDate1TextView.text = "-"
                        holder.mBgDate2TextView.visibility = View.GONE
                    }
                    if (temperatureValue != null && temperatureValue.isNotEmpty()) {
                        holder.mBgGlucoseTextView.text = temperatureValue
                    } else {
                        holder.mBgGlucoseTextView.text = "-"
                        holder.mBgUnitTextView.visibility = View.GONE
                    }
                }
                // Oximeter
                if (type == "device_type.oximeter") {
                    // The oximeter uses the BP block, so its timestamp goes into the BP date and
                    // time views.
                    val oxDate = measurement.oxDateTime
                    if (oxDate != null && oxDate.isNotEmpty()) {
                        try {
                            holder.mBpDate1TextView.visibility = View.VISIBLE
                            holder.mBpDate2TextView.visibility = View.VISIBLE

                            date = sdf.parse(oxDate)
                            strDate = dateFormat.format(date)
                            holder.mBpDate1TextView.text = strDate
                            strDate = timeFormat.format(date)
                            holder.mBpDate2TextView.text = strDate
                        } catch (e: ParseException) {
                            Log.w(TAG, "", e)
                            holder.mBpDate1TextView.text = "-"
                            holder.mBpDate2TextView.visibility = View.GONE
                        }
                    } else {
                        holder.mBpDate1TextView.text = "-"
                        holder.mBpDate2TextView.visibility = View.GONE
                    }
                    // Shows two attribute rows, SpO2 and pulse, and hides the third.
                    holder.attribute1Block.visibility = View.VISIBLE
                    holder.attribute2Block.visibility = View.VISIBLE
                    holder.attribute3Block.visibility = View.GONE
                    holder.attribute1TextView.text = MyApplication.getInstance().getString(R.string.v2_de_po_spo2)
                    val spo2Value = measurement.spo2
                    // Missing values show "-"; the attribute labels come from application
                    // resources rather than the fragment's resources.
                    holder.attribute1ValueTextView.text = if (spo2Value.isNullOrEmpty() == false) spo2Value else "-"


                    holder.attribute2TextView.text = MyApplication.getInstance().getString(R.string.v2_de_bp_pulse)
                    val pluseValue = measurement.hb
                    holder.attribute2ValueTextView.text = if (pluseValue.isNullOrEmpty() == false) pluseValue else "-"
                }
                else if (type == "device_type.pvt") {
                    // For pvt, the glucose value view shows a fixed last-pill-intake label with no
                    // unit, and the intake time goes to the BG date views.
                    val oxDate = measurement.mTakenLatestDate
                    holder.mBgUnitTextView.visibility = View.GONE
                    holder.mBgGlucoseTextView.text = mCommandFragment.resources.getString(R.string.v2_de_pvt_last_pill_intake)
                    if (oxDate != null && oxDate.isNotEmpty()) {
                        try {
                            holder.mBgDate2TextView.visibility = View.VISIBLE
                            date = sdf.parse(oxDate)
                            strDate = dateFormat.format(date)
                            holder.mBgDate1TextView.text = strDate
                            strDate = timeFormat.format(date)
                            holder.mBgDate2TextView.text = strDate
                        } catch (e: ParseException) {
                            Log.w(TAG, "", e)
                            holder.mBgDate1TextView.text = "-"
                            holder.mBgDate2TextView.visibility = View.GONE
                        }
                    } else {
                        holder.mBgDate1TextView.text = "-"
                        holder.mBgDate2TextView.visibility = View.GONE
                    }
                }
            } else {
                // There is no measurement at this user's index. Every value view shows "-" and the
                // time views are hidden; the user label still uses the 1-based number.
                holder.mAreaTypeTextView.text = mCommandFragment.resources.getString(R.string.v2_user) + " " + (user.user_id.toInt() + 1).toString()
                holder.attribute1ValueTextView.text = "-"
                holder.attribute2ValueTextView.text = "-"

                holder.mBpDate1TextView.text = "-"
                holder.mBpDate2TextView.visibility = View.GONE

                holder.mBPSysTextView.text = "-"

                holder.mBpDiaTextView.text = "-"

                holder.mBpPulseTextView.text = "-"

                holder.mBgDate1TextView.text = "-"
                holder.mBgDate2TextView.visibility = View.GONE
                holder.mBgGlucoseTextView.text = "-"
                holder.mBgUnitTextView.visibility = View.GONE
            }
        }
    }

    /**
     * Looks up the user by controller MAC, area and zone. If none exists, it builds a new
     * HealthUser from those three values and saves it, so later binds for the same zone find that
     * record.
     */
    private fun getUserData(area: String, zone: String): HealthUser {
        val macID = GlobalInfo.sMacID

        var user: HealthUser? = null
        user = mUserDB.getUser(macID, area, zone)

        if (user == null) {
            user = HealthUser(macID, area, zone)
            mUserDB.addUser(user)
        }
        return user
    }

    /**
     * compareTo with ignoreCase equal to 0 means the strings match ignoring case; bgpm counts as
     * both a BP and a BG device.
     */
    private fun isBPDevice(type: String): Boolean {
        return type.compareTo("device_type.bpm", ignoreCase = true) == 0
                || type.compareTo("device_type.bgpm", ignoreCase = true) == 0
    }

    /**
     * bgm and bgpm both count as BG devices, case-insensitively.
     */
    private fun isBGDevice(type: String): Boolean {
        return type.compareTo("device_type.bgm", ignoreCase = true) == 0
                || type.compareTo("device_type.bgpm", ignoreCase = true) == 0
    }

    /**
     * WTR is handled as part of the BRPD family: BRPD row layout, no detail click handler and BLE
     * connection status.
     */
    private fun isBRPDDevice(type: String): Boolean {
        return type.compareTo("device_type.brpd", ignoreCase = true) == 0 || type.compareTo("device_type.wtr", ignoreCase = true) == 0
    }
}
