/*
 * Lets the user enter an emergency phone number, checks that it is not empty, and stores it in
 * shared preferences together with the reporting type. onCreateView wires up the two buttons and
 * the phone field. onResume then reloads the stored number into the field each time the screen
 * comes back, which replaces any unsaved typing. Save validates every field in textFields; on
 * failure it tints the empty fields and shows an error dialog, otherwise it writes the phone, sets
 * the reporting type to Phone and shows a success dialog. Cancel finishes the host activity with
 * RESULT_CANCELED.
 */
package com.garlenex.fourSecure.drawerMenu.reporting

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.view.isVisible
import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.maxLength
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType

class ContactFragment : BaseFragment() {

    companion object {
        fun newInstance(): ContactFragment {
            return ContactFragment()
        }
    }

    private lateinit var mSaveBtn: Button
    private lateinit var mCancelBtn: Button
    private lateinit var mPhoneEditText: EditText

    /**
     * Built lazily so it is first read from the save click, after mPhoneEditText has been assigned
     * in onCreateView. Reading it earlier would touch an uninitialised lateinit.
     */
    private val textFields: List<EditText> by lazy {
        listOf(mPhoneEditText)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_contact, container, false)

        mSaveBtn = view.findViewById(R.id.btn_save)
        mSaveBtn.setOnClickListener {
            // The first empty field throws and ends the loop, so nothing is saved unless every
            // field passes.
            try {
                textFields.forEach { editText ->
                    editText.text.toString().validated(ValidatorType.Empty)
                }
            } catch (e: ValidationException.IsEmptyException) {
                displayErrorStatus(textFields)
                DialogUtils.showCommonDialog(context, getString(R.string.v2_mg_reporting_ec_empty))
                return@setOnClickListener
            }

            // Reached only when validation passed. The raw text is stored as typed, up to the
            // 20-character limit.
            saveEmergencyPhone(mPhoneEditText.text.toString())
            saveReportingType()
            showSuccessDialog()
        }

        mCancelBtn = view.findViewById(R.id.btn_cancel)
        mCancelBtn.setOnClickListener {
            exit(Activity.RESULT_CANCELED)
        }

        // Assigned after the listeners are set. This works because the listeners read the field
        // only when clicked.
        mPhoneEditText = view.findViewById(R.id.account_no_editText)

        // max length for phone number is 20
        mPhoneEditText.maxLength(20)

        return view
    }

    override fun onResume() {
        super.onResume()
        // set existing phone number
        val phoneNumber = loadEmergencyPhone()
        // Overwrites the field with the stored number, or clears it when nothing was saved, since
        // the default is an empty string.
        mPhoneEditText.setText(phoneNumber)
    }

    /**
     * Defaults to Phone, which is the value save uses. It always returns true.
     */
    private fun saveReportingType(reportingType: ReportingType = ReportingType.Phone): Boolean {
        val sharedPreferencesHelper = SharedPreferencesHelper(context) // setup for shared preferences
        sharedPreferencesHelper.putReportingType(reportingType)

        return true
    }

    private fun loadEmergencyPhone(): String {
        val sharedPreferencesHelper = SharedPreferencesHelper(context) // setup for shared preferences
        return sharedPreferencesHelper.getEmergencyPhone("")
    }

    private fun saveEmergencyPhone(phone: String): Boolean {
        val sharedPreferencesHelper = SharedPreferencesHelper(context) // setup for shared preferences
        sharedPreferencesHelper.putEmergencyPhone(phone)
        return true
    }

    /**
     * With a null status the activity just finishes, leaving any result already set unchanged.
     */
    private fun exit(resultStatus: Int? = null) {
        resultStatus?.let {
            activity?.setResult(it)
        }
        activity?.finish()
    }

    private fun showSuccessDialog() {
        val result = getString(R.string.v2_mg_update_successful)
        DialogUtils.showCommonDialog(
                requireContext(),
                positiveString = getString(R.string.v2_ok),
                message = result,
                confirmCallback = {})
    }

    /**
     * Tints only fields that are both visible and empty. Fields that are hidden or filled keep
     * their look, and earlier tints are not cleared here.
     */
    private fun displayErrorStatus(editTexts: List<EditText>) {
        editTexts.forEach {
            if (it.isVisible) {
                if (it.text.isEmpty()) {
                    UIHelper.tintWidget(it, R.color.wrongPW)
                }
            }
        }
    }
}
