/*
 * Shows the status and fault details of one device from a FaultsData object passed in the fragment
 * arguments, as the passive view of an MVP trio. onCreate builds the presenter with an interactor
 * (server API service plus shared preferences) and a router, and onViewCreated hands the
 * deserialized FaultsData to that presenter. The overridden update and dialog methods implement
 * the contract's view side. Each one writes into views that initView binds during onCreateView, so
 * they must not run before the view exists. The bypass button and the PIN dialog only report user
 * input back to the presenter and change nothing themselves.
 */
package com.garlenex.fourSecure.haTab.device.deviceFaultsDetail

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.devices.FaultsData
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.ui.builder.CodeDialog

class DeviceFaultsDetailFragment: BaseFragment<DeviceFaultsDetailContract.Presenter>(),
    DeviceFaultsDetailContract.View {

    companion object {
        /**
         * Stores the data under the "faults_data" key, which onViewCreated reads back, so the two
         * keys must stay identical; putSerializable means FaultsData has to be Serializable.
         */
        fun newInstance(faultsData: FaultsData): DeviceFaultsDetailFragment {
            val fragment = DeviceFaultsDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("faults_data", faultsData)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var mDeviceIconBlock: View
    private lateinit var mSignalBlock: View
    private lateinit var mWiredSensorBlock: View
    private lateinit var mBatteryLevelBlock: View
    private lateinit var mFaultBlock: View
    private lateinit var mBypassBlock: View
    private lateinit var mEntryDelayBlock: View
    private lateinit var supervisionFault: TextView
    private lateinit var lbFault: TextView
    private lateinit var outOfOrderFault: TextView
    private lateinit var tamperOpenFault: TextView
    private lateinit var acFailureFault: TextView
    private lateinit var batteryMissingFault: TextView
    private lateinit var antiMaskingFault: TextView
    /**
     * Holds the most recent PIN dialog and stays null until showCodeDialog first runs, so
     * dismissCodeDialog and later shows can close it.
     */
    private var codeDialog: Dialog? = null

    private lateinit var mDeviceImageView: ImageView
    private lateinit var mSignalIcon: ImageView
    private lateinit var mWiredSensorIcon: ImageView
    private lateinit var mBatteryIcon: ImageView

    private lateinit var mSignalValueTextView: TextView
    private lateinit var mWiredSensorValueTextView: TextView
    private lateinit var mBatteryLevelValueTextView: TextView
    private lateinit var mEntryDelayValueTextView: TextView

    private lateinit var mBypassButton: Button
    private lateinit var mBypassToggle: SwitchCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is built before any view exists; requireContext is valid here because the
        // fragment is already attached when onCreate runs.
        presenter = 
            DeviceFaultsDetailPresenter(
                this,
                DeviceFaultsDetailInteractor(
                    DefaultServerApiNetworkService, SharedPreferencesHelper(requireContext())
                ),
                DeviceFaultsDetailRouter(this)
            )
        
        presenter?.onCreate()
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val rootView = inflater.inflate(R.layout.fragment_device_detail_faults, container, false)
        initView(rootView)

        return rootView

    }

    /**
     * The arguments are read here, after initView has bound the views, so the presenter may update
     * them straight away. The non-null cast throws if the fragment was created without newInstance
     * and has no "faults_data" entry.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Retrieve data passed via arguments
        val faultsData = arguments?.getSerializable("faults_data") as FaultsData
        // pass data  to Presenter,
        presenter?.onViewCreated(faultsData)
    }

    /**
     * Lifecycle changes are forwarded so the presenter can start or stop its work in step with the
     * screen.
     */
    override fun onResume() {

        super.onResume()
        presenter?.onResume()

    }
    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }



    /**
     * Binds every lateinit view; any update method called before this throws
     * UninitializedPropertyAccessException.
     */
    private fun initView(rootView: View){
        mDeviceIconBlock = rootView.findViewById(R.id.device_icon_block)
        mSignalBlock = rootView.findViewById(R.id.signal_level_block)
        mWiredSensorBlock = rootView.findViewById(R.id.wired_sensor_block)
        mBatteryLevelBlock = rootView.findViewById(R.id.battery_level_block)
        mFaultBlock = rootView.findViewById(R.id.faults_block)
        mBypassBlock = rootView.findViewById(R.id.bypass_block)
        mEntryDelayBlock = rootView.findViewById(R.id.entry_delay_block)


        mDeviceImageView = rootView.findViewById(R.id.device_icon)
        mSignalIcon = rootView.findViewById(R.id.signal_level_icon)
        mWiredSensorIcon = rootView.findViewById(R.id.wired_sensor_icon)
        mBatteryIcon = rootView.findViewById(R.id.battery_level_icon)

        mSignalValueTextView = rootView.findViewById(R.id.signal_level_value)
        mWiredSensorValueTextView = rootView.findViewById(R.id.wired_sensor_value)
        mBatteryLevelValueTextView = rootView.findViewById(R.id.battery_level_value)
        mEntryDelayValueTextView = rootView.findViewById(R.id.entry_delay_value)

        mBypassToggle = rootView.findViewById(R.id.bypass_toggle)
        mBypassButton = rootView.findViewById(R.id.bypass_button)
        supervisionFault = rootView.findViewById(R.id.supervision_fault)
        lbFault = rootView.findViewById(R.id.lb_fault)
        outOfOrderFault = rootView.findViewById(R.id.out_of_order_fault)
        tamperOpenFault = rootView.findViewById(R.id.tamper_fault)
        acFailureFault = rootView.findViewById(R.id.ac_fault)
        batteryMissingFault = rootView.findViewById(R.id.battery_missing_fault)
        antiMaskingFault = rootView.findViewById(R.id.anti_masking_fault)

        // The device icon block is made visible only for the ByDemesV2 style; for any other style
        // it keeps whatever visibility the layout gives it.
        if (GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
            mDeviceIconBlock.visibility = View.VISIBLE
        }


        // Sends the toggle's current checked state as it is, without inverting it; the toggle is
        // only changed later through updateBypassToggle or updateBypassBlock.
        mBypassButton.setOnClickListener {
            presenter?.onBypassButtonClicked(mBypassToggle.isChecked)


        }
    }



    override fun updateDeviceIcon(device: Device) {
        val iconRes = UIHelper.mapTypeToDeviceIconResourceID(requireContext(),device, true)
        mDeviceImageView.setImageResource(iconRes)
    }

    /**
     * Visibility comes from isVisible alone. The text is derived from the drawable id: for
     * example, icon_device_status_signal_2 gives the medium string, and any other id leaves the
     * text empty.
     */
    override fun updateSignalBlock(isVisible: Boolean, signalIcon: Int) {
        mSignalBlock.visibility = if (isVisible) View.VISIBLE else View.GONE
        mSignalIcon.setImageResource(signalIcon)
        val signalLevelValue = when (signalIcon) {
            R.drawable.icon_device_status_signal_1 -> getString(R.string.v2_sound_low)
            R.drawable.icon_device_status_signal_2 -> getString(R.string.v2_sound_medium)
            R.drawable.icon_device_status_signal_3 -> getString(R.string.v2_sound_high)
            else -> ""
        }
        mSignalValueTextView.text = signalLevelValue
    }

    override fun updateWireSensorBlock(isVisible: Boolean, connectIcon: Int) {
        mWiredSensorBlock.visibility = if (isVisible) View.VISIBLE else View.GONE
        mWiredSensorIcon.setImageResource(connectIcon)
        // Any other icon leaves the current text unchanged
        when (connectIcon) {
            R.drawable.icon_device_status_bus_connected -> mWiredSensorValueTextView.text = getString(R.string.v2_cudy_connected)
            R.drawable.icon_device_status_bus_disconnect -> mWiredSensorValueTextView.text = getString(R.string.v2_cudy_disconnected)
        }
    }

    /**
     * Visibility and the icon are set as given, while the text and colour are derived from the
     * level string and the icon.
     */
    override fun updateBatteryLevelBlock(isVisible: Boolean, batteryIcon: Int, batteryLevel: String) {
        mBatteryLevelBlock.visibility = if (isVisible) View.VISIBLE else View.GONE
        mBatteryIcon.setImageResource(batteryIcon)
        // matches() needs the whole string to be digits. So "85" becomes "85%", while "", "-5" or
        // "85.5" log a warning and show the low string instead.
        val batteryLevelValue = if (batteryLevel.matches(Regex("\\d+"))) {
            "$batteryLevel%"
        } else {
            LogUtils.w("BatteryLevel", "Invalid battery level: $batteryLevel")
            getString(R.string.v2_sound_low) // Fallback value
        }
        mBatteryLevelValueTextView.text = batteryLevelValue

        // Only battery_1 (fault colour) and battery_3 (normal content colour) change the text
        // colour; any other icon keeps the colour from the previous call.
        when (batteryIcon) {
            R.drawable.icon_device_status_battery_1 -> mBatteryLevelValueTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.faultColor
                )
            )
            R.drawable.icon_device_status_battery_3 -> mBatteryLevelValueTextView.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.item_content
                )
            )
        }
    }

    /**
     * Block visibility follows isVisible, whatever the list holds. Each known key turns its label
     * visible, while unknown keys and duplicates have no further effect. Labels are never hidden
     * here, so one shown by an earlier call stays visible even if a later list no longer contains
     * it, and an empty list changes no label.
     */
    override fun updateFaultsBlock(isVisible: Boolean, faultsList: ArrayList<String>) {
        mFaultBlock.visibility = if (isVisible) View.VISIBLE else View.GONE
        for (fault in faultsList) {
            if (fault == "device_status.low_battery") {
                lbFault.visibility = View.VISIBLE
            }
            if (fault == "device_status.supervision_error") {
                supervisionFault.visibility = View.VISIBLE
            }

            if (fault == "device_status.control_error") {
                outOfOrderFault.visibility = View.VISIBLE
            }
            if (fault == "device_status.tamper_open") {
                tamperOpenFault.visibility = View.VISIBLE
            }
            if (fault == "device_status.ac_fail") {
                acFailureFault.visibility = View.VISIBLE
            }
            if (fault == "device_status.battery_no") {
                batteryMissingFault.visibility = View.VISIBLE
            }
            if (fault == "device_status.anti_masking") {
                antiMaskingFault.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Sets the toggle exactly as updateBypassToggle does; no listener is attached to the toggle in
     * this fragment, so setting it programmatically triggers nothing here.
     */
    override fun updateBypassBlock(isByPass: Boolean) {
        mBypassToggle.isChecked = isByPass
    }

    /**
     * The text is chosen only by hasSetEntryDelay and is written even when the block is hidden.
     */
    override fun updateEntryDelayBlock(isVisible: Boolean, hasSetEntryDelay: Boolean) {
        mEntryDelayBlock.visibility = if (isVisible) View.VISIBLE else View.GONE

        mEntryDelayValueTextView.text = if(hasSetEntryDelay) getString(R.string.v2_set) else getString(R.string.v2_ha_hvac_mode_not_set)
    }

    override fun updateBypassToggle(isCheck: Boolean) {
        mBypassToggle.isChecked = isCheck
    }

    /**
     * Any dialog already open is closed first, so at most one PIN dialog is on screen at a time
     * from this fragment.
     */
    override fun showCodeDialog(password: String) {
        dismissCodeDialog()
        codeDialog = CodeDialog.Builder(requireContext())
            .setValidateType(CodeDialog.Builder.ValidateType.PIN_CODE)
            .setPassword(password)
            .setOnValidateCodeListener(object : CodeDialog.Builder.OnValidateCodeListener {
                override fun onSuccess(response: AuthChangeRolePostResponse?) {
                    // If the response or its isMasterArea field is null, an empty string is passed
                    // on instead.
                    presenter?.onCodeValidateSuccess(response?.isMasterArea ?: "")
                }

                // The error message from validation is handed on unchanged for the presenter to
                // handle.
                override fun onFailure(errorMessage: String) {
                    presenter?.onCodeValidateFail(errorMessage)
                }
            }).build()

        codeDialog!!.show()
        // The dialog is added to the base class's mDialogs list only if it is not already there,
        // so reshowing does not create duplicate entries.
        if (!mDialogs.contains(codeDialog!!))
            mDialogs.add(codeDialog!!)
    }

    /**
     * The reference is kept after dismissing, so a later showCodeDialog or a repeated call just
     * dismisses the same dialog again.
     */
    override fun dismissCodeDialog() {
        if (codeDialog != null) {
            codeDialog!!.dismiss()
        }
    }


}
