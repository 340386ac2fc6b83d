/*
 * Lets the user pick one reporting type (VoIP, SCAIP, phone contact or none) and stores it in
 * shared preferences. onCreateView binds all four radio buttons to one shared listener, hides
 * options the flavor does not support and checks for CALL_PHONE. onResume reloads the stored type
 * and checks the matching button. Choosing SCAIP first waits on a server account lookup, and
 * choosing a contact first needs a saved emergency phone; if either is missing, the button is
 * unchecked and the matching setup screen opens for a result. The reportingType field mirrors the
 * stored value and must be set before updateRadioBtn runs, because the listener compares against
 * it.
 */
package com.garlenex.fourSecure.drawerMenu.reporting

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.permissions.PermissionUtils
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import java.lang.ref.WeakReference

class ReportingFragment : PollingCommandFragment() {
    /**
     * Shared by all four radio buttons and dispatched on the view id. Each branch acts only when a
     * button becomes checked, so the uncheck events fired by updateRadioBtn do nothing. The
     * equality guard stops the re-check fired for the current type from saving again.
     */
    private val mOnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            when (buttonView.id) {
                R.id.voip_radio_button -> {
                    if (isChecked) {
                        if (reportingType == ReportingType.VoIP) {
                            return@OnCheckedChangeListener
                        }
                        // The order is assign, persist, then refresh the buttons, so the nested
                        // check event from updateRadioBtn sees the new type and returns early.
                        reportingType = ReportingType.VoIP
                        saveReportingType(reportingType)
                        updateRadioBtn(reportingType)
                    }
                }

                R.id.scaip_radio_button -> {
                    if (isChecked) {
                        if (reportingType == ReportingType.SCAIP) {
                            return@OnCheckedChangeListener
                        }
                        // The selection waits on a server call. Success commits SCAIP, while
                        // failure undoes the check and opens the SCAIP setup screen. reportingType
                        // is not touched on failure, so the earlier choice can still be restored.
                        doGetScaipAccount {
                            if (it) {
                                reportingType = ReportingType.SCAIP
                                saveReportingType(reportingType)
                                updateRadioBtn(reportingType)
                            } else {
                                // Unchecking here fires the listener again with isChecked false,
                                // which does nothing.
                                buttonView.isChecked = false
                                // need to open scaip screen
                                navigateToScaipActivity()
                            }
                        }

                    }
                }

                R.id.contact_radio_button -> {
                    if (isChecked) {
                        if (reportingType == ReportingType.Phone) {
                            return@OnCheckedChangeListener
                        }
                        // Phone is allowed only when a non-empty emergency phone is stored. With
                        // none saved, the check is reverted and the contact screen opens.
                        if (!isEmergencyContactEmpty()) {
                            reportingType = ReportingType.Phone
                            saveReportingType(reportingType)
                            updateRadioBtn(reportingType)
                        } else {
                            buttonView.isChecked = false
                            // need to open contact screen
                            navigateToContactActivity()
                        }
                    }
                }

                R.id.none_radio_button -> {
                    if (isChecked) {
                        if (reportingType == ReportingType.None) {
                            return@OnCheckedChangeListener
                        }
                        reportingType = ReportingType.None
                        saveReportingType(reportingType)
                        updateRadioBtn(reportingType)
                    }
                }
            }
        }

    /**
     * Current selection, first assigned in initUI from onResume; reading it before that throws.
     */
    private lateinit var reportingType: ReportingType
    private lateinit var mVoIPRadioBtn: RadioButton
    private lateinit var mSCAIPRadioBtn: RadioButton
    private lateinit var mContactRadioBtn: RadioButton
    private lateinit var noneRadioBtn: RadioButton
    private lateinit var voipBlock: View
    private lateinit var scaipBlock: View
    private lateinit var emergencyContactBlock: View
    private lateinit var noneBlock: View
    private lateinit var loadingDialog: ProgressDialog

    private var mVOIPBtn: View? = null
    private lateinit var mSCAIPtBtn: View
    private lateinit var mContactBtn: View


    companion object {
        private const val PERMISSION_REQUEST_CODE_CALL_PHONE = 0

        /**
         * Both setup screens are started for a result with these codes so onActivityResult can
         * tell them apart from other requests.
         */
        private const val ACTIVITY_REQUEST_CODE_SCAIP = 1
        private const val ACTIVITY_REQUEST_CODE_EMERGENCY_CONTACT = 2

        fun newInstance(): ReportingFragment {
            return ReportingFragment()
        }
    }

    private fun isEmergencyContactEmpty(): Boolean {
        return loadEmergencyPhone().isEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val v: View = inflater.inflate(R.layout.fragment_settings_reporting, container, false)


        mContactRadioBtn = v.findViewById(R.id.contact_radio_button)
        mVoIPRadioBtn = v.findViewById(R.id.voip_radio_button)
        mSCAIPRadioBtn = v.findViewById(R.id.scaip_radio_button)
        noneRadioBtn = v.findViewById(R.id.none_radio_button)
        mVOIPBtn = v.findViewById(R.id.voip_title_block)
        mSCAIPtBtn = v.findViewById(R.id.scaip_title_block)
        mSCAIPtBtn.setOnClickListener {
            navigateToScaipActivity()
        }
        mContactBtn = v.findViewById(R.id.contact_title_block)

        mContactBtn.setOnClickListener {
            navigateToContactActivity()
        }

        mContactRadioBtn.setOnCheckedChangeListener(mOnCheckedChangeListener)
        mVoIPRadioBtn.setOnCheckedChangeListener(mOnCheckedChangeListener)
        mSCAIPRadioBtn.setOnCheckedChangeListener(mOnCheckedChangeListener)
        noneRadioBtn.setOnCheckedChangeListener(mOnCheckedChangeListener)

        // Back cancels the dialog but touches outside it do not. It is shown while the SCAIP
        // account request is in flight.
        loadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle)
        loadingDialog.setMessage(getString(R.string.v2_mg_loading))
        loadingDialog.setCancelable(true)
        loadingDialog.setCanceledOnTouchOutside(false)

        // Unsupported blocks are hidden here, before any selection is restored in onResume.
        setupVisibility(v)
        // When CALL_PHONE is not granted, this starts the permission request through the host
        // activity.
        checkPermission()

        return v
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, including after the SCAIP or contact screens close,
        // so the buttons follow the stored type.
        initUI()
    }

    private fun setupVisibility(v: View) {
        voipBlock = v.findViewById(R.id.voip_block)
        scaipBlock = v.findViewById(R.id.scaip_button)
        emergencyContactBlock = v.findViewById(R.id.contact_button)
        noneBlock = v.findViewById(R.id.none_block)

        // The flavor flags only hide blocks; nothing here makes a hidden block visible again.
        val supportingInfo = FlavorFactory.getFlavorInstance().reportingPage
        if (!supportingInfo.hasVOIP) {
            voipBlock.visibility = View.GONE
        }
        if (!supportingInfo.hasSCAIP) {
            scaipBlock.visibility = View.GONE
        }
        if (!supportingInfo.hasEmergencyContact) {
            emergencyContactBlock.visibility = View.GONE
        }
        if (!supportingInfo.hasNone) {
            noneBlock.visibility = View.GONE
        }
    }

    private fun initUI() {
        // The flavor default is only the fallback when nothing is stored. For example, a default
        // of None with a stored VoIP yields VoIP.
        reportingType = FlavorFactory.getFlavorInstance().defaultReportingType
        reportingType = loadReportingType(reportingType)
        updateRadioBtn(reportingType)
    }

    /**
     * True only for VISIBLE, so INVISIBLE and GONE both give false.
     */
    fun View.isVisible(): Boolean {
        return visibility == View.VISIBLE
    }

    private fun updateRadioBtn(reportingType: ReportingType) {
        // Every button is cleared before the chosen one is checked, so at most one stays checked.
        // Each change fires the shared listener: the unchecks are ignored, and the final check
        // returns on the equality guard because the field already holds this type.
        listOf(
            mVoIPRadioBtn,
            mSCAIPRadioBtn,
            mContactRadioBtn,
            noneRadioBtn
        ).forEach { radioBtn -> radioBtn.isChecked = false }
        when (reportingType) {
            ReportingType.VoIP -> {
                mVoIPRadioBtn.isChecked = true
            }

            ReportingType.SCAIP -> {
                mSCAIPRadioBtn.isChecked = true
            }

            ReportingType.Phone -> {
                mContactRadioBtn.isChecked = true
            }

            ReportingType.None -> {
                noneRadioBtn.isChecked = true
            }
        }

    }

    /**
     * Returns true if CALL_PHONE is already granted. Otherwise it asks the host activity to
     * request it with code 0 and returns false, so the user's answer is not known on return.
     */
    private fun checkPermission(): Boolean {
        return if (PermissionUtils.isGranted(
                WeakReference(context),
                Manifest.permission.CALL_PHONE
            )
        ) {
            true
        } else {
            PermissionUtils.requestPermissions(
                WeakReference(activity),
                arrayListOf(Manifest.permission.CALL_PHONE),
                PERMISSION_REQUEST_CODE_CALL_PHONE
            )
            false
        }
    }

    /**
     * A new preferences helper is built on each call, and the caller's default comes back when no
     * type has been stored.
     */
    private fun loadReportingType(defaultValue: ReportingType): ReportingType {
        val helper = SharedPreferencesHelper(context)
        return helper.getReportingType(defaultValue)
    }

    private fun saveReportingType(reportingType: ReportingType): Boolean {
        val helper = SharedPreferencesHelper(context)
        helper.putReportingType(reportingType)
        return true
    }

    /**
     * An unset phone comes back as the empty default, which isEmergencyContactEmpty counts as
     * missing.
     */
    private fun loadEmergencyPhone(): String {
        val helper = SharedPreferencesHelper(context)
        return helper.getEmergencyPhone("")
    }

    /**
     * Shows the loading dialog, then passes true to the callback for a successful SCAIP account
     * lookup and false for a failure.
     */
    private fun doGetScaipAccount(onCheckedListener: (isGetSuccess: Boolean) -> Unit) {
        showLoading()
        DefaultServerApiNetworkService.getScaipAccount { result ->
            if (!isAdded || view == null) return@getScaipAccount
            dismissLoading()
            when (result) {
                is Result.Success -> {
                    onCheckedListener.invoke(true)
                }

                is Result.Failure -> {
                    onCheckedListener.invoke(false)
                }
            }
        }
    }

    private fun showLoading() {
        loadingDialog.show()
    }

    private fun dismissLoading() {
        loadingDialog.dismiss()
    }

    private fun navigateToScaipActivity() {
        val intent = ScaipActivity.newIntent(context!!)
        startActivityForResult(
            intent,
            ACTIVITY_REQUEST_CODE_SCAIP
        )
    }

    private fun navigateToContactActivity() {
        val intent = ContactActivity.newIntent(context)
        startActivityForResult(
            intent,
            ACTIVITY_REQUEST_CODE_EMERGENCY_CONTACT
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // restore the previous selection when the setup screen was cancelled
        if ((requestCode == ACTIVITY_REQUEST_CODE_SCAIP || requestCode == ACTIVITY_REQUEST_CODE_EMERGENCY_CONTACT) && resultCode == Activity.RESULT_CANCELED) {
            // The field still holds the type from before the setup screen opened, because failed
            // SCAIP or contact checks never assign it. Re-applying it re-checks the earlier
            // button.
            updateRadioBtn(reportingType)
        }
    }

}
