/*
 * Lets the user choose a thermostat offset from a spinner and posts it together with the
 * radiator's current settings. On creation it reads the device id and the serialized RadiatorData
 * from the activity intent and looks up the Device. It then fills the spinner with Celsius or
 * Fahrenheit labels, paired by index with a list of API values. A selection only stores the API
 * value in mRadiatorData, updates the summary text and moves the adapter's check mark. Submit
 * builds the JSON request and sends it; the screen closes when the response check passes and shows
 * a dialog on a network error.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail.radiator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.haTab.device.deviceDetail.TRVDetailFragment2
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter

import org.json.JSONObject

class RadiatorOffsetFragment : CommandFragment() {

    companion object{
        const val RADIATOR_MODE_P = "P"

        fun newInstance() = RadiatorOffsetFragment()
    }

    private lateinit var mDeviceId: String
    private lateinit var mRadiatorData : TRVDetailFragment2.RadiatorData
    private lateinit var mDevice : Device
    private lateinit var mOffsetAdapter: OffsetAdapter
    private lateinit var mSelectTextView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_radiator_offset, container, false)
        // A missing extra leaves an empty id, which is still used for the device lookup below.
        mDeviceId = activity?.intent?.extras?.getString("device_id") ?: ""
        // The cast is to a non-null type, so a missing extra makes this line throw.
        mRadiatorData = activity?.intent?.extras?.getSerializable("radiator_data_extra") as TRVDetailFragment2.RadiatorData
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceId)

        mSelectTextView = view.findViewById(R.id.offset_value_text_view)

        val offsetBlock = view.findViewById<View>(R.id.offset_block)
        val trvOffsetSpinner = view.findViewById<Spinner>(R.id.trv_offset_spinner)
        val submitButton = view.findViewById<Button>(R.id.submit_button)
        val cancelButton = view.findViewById<Button>(R.id.cancel_button)

        // The label arrays and the API value array are read by the same index, so they must match
        // in length and order. For example, the label at position 2 stands for the API value at
        // position 2.
        val offsetStringArrayList = if (GlobalInfo.sTempertureFormat == "F") {
            ArrayList(resources.getStringArray(R.array.trv_offset_f).toMutableList())
        } else {
            ArrayList(resources.getStringArray(R.array.trv_offset_c).toMutableList())
        }
        val offsetApiValueArrayList = ArrayList(resources.getStringArray(R.array.trv_offset_api_value).toMutableList())

        mOffsetAdapter = OffsetAdapter(requireContext(), offsetStringArrayList)
        trvOffsetSpinner.adapter = mOffsetAdapter

        // Preselects the row whose API value equals the device's stored offset, mapping that value
        // back to a row index through the parallel array.
        trvOffsetSpinner.setSelection(offsetApiValueArrayList.indexOf(mDevice.mThermoOffset))
        trvOffsetSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if(parent != null){
                    // Only the in-memory radiator data changes here; nothing is sent until Submit
                    // is pressed.
                    mRadiatorData.offset = offsetApiValueArrayList[position]
                    mSelectTextView.text = UIHelper.getOffsetWithDegree(mDevice, position)
                    mOffsetAdapter.setChecked(position)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("Not yet implemented")
            }
        }

        // Tapping anywhere on the block opens the spinner's dropdown, just as tapping the spinner
        // does.
        offsetBlock.setOnClickListener {
            trvOffsetSpinner.performClick()
        }

        submitButton.setOnClickListener {
            doPostRadiatorOffset()
        }

        cancelButton.setOnClickListener {
            finishCurrentActivity()
        }

        return view
    }

    /**
     * Both branches send the area, device id, zone, mode and chosen offset. Only Climax_ZB devices
     * also send the thermo mode and setpoint, taken unchanged from the RadiatorData passed in.
     */
    private fun doPostRadiatorOffset(){
        val requestJsonObject = JSONObject()

        if (mDevice.radiatorType == Device.RadiatorType.Climax_ZB) {
            requestJsonObject.put("area", mRadiatorData.area)
            requestJsonObject.put("device_id", mRadiatorData.deviceID)
            requestJsonObject.put("zone", mRadiatorData.zone)
            requestJsonObject.put("mode", mRadiatorData.deviceMode.mode)
            requestJsonObject.put("thermo_mode", mRadiatorData.thermoCommand)
            requestJsonObject.put("thermo_setpoint", mRadiatorData.setpoint)
            requestJsonObject.put("thermo_offset", mRadiatorData.offset)
        } else {
            requestJsonObject.put("area", mRadiatorData.area)
            requestJsonObject.put("device_id", mRadiatorData.deviceID)
            requestJsonObject.put("zone", mRadiatorData.zone)
            requestJsonObject.put("mode", mRadiatorData.deviceMode.mode)
            requestJsonObject.put("thermo_offset", mRadiatorData.offset)
        }

        ApiCommandSender(this).doPostRadiatorControl(
            requestJsonObject,
            true,
            object : ApiCommandSender.OnSendCommandListener {
                override fun onPreExecute() {

                }

                override fun onErrorResponse(
                    volleyError: VolleyError,
                    referencedFragment: CommandFragment,
                    command: String
                ) {
                    // A Volley error shows a generic control-failed dialog and leaves the screen
                    // open, so the user can submit again.
                    DialogUtils.showCommonDialog(requireContext(), getString(R.string.v2_mg_command_error_control_failed))
                }

                override fun onResponse(
                    responseJsonObject: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    // The activity closes only when the response check returns true. Otherwise the
                    // screen stays open and the chosen offset remains in mRadiatorData.
                    if(CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)){
                        finishCurrentActivity()
                    }
                }
            })
    }
}
