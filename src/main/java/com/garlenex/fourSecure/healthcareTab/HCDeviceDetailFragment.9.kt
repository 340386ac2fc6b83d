package com.garlenex.fourSecure.healthcareTab

import android.view.View
import android.widget.TextView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.models.MedicalUser
import com.garlenex.fourSecure.models.MedicalsCenter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import org.json.JSONObject

// This file is an excerpt of HCDeviceDetailFragment. It holds the device history query
// and the screen update that fills the blood pressure, glucose and oximeter views.
// Members used here, declared in other parts:
//   fun transformDateFormat(dateTime: String, turnFormat: SimpleDateFormat = ..., showFormat: SimpleDateFormat): String
//   private class QueryDeviceResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean, mCommandName: String) : VolleyResponseListener
class HCDeviceDetailFragment : PollingCommandFragment() {

    //Data
    private var mCurUser = 0
    private var mUserList = ArrayList<MedicalUser>()
    private var mDeviceZone = ""
    private var mDeviceArea = ""
    private var mBGStartDate = ""
    private var mBGEndDate = ""
    private var mType = ""

    //UI component
    private lateinit var mUserName: TextView  // It would be user name or user 1, 2...

    //Blood Pressure
    private lateinit var mBPLastSys: TextView
    private lateinit var mBPLastDia: TextView
    private lateinit var mBPLastPulse: TextView
    private lateinit var mBPLastRecodDate: TextView

    //Blood Glucose
    private lateinit var mBGLastType: TextView
    private lateinit var mBGLastValue: TextView
    private lateinit var mBGLastRecodDate: TextView

    private lateinit var attribute1Block: View
    private lateinit var attribute1TextView: TextView
    private lateinit var attribute1ValueTextView: TextView
    private lateinit var attribute1UnitTextView: TextView

    private lateinit var attribute2Block: View
    private lateinit var attribute2TextView: TextView
    private lateinit var attribute2ValueTextView: TextView
    private lateinit var attribute2UnitTextView: TextView

    private lateinit var attribute3Block: View

    private class QueryDeviceErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean, mCommandName: String) :
        VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            // Errors of the history query are ignored
        }
    }


    private fun queryDeviceData() {
        val postJSON = JSONObject()

        // Types not listed here, such as blood pressure or glucose, send an empty "type".
        val deviceType = when(mType) {
            "device_type.weight_scale" -> "wh"
            "device_type.ear_thermometer" -> "tp"
            "device_type.oximeter" -> "ox"
            "device_type.pvt" -> "pvt"
            else -> ""
        }

        postJSON.put("area", mDeviceArea)
        postJSON.put("zone", mDeviceZone)
        // Both bounds carry fixed times, so equal start and end dates query that whole day, from
        // 00:00:00.000 to 23:59:59.000.
        postJSON.put("start_time", "$mBGStartDate" + "T00:00:00.000Z")
        postJSON.put("end_time", "$mBGEndDate" + "T23:59:59.000Z")
        postJSON.put("type", deviceType)

        sendRESTCommand(HomePortalCommands.MEDICAL_GET_HISTORY,
            GlobalInfo.sToken, postJSON,
            QueryDeviceResponseListener(this, true, mType),
            QueryDeviceErrorListener(this, true, HomePortalCommands.MEDICAL_GET_HISTORY), true, null)
    }
    //end of queryDeviceData

    private fun updateView() {
        // Throws NullPointerException when no medical entity exists for this area and zone, so
        // both must be set before the screen is updated.
        val medicalEntity = MedicalsCenter.instace.getMedicalByAreaZone(mDeviceArea, mDeviceZone)!!
        // Measure data is keyed by a 1-based user number as a string; mCurUser 0 reads key "1".
        var measure = medicalEntity.getMeasureData((mCurUser + 1).toString())

        //Update User Name
        if (!mUserList.isEmpty()) {
            val user = mUserList[mCurUser]
            val name = user.getmName()
            if (!name.isNullOrEmpty()) {
                mUserName.text = name
            } else {
                // The index is appended as is: mCurUser 2 shows the user label followed by " 2".
                mUserName.text = resources.getString(R.string.v2_user) + " " + mCurUser
            }
        }

        // Without measure data, values show "-" and dates and type are blank.
        if (null == measure) {
            mBPLastSys.text = "-"
            mBPLastDia.text = "-"
            mBPLastPulse.text = "-"
            mBPLastRecodDate.text = ""

            mBGLastType.text = ""
            mBGLastValue.text = "-"
            mBGLastRecodDate.text = ""

        } else {
            // The trailing Z is matched as a literal, so the stamp is read in the device's default
            // time zone, and parse throws ParseException on text that does not fit this pattern.
            val turnFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            // Kept with seconds as the fallback when mDateFormat is not 0, 1 or 2.
            var showFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
            when(GlobalInfo.sUserInfo.mDateFormat) {
                0 -> {
                    showFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                }
                1 -> {
                    showFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                }
                2 -> {
                    showFormat = SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault())
                }
            }

            //update Blood Pressure
            var str = measure.getmSystolic()
            if (!str.isNullOrEmpty()) {
                mBPLastSys.text = str
            } else {
                mBPLastSys.text = "-"
            }
            str = measure.getmDiastolic()
            if (!str.isNullOrEmpty()) {
                mBPLastDia.text = str
            } else {
                mBPLastDia.text = "-"
            }
            str = measure.getmPulse()
            if (!str.isNullOrEmpty()) {
                mBPLastPulse.text = str
            } else {
                mBPLastPulse.text = "-"
            }
            str = measure.getmBp_Data()
            if (!str.isNullOrEmpty()) {
                val dateStr = turnFormat.parse(str)
                mBPLastRecodDate.text = showFormat.format(dateStr)
            } else {
                mBPLastRecodDate.text = ""
            }

            //update Blood Glucose
            str = measure.getmGlucose_type()
            if (!str.isNullOrEmpty()) {
                // Codes outside 1 to 4 show an empty type.
                mBGLastType.text = when(str) {
                    "1" -> {
                        resources.getString(R.string.v2_de_bg_before_meal)
                    }
                    "2" -> {
                        resources.getString(R.string.v2_de_bg_after_meal)
                    }
                    "3" -> {
                        resources.getString(R.string.v2_de_bg_quality_control)
                    }
                    "4" -> {
                        resources.getString(R.string.v2_de_bg_general)
                    }
                    else -> {
                        ""
                    }
                }

            } else {
                mBGLastType.text = ""
            }
            str = measure.getmGlucose()
            if (!str.isNullOrEmpty()) {
                mBGLastValue.text = str
            } else {
                mBGLastValue.text = "-"
            }
            str = measure.getmBg_Data()
            if (!str.isNullOrEmpty()) {
                val dateStr = turnFormat.parse(str)
                mBGLastRecodDate.text = showFormat.format(dateStr)
            } else {
                mBGLastRecodDate.text = ""
            }

           // The oximeter reuses the glucose date view, so this overwrites the date set just
           // above; block visibility is changed only on this path.
           if (mType == "device_type.oximeter") {
                val dateTime = measure.oxDateTime
                mBGLastRecodDate.text = if (!dateTime.isNullOrEmpty()) transformDateFormat(dateTime, showFormat = showFormat) else ""
                attribute1Block.visibility = View.VISIBLE
                attribute2Block.visibility = View.VISIBLE
                attribute3Block.visibility = View.GONE

                attribute1TextView.text = getString(R.string.v2_de_po_spo2)
                val spo2 = measure.spo2
                // A missing SpO2 reading shows "-" as the other values do.
                attribute1ValueTextView.text = if (spo2.isNullOrEmpty()) { "-" } else {spo2}
                attribute1UnitTextView.text = "%"
                attribute2TextView.text = getString(R.string.v2_de_bp_pulse)
                val hb = measure.hb
                attribute2ValueTextView.text = if (hb.isNullOrEmpty()) { "-" } else {hb}
                attribute2UnitTextView.text = getString(R.string.v2_de_bp_pulse_unit)
            }

        }//end of if
    }
    //end of updateView

}
//end of class
