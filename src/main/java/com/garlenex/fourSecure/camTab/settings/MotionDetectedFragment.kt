/*
 * Lets the user place two motion-detection regions over a live camera preview, switch each one on
 * or off, pick its sensitivity and save them to the server. On creation it asks the device data
 * center for an update, and that callback picks the camera, loads the preview child fragment and
 * fetches the camera's stored settings by REST command. Region values live in mRegionDataMap in a
 * fixed 640 by 360 camera space. Ratios measured after the first layout pass scale them to screen
 * pixels. Saving scales the on-screen rectangles back, writes them into the same map entries and
 * posts them.
 */
package com.garlenex.fourSecure.camTab.settings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.camTab.P2PCameraDeviceFragment
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.ui.adapter.PopupAdapter
import org.json.JSONObject

/**
 * A polling command fragment whose screen state is split between lateinit views, which are
 * assigned in onCreateView and in the first layout pass, and region data that exists only once the
 * settings GET has succeeded.
 */
class MotionDetectedFragment : PollingCommandFragment() {
    // UI
    private lateinit var mCameraLayout: FrameLayout
    /**
     * Both rectangles are assigned only inside the first onGlobalLayout callback, so any code that
     * touches them, such as enableRegion1/2 and updateUI, must run after that pass.
     */
    private lateinit var mRegion1Rect: MotionDetectedRect
    private lateinit var mRegion2Rect: MotionDetectedRect
    private lateinit var mRegion1TextView: TextView
    private lateinit var mRegion2TextView: TextView
    private lateinit var mRegion1Switch: SwitchCompat
    private lateinit var mRegion2Switch: SwitchCompat
    private lateinit var mRegion1Spinner: Spinner
    private lateinit var mRegion2Spinner: Spinner
    private lateinit var mSaveButton: Button

    // Data
    private var mWidthRatio = 0.0f
    private var mHeightRatio = 0.0f
    /**
     * Keyed by the current text of the region labels, so the same label text must be used when
     * storing and reading. Values are in 640 by 360 camera units, and entries are missing until
     * doGetIPCamDevice succeeds.
     */
    private val mRegionDataMap = HashMap<String, RegionData?>()
    private var mIPCam: IPCamDevice? = null

    /**
     * Mutable so transformRegionData can update the map entries in place before posting. enable is
     * 1 or 0, x/y/w/h are in camera units, and sensitivity is the value shown in the spinner,
     * which is also sent as the server threshold.
     */
    data class RegionData(
        var enable: Int, var x: Int, var y: Int, var w: Int, var h: Int, var sensitivity: Int
    )

    /**
     * The init calls must come before the data request, because the callbacks and the layout
     * listener use the views they assign.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        requireActivity().window.setBackgroundDrawable(null)

        // This line of code allow fragment to have a menu
        setHasOptionsMenu(true)

        val v = inflater.inflate(R.layout.fragment_motion_detected, container, false)

        initRegionTextView(v)
        initRegionSwitch(v)
        initSensitivitySpinner(v)
        initCameraLayout(v)
        initSaveButton(v)

        /**
         * Runs once device data is available: it resolves the camera, may load the preview, and
         * then loads the region settings for that camera.
         */
        mDevicesCenterListener = (object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                // If the extra is absent, mIPCam keeps its previous value. An empty sid selects
                // the first listed camera, and any other sid is looked up directly.
                val cameraSid = requireActivity().intent.getStringExtra("camera_sid")
                if (cameraSid != null) {
                    mIPCam = if (cameraSid.isEmpty()) {
                        DevicesCenter.getInstace().ipCamDevices[0] as IPCamDevice?
                    } else {
                        DevicesCenter.getInstace().getCamDeviceBySid(cameraSid)
                    }
                }

                if (mIPCam != null) {
                    // The preview loads here only if permission is already settled. Otherwise the
                    // permission dialog or its result callback loads it later.
                    if (hasRecordAudioPermission()) {
                        loadVideoFragments()
                    }
                    doGetIPCamDevice()
                }
            }

            override fun onDataUpdatedSuccessfulForControl() {}

            override fun onDataUpdatedFailed() {
                // Only for this one protocol version is the preview still loaded after a failed
                // update. The settings GET is not sent in this case.
                if (GlobalInfo.sXML_Version == 6) {
                    if (hasRecordAudioPermission()) {
                        loadVideoFragments()
                    }
                }
            }
        })

        /**
         * The listener was assigned just above, so the non-null assertion cannot fail here.
         */
        DevicesCenter.getInstace()
            .requestDataUpdate(null, this, mDevicesCenterListener!!, true)

        return v
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Either outcome of the audio permission request loads the preview, so a denial only
        // affects the audio side inside the child fragment.
        if (requestCode == Constants.PERMISSION_REQUEST_RECORD_AUDIO) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadVideoFragments()
            } else {
                loadVideoFragments()
            }
        }
    }

    /**
     * The ratios need real view sizes, which are known only after measuring, so the rectangle
     * setup is deferred to a one-shot global layout listener.
     */
    private fun initCameraLayout(v: View) {
        mCameraLayout = v.findViewById(R.id.camera_layout)
        // Perform this task after the layout has been measured
        mCameraLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first keeps later layout passes from rescaling the
                // rectangles again.
                mCameraLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Example: a 1280 by 720 pixel layout gives ratios of 2.0 and 2.0, so camera x 320
                // maps to pixel 640.
                mWidthRatio = mCameraLayout.width.toFloat() / IPCAM_WIDTH
                mHeightRatio = mCameraLayout.height.toFloat() / IPCAM_HEIGHT

                initRegionRect(v, mWidthRatio, mHeightRatio)

                // Hidden until the video fragment is loaded
                mCameraLayout.visibility = View.INVISIBLE

                // Replays the current switch states now that the rectangles exist, because the
                // switch listeners may have changed before the rectangles were assigned.
                enableRegion1(mRegion1Switch.isChecked)
                enableRegion2(mRegion2Switch.isChecked)
            }
        })
    }

    /**
     * The rectangles' laid-out sizes are taken as camera units and scaled into pixels.
     * setParentBorder is given the measured layout size in pixels.
     */
    private fun initRegionRect(v: View, widthRatio: Float, heightRatio: Float) {
        mRegion1Rect = v.findViewById(R.id.region1_rect)
        mRegion1Rect.setParentBorder(mCameraLayout.width, mCameraLayout.height)
        mRegion1Rect.setSize(
            mRegion1Rect.width * widthRatio, mRegion1Rect.height * heightRatio
        )
        mRegion1Rect.setText(UIHelper.getResString(R.string.v2_cm_region) + " 1")

        mRegion2Rect = v.findViewById(R.id.region2_rect)
        mRegion2Rect.setParentBorder(mCameraLayout.width, mCameraLayout.height)
        mRegion2Rect.setSize(
            mRegion2Rect.width * widthRatio, mRegion2Rect.height * heightRatio
        )
        mRegion2Rect.setText(UIHelper.getResString(R.string.v2_cm_region) + " 2")
    }

    private fun initRegionTextView(v: View) {
        mRegion1TextView = v.findViewById(R.id.region1_text_view)
        mRegion1TextView.text = UIHelper.getResString(R.string.v2_cm_region) + " 1"

        mRegion2TextView = v.findViewById(R.id.region2_text_view)
        mRegion2TextView.text = UIHelper.getResString(R.string.v2_cm_region) + " 2"
    }

    /**
     * Each switch keeps its spinner and rectangle in step through enableRegion1/2, which also
     * touch the rectangles. That is why those helpers must only run once the rectangles are
     * assigned.
     */
    private fun initRegionSwitch(v: View) {
        mRegion1Switch = v.findViewById(R.id.region1_switch)
        mRegion1Switch.setOnCheckedChangeListener { _, isChecked: Boolean ->
            enableRegion1(isChecked)
        }
        mRegion1Switch.isChecked = false

        mRegion2Switch = v.findViewById(R.id.region2_switch)
        mRegion2Switch.setOnCheckedChangeListener { _, isChecked: Boolean ->
            enableRegion2(isChecked)
        }
        mRegion2Switch.isChecked = false
    }

    /**
     * Disabling hides the rectangle with INVISIBLE rather than GONE, so it keeps its place in the
     * layout.
     */
    private fun enableRegion1(enable: Boolean) {
        mRegion1Spinner.isEnabled = enable
        mRegion1Rect.visibility = if (enable) View.VISIBLE else View.INVISIBLE
    }

    private fun enableRegion2(enable: Boolean) {
        mRegion2Spinner.isEnabled = enable
        mRegion2Rect.visibility = if (enable) View.VISIBLE else View.INVISIBLE
    }

    /**
     * One adapter is shared by both spinners. It holds the values 1 to 99, so a value v sits at
     * index v - 1 and selectedItem is an Int.
     */
    private fun initSensitivitySpinner(v: View) {
        val sensitivityArrayList: List<Int> = (1..99).toList()
        val adapter = PopupAdapter(
            context,
            R.layout.spinner_motion_detected_sensitivity_text,
            objects = sensitivityArrayList
        )
        adapter.setDropDownViewResource(R.layout.spinner_text_center)

        mRegion1Spinner = v.findViewById(R.id.region1_sensitivity_spinner)
        mRegion1Spinner.adapter = adapter
        mRegion1Spinner.isEnabled = false

        mRegion2Spinner = v.findViewById(R.id.region2_sensitivity_spinner)
        mRegion2Spinner.adapter = adapter
        mRegion2Spinner.isEnabled = false
    }

    /**
     * The click converts the on-screen rectangles into the map entries first, because
     * doPostIPCamSetting reads only the map.
     */
    private fun initSaveButton(v: View) {
        mSaveButton = v.findViewById(R.id.save_button)
        mSaveButton.setOnClickListener {
            transformRegionData(mWidthRatio, mHeightRatio)
            doPostIPCamSetting()
        }
    }

    // Transform motion_detected_rect position, width, and height to our server define region_x, region_y, region_w, and region_h
    private fun transformRegionData(widthRatio: Float, heightRatio: Float) {
        // When no GET has succeeded, the entry is null and this region is left out of both the
        // conversion and the post.
        val regionData1 = mRegionDataMap[mRegion1TextView.text.toString()]
        if (regionData1 != null) {
            regionData1.enable = if (mRegion1Switch.isChecked) 1 else 0
            // Divides by the ratio to go from pixels back to camera units, truncating toward zero.
            // With a ratio of 2.0, pixel x 641 becomes camera x 320.
            regionData1.x = (mRegion1Rect.x / widthRatio).toInt()
            regionData1.y = (mRegion1Rect.y / heightRatio).toInt()
            regionData1.w = (mRegion1Rect.width / widthRatio).toInt()
            regionData1.h = (mRegion1Rect.height / heightRatio).toInt()
            // The spinner shows the region's sensitivity, and this value is posted later as the
            // region threshold.
            regionData1.sensitivity = mRegion1Spinner.selectedItem as Int
        }

        val regionData2 = mRegionDataMap[mRegion2TextView.text.toString()]
        if (regionData2 != null) {
            regionData2.enable = if (mRegion2Switch.isChecked) 1 else 0
            regionData2.x = (mRegion2Rect.x / widthRatio).toInt()
            regionData2.y = (mRegion2Rect.y / heightRatio).toInt()
            regionData2.w = (mRegion2Rect.width / widthRatio).toInt()
            regionData2.h = (mRegion2Rect.height / heightRatio).toInt()
            regionData2.sensitivity = mRegion2Spinner.selectedItem as Int
        }
    }

    /**
     * Applies the map entries to the switches, rectangles and spinners. It expects the layout pass
     * to have run, so that the ratios are nonzero and the rectangles are assigned.
     */
    private fun updateUI(widthRatio: Float, heightRatio: Float) {
        val regionData1 = mRegionDataMap[mRegion1TextView.text.toString()]
        if (regionData1 != null) {
            if (regionData1.enable == 1) {
                mRegion1Switch.isChecked = true
                enableRegion1(true)
            } else {
                mRegion1Switch.isChecked = false
                enableRegion1(false)
            }
            // Example: region 2's default x of 320 at a ratio of 2.0 places the rectangle at pixel
            // 640.
            mRegion1Rect.setPosition(
                (regionData1.x * widthRatio).toInt(), (regionData1.y * heightRatio).toInt()
            )
            mRegion1Rect.setSize(regionData1.w * widthRatio, regionData1.h * heightRatio)
            // A sensitivity of 90 selects index 89, which is the value 90 in the shared adapter.
            mRegion1Spinner.setSelection(regionData1.sensitivity - 1) // Spinner index start 0
        }

        val regionData2 = mRegionDataMap[mRegion2TextView.text.toString()]
        if (regionData2 != null) {
            if (regionData2.enable == 1) {
                mRegion2Switch.isChecked = true
                enableRegion2(true)
            } else {
                mRegion2Switch.isChecked = false
                enableRegion2(false)
            }
            mRegion2Rect.setPosition(
                (regionData2.x * widthRatio).toInt(), (regionData2.y * heightRatio).toInt()
            )
            mRegion2Rect.setSize(regionData2.w * widthRatio, regionData2.h * heightRatio)
            mRegion2Spinner.setSelection(regionData2.sensitivity - 1) // Spinner index start 0
        }
    }

    /**
     * The shared GlobalInfo flag means the user is asked at most once per process. After that the
     * method returns true whatever the real permission state is.
     */
    private fun hasRecordAudioPermission(): Boolean {
        if (!GlobalInfo.sAskedRecordAudioPermission) {
            GlobalInfo.sAskedRecordAudioPermission = true
            if (ContextCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The confirm button starts the system permission request, whose result arrives in
                // onRequestPermissionsResult. The cancel button loads the preview without audio.
                DialogUtils.showCommonDialog(
                    requireContext(),
                    getString(R.string.v2_mg_android_permission_request),
                    getString(R.string.v2_ok),
                    getString(R.string.v2_cancel),
                    getString(R.string.v2_mg_android_permission_record_audio),
                    {
                        requestPermissions(
                            arrayOf(Manifest.permission.RECORD_AUDIO),
                            Constants.PERMISSION_REQUEST_RECORD_AUDIO
                        )
                    },
                    { loadVideoFragments() },
                    null,
                    null,
                    false
                )
                // A false result tells the caller the preview will be loaded later by one of the
                // dialog paths.
                return false
            }
        }

        return true
    }

    /**
     * It is posted to the UI thread and guarded by isAdded, because it can be reached from data
     * and permission callbacks after the fragment has been detached.
     */
    private fun loadVideoFragments() {
        UIHelper.runOnUIThread {
            if (isAdded) {
                val p2pFragment =
                    childFragmentManager.findFragmentById(R.id.cam1) as P2PCameraDeviceFragment

                // This undoes the INVISIBLE set in onGlobalLayout, so the overlay appears together
                // with the preview.
                mCameraLayout.visibility = View.VISIBLE

                p2pFragment.setDevice(mIPCam)
                p2pFragment.setControlBarVisibility(false)
            }
        }
    }

    //region Get IPCam
    private fun doGetIPCamDevice() {
        val command = HomePortalCommands.IPCAM_DEVICE

        // Build parameters
        val parameters = JSONObject()
        // The camera is identified by its MAC ID, and mIPCam must already be resolved by the data
        // center callback.
        parameters.put("ipcam_mac", mIPCam!!.p2PMACID)

        sendRESTCommand(command,
            GlobalInfo.sToken,
            parameters,
            object : VolleyResponseListener(
                this@MotionDetectedFragment,
                true
            ) {
                override fun onResponseExecute(responseObject: JSONObject, cf: CommandFragment) {
                    if (checkCommandResponseAndShowServerErrorToast(responseObject)) {
                        if (responseObject.has("data")) {
                            // Only the first element of the data array is read, and all region
                            // keys are expected on that one object.
                            val jsonObject: JSONObject? =
                                responseObject.getJSONArray("data").getJSONObject(0)

                            // Stored under the label text so updateUI and transformRegionData find
                            // the same entries. Server region 0 becomes Region 1 and region 1
                            // becomes Region 2.
                            mRegionDataMap[mRegion1TextView.text.toString()] =
                                getRegionData(0, jsonObject!!)

                            mRegionDataMap[mRegion2TextView.text.toString()] =
                                getRegionData(1, jsonObject)

                            updateUI(mWidthRatio, mHeightRatio)
                        }
                    }
                }
            },
            object : VolleyErrorListener(
                this@MotionDetectedFragment,
                true,
                command
            ) {
                override fun onErrorExecute(volleyError: VolleyError, cf: CommandFragment) {
                    // A failed load offers only OK, which closes the screen, so the user cannot
                    // edit regions without stored settings.
                    showGetIPCamDeviceErrorDialog()
                }
            },
            true,
            null)
    }

    private fun showGetIPCamDeviceErrorDialog() {
        DialogUtils.showCommonDialog(requireContext(),
            null,
            getString(R.string.v2_ok),
            null,
            getString(R.string.v2_loading_setting_error),
            { finishCurrentActivity() })
    }

    /**
     * Builds one region from keys such as region_0_x. Each key that is present overrides a
     * default, and values arrive as strings parsed with toInt, so a non-numeric value throws.
     */
    private fun getRegionData(i: Int, `object`: JSONObject): RegionData {
        val region_enable = "region_" + i + "_enable"
        val region_x = "region_" + i + "_x"
        val region_y = "region_" + i + "_y"
        val region_w = "region_" + i + "_w"
        val region_h = "region_" + i + "_h"
        val region_threshold = "region_" + i + "_threshold"

        // 640 * 360 (16:9)
        var regionData = RegionData(0, 0, 0, 640, 360, 90)
        when (i) {
            0 -> regionData = RegionData(0, 0, 0, 640, 360, 90)
            1 -> regionData = RegionData(0, 320, 0, 100, 100, 90)
        }

        if (`object`.has(region_enable)) {
            regionData.enable = `object`.getString(region_enable).toInt()
        }
        if (`object`.has(region_x)) {
            regionData.x = `object`.getString(region_x).toInt()
        }
        if (`object`.has(region_y)) {
            regionData.y = `object`.getString(region_y).toInt()
        }
        if (`object`.has(region_w)) {
            regionData.w = `object`.getString(region_w).toInt()
        }
        if (`object`.has(region_h)) {
            regionData.h = `object`.getString(region_h).toInt()
        }
        if (`object`.has(region_threshold)) {
            regionData.sensitivity = `object`.getString(region_threshold).toInt()
        }

        return regionData
    }
    //endregion

    //region Post IPCam Setting
    private fun doPostIPCamSetting() {
        val command = HomePortalCommands.IPCAM_SETTING

        // Motion detection is reported as on when either region switch is checked. The same value
        // is sent under both mdup and motion_enable.
        val motionEnable = isEnableMotionDetected

        // Build parameters
        val parameters = JSONObject()
        parameters.put("ipcam_mac", mIPCam!!.p2PMACID)
        parameters.put("mdup", motionEnable)
        parameters.put("motion_enable", motionEnable)

        // Region fields are sent as strings, matching how getRegionData parses them when reading
        // back.
        val regionData1 = mRegionDataMap[mRegion1TextView.text.toString()]
        if (regionData1 != null) {
            parameters.put("region_0_enable", regionData1.enable.toString())
            parameters.put("region_0_x", regionData1.x.toString())
            parameters.put("region_0_y", regionData1.y.toString())
            parameters.put("region_0_w", regionData1.w.toString())
            parameters.put("region_0_h", regionData1.h.toString())
            parameters.put("region_0_threshold",  regionData1.sensitivity.toString())
        }

        val regionData2 = mRegionDataMap[mRegion2TextView.text.toString()]
        if (regionData2 != null) {
            parameters.put("region_1_enable", regionData2.enable.toString())
            parameters.put("region_1_x", regionData2.x.toString())
            parameters.put("region_1_y", regionData2.y.toString())
            parameters.put("region_1_w", regionData2.w.toString())
            parameters.put("region_1_h", regionData2.h.toString())
            parameters.put("region_1_threshold", regionData2.sensitivity.toString())
        }

        sendRESTCommand(command,
            GlobalInfo.sToken,
            parameters,
            object : VolleyResponseListener(
                this@MotionDetectedFragment,
                true
            ) {
                // A successful save needs no local update, because the map already holds the
                // values that were posted.
                override fun onResponseExecute(responseObject: JSONObject, cf: CommandFragment) {}
            },
            object : VolleyErrorListener(this@MotionDetectedFragment, true, command) {
                override fun onErrorExecute(volleyError: VolleyError, cf: CommandFragment) {
                    showPostIPCamSettingErrorDialog()
                }
            },
            true,
            null)
    }

    /**
     * Retry posts the current map again. Cancel reloads the stored settings, which overwrites
     * local edits through updateUI.
     */
    private fun showPostIPCamSettingErrorDialog() {
        DialogUtils.showCommonDialog(requireContext(),
            null,
            getString(R.string.v2_retry),
            getString(R.string.v2_cancel),
            getString(R.string.v2_saving_error),
            { doPostIPCamSetting() },
            { doGetIPCamDevice() })
    }

    /**
     * Returns "1" or "0" as a string, which is the form both motion parameters are posted in.
     */
    private val isEnableMotionDetected: String
        get() = if (mRegion1Switch.isChecked || mRegion2Switch.isChecked) Integer.toString(1) else Integer.toString(0)

    companion object {
        // This 640 by 360 space, a 16:9 frame, is the coordinate system for all server region
        // values and for the RegionData defaults.
        private const val IPCAM_WIDTH = 640f
        private const val IPCAM_HEIGHT = 360f

        fun newInstance(): MotionDetectedFragment {
            return MotionDetectedFragment()
        }
    }
}
