/*
 * Shows one tracker's record and turns taps into presenter calls. onCreate reads the record from
 * the host activity's intent, hands it to the presenter, and setupView draws it. Edits come back
 * through onActivityResult, which swaps in the edited record, tells the presenter and redraws the
 * screen. The presenter answers through the dialog and time-zone methods below. onCreate must run
 * before onCreateView, since setupView reads mInstallerPanelData.
 */
package com.garlenex.fourSecure.installer.equipment.mobileLiteSetting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.installer.equipment.mobileLiteSetting.mobileliteInfoEdit.MobileLiteInfoEditActivity
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

/**
 * Settings of one MobileLite / STCB tracker (the panel record given as "panel_info"): its name,
 * phone and time zone (each edited on its own screen), "find device" (the tracker screams for the
 * chosen time) and reboot. When the server cannot send the tracker's SMS itself, the user is
 * offered to send it from the phone.
 */
class MobileLiteSettingFragment : BaseFragment<MobileLiteSettingContract.Presenter>(), MobileLiteSettingContract.View {

    /**
     * The record on screen. It is replaced whole when an edit returns, and is only read after
     * onCreate has set it.
     */
    private lateinit var mInstallerPanelData: InstallerPanelData

    private lateinit var mDeviceNameTextView: TextView
    private lateinit var mPhoneTextView: TextView
    private lateinit var mImeiTextView: TextView
    private lateinit var mTimeZoneTextView: TextView
    private lateinit var mFindDeviceSpinner: Spinner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must carry a "panel_info" extra of this type; the unchecked cast
        // throws otherwise, before any presenter exists.
        mInstallerPanelData = activity?.intent?.getSerializableExtra("panel_info") as InstallerPanelData
        // The presenter gets the same record; after an edit it is told of the new one through
        // onEditResult.
        presenter = MobileLiteSettingPresenter(
            this,
            MobileLiteSettingInteractor(DefaultServerApiNetworkService),
            MobileLiteSettingRouter(this),
            mInstallerPanelData
        )
        presenter?.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_mobilelite_setting, container, false)

        mDeviceNameTextView = view.findViewById(R.id.device_name_text_view)
        mPhoneTextView = view.findViewById(R.id.phone_text_view)
        mImeiTextView = view.findViewById(R.id.imei_text_view)
        mTimeZoneTextView = view.findViewById(R.id.time_zone_text_view)
        mFindDeviceSpinner = view.findViewById(R.id.find_device_spinner)

        // Labels follow SCREAM_TIMES in order, so a spinner position indexes that list directly;
        // e.g. position 1 shows "30 " plus the seconds word.
        mFindDeviceSpinner.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            SCREAM_TIMES.map { "$it " + getString(R.string.v2_second) }
        ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }

        view.findViewById<View>(R.id.device_name_block).setOnClickListener { presenter?.deviceNameBlockOnClick() }
        view.findViewById<View>(R.id.mobile_phone_block).setOnClickListener { presenter?.phoneBlockOnClick() }
        view.findViewById<View>(R.id.time_zone_block).setOnClickListener { presenter?.timeZoneBlockOnClick() }
        view.findViewById<View>(R.id.reboot_device_button).setOnClickListener { presenter?.rebootButtonOnClick() }
        view.findViewById<View>(R.id.find_device_button).setOnClickListener {
            // With nothing selected the spinner reports -1, which is lifted to 0, so the shortest
            // time, "10", is sent.
            presenter?.findDeviceButtonOnClick(SCREAM_TIMES[mFindDeviceSpinner.selectedItemPosition.coerceAtLeast(0)])
        }

        // The record is drawn here already; the presenter's view-created step follows in
        // onViewCreated.
        setupView()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.onViewCreated()
    }

    override fun setupView() {
        mDeviceNameTextView.text = mInstallerPanelData.name
        // Country code and number are joined as "+<code> <number>"; e.g. code 44 and number 7000
        // show "+44 7000".
        mPhoneTextView.text = "+${mInstallerPanelData.countryCode} ${mInstallerPanelData.mobilePhone}"
        mImeiTextView.text = getString(R.string.v2_imei) + " " + mInstallerPanelData.imei
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == MobileLiteSettingActivity.REQUEST_CODE_EDIT && resultCode == Activity.RESULT_OK) {
            // A missing or differently typed extra drops the result and leaves the screen as it
            // was.
            val edited = data?.getSerializableExtra(MobileLiteInfoEditActivity.EXTRA_KEY_EDIT_DATA_RESULT) as? InstallerPanelData
                ?: return
            // The field is swapped first so that setupView and later time-zone lookups read the
            // edited values; the presenter's view-created step is then run again, as after the
            // first layout.
            mInstallerPanelData = edited
            presenter?.onEditResult(edited)
            activity?.title = edited.name
            setupView()
            presenter?.onViewCreated()
        }
        // 200 is the router's SMS-app request: the command was sent by hand, so the server is told.
        if (requestCode == Constants.SEND_SMS_MANUALLY) {
            // This runs for this request code whatever the result code is, independent of the edit
            // check above.
            presenter?.sendSMSConfirmed()
        }
    }

    override fun showRebootSuccessDialog() {
        // Each dialog goes into the base fragment's mDialogs list.
        mDialogs.add(DialogUtils.showCommonDialog(requireContext(), getString(R.string.onboard_mobilelite_reboot_sent)))
    }

    override fun showFindDeviceSuccessDialog() {
        mDialogs.add(DialogUtils.showCommonDialog(requireContext(), getString(R.string.onboard_mobilelite_find_device_sent)))
    }

    /**
     * Only Next reaches the presenter; Cancel has no callback here.
     */
    override fun showSendSMSManuallyDialog() {
        mDialogs.add(
            DialogUtils.showCommonDialog(
                requireContext(),
                positiveString = getString(R.string.v2_next),
                negativeString = getString(R.string.v2_cancel),
                message = getString(R.string.v2_mg_send_sms_manually_by_mobile),
                confirmCallback = { presenter?.manuallySendSMSOnClick() }
            )
        )
    }

    override fun showExceptionDialog(message: String) {
        mDialogs.add(DialogUtils.showCommonDialog(requireContext(), message))
    }

    override fun updateTimeZoneTextView(timezoneList: List<TimeZone>) {
        val timeZone = mInstallerPanelData.timeZone
        // Shows the translation of the list entry whose timezone equals the record's value; with
        // no match, or an empty list, the stored value itself is shown.
        mTimeZoneTextView.text = timezoneList.firstOrNull { it.timezone == timeZone }?.translation ?: timeZone
    }

    companion object {
        /** How long (seconds) the tracker sounds when "find device" is pressed. */
        private val SCREAM_TIMES = listOf("10", "30", "60")

        /**
         * Takes no arguments; the record comes from the activity intent in onCreate.
         */
        fun newInstance(): MobileLiteSettingFragment {
            return MobileLiteSettingFragment()
        }
    }
}
