/*
 * Lets the user view and register a reporting account. On each resume it fetches the current
 * account from the server into the form. Save checks the fields for emptiness, posts them, then
 * stores the reporting type and finishes the hosting activity with an OK result. Server calls run
 * asynchronously behind a shared loading dialog, and each callback returns early if the fragment
 * is no longer attached or has no view. Failures are only logged, except an invalid token, which
 * logs the user out.
 */
package com.garlenex.fourSecure.drawerMenu.reporting

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.register.RegisterScaipParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException

class ScaipFragment : PollingCommandFragment() {
    private val TAG = this::class.java.simpleName
    private lateinit var mSaveBtn: Button
    private lateinit var mCancelBtn: Button

    private lateinit var mAccountNoEditText: EditText
    private lateinit var mPhoneNoEditText: EditText
    private lateinit var mServerEditText: EditText
    private lateinit var mServerPortEditText: EditText

    /**
     * Lazy, so the list is built on the first click, after onCreateView has assigned the
     * EditTexts; the port field is not in it, so its emptiness is never checked.
     */
    private val textFields by lazy {
        listOf(
            mAccountNoEditText,
            mPhoneNoEditText,
            mServerEditText
        )
    }

    private lateinit var loadingDialog: ProgressDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_scaip, container, false)

        mSaveBtn = v.findViewById<Button>(R.id.btn_save).apply {
            setOnClickListener {
                // The exception stops the loop at the first empty field, but displayErrorStatus
                // then tints every visible empty field.
                try {
                    for (editText in textFields) {
                        editText.text.toString().validated(ValidatorType.Empty)
                    }
                } catch (e: ValidationException.IsEmptyException) {
                    displayErrorStatus(textFields)
                    DialogUtils.showCommonDialog(this@ScaipFragment.context, getString(R.string.v2_mg_reporting_ec_empty))
                    return@setOnClickListener
                }

                // The reporting type and activity result are written only after the server
                // confirms registration; on failure the screen stays open.
                doRegisterScaip {
                    saveReportingType()
                    exit(Activity.RESULT_OK)
                }
            }
        }
        mCancelBtn = v.findViewById<Button>(R.id.btn_cancel).apply {
            setOnClickListener {
                exit(Activity.RESULT_CANCELED)
            }
        }

        mAccountNoEditText = v.findViewById(R.id.account_no_editText)
        mPhoneNoEditText = v.findViewById(R.id.phone_number_editText)
        mServerEditText = v.findViewById(R.id.server_editText)
        mServerPortEditText = v.findViewById(R.id.port_editText)

        // Cancelable by the back button, so the user can dismiss it while a request is still
        // pending.
        loadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle).apply {
            setMessage(getString(R.string.v2_mg_loading))
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }

        return v
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on creation, so returning to this screen refetches the
        // account and overwrites unsaved edits.
        doGetScaipAccount()
    }

    private fun showLoading() = loadingDialog.show()

    private fun dismissLoading() = loadingDialog.dismiss()

    private fun doGetScaipAccount() {
        showLoading()

        DefaultServerApiNetworkService.getScaipAccount { r ->
            if (!isAdded || view == null) return@getScaipAccount
            dismissLoading()

            when (r) {
                is Result.Success -> {
                    val account = r.data
                    mAccountNoEditText.setText(account.scaipNo)
                    mPhoneNoEditText.setText(account.defaultPhoneNumber)

                    // Server and port are merged into one field, e.g. serverIp "host" and port
                    // "5000" give "host:5000"; an empty port leaves the address as it is.
                    var serverIp = account.serverIp
                    if (account.serverPort.isNotEmpty()) {
                        serverIp += ":" + account.serverPort
                    }
                    mServerEditText.setText(serverIp)
                }
                is Result.Failure -> {
                    handleException(r.exception)
                }
            }
        }
    }

    private fun doRegisterScaip(onSuccessListener: (() -> Unit)? = null) {
        showLoading()

        // The server field is sent as typed, so a combined "host:port" value loaded by
        // doGetScaipAccount goes back unchanged; the port EditText is never read.
        val registerScaipParams = RegisterScaipParams(
            mAccountNoEditText.text.toString(),
            mPhoneNoEditText.text.toString(),
            mServerEditText.text.toString()
        )

        DefaultServerApiNetworkService.doPostRegisterScaip(registerScaipParams) { r ->
            if (!isAdded || view == null) return@doPostRegisterScaip
            dismissLoading()

            when (r) {
                is Result.Success -> {
                    onSuccessListener?.invoke()
                }
                is Result.Failure -> {
                    handleException(r.exception)
                }
            }
        }
    }

    /**
     * The host activity must be a SingleFragmentActivity, or the cast in the TokenInvalid branch
     * throws.
     */
    private fun handleException(exception: NetworkException) {
        Log.e(TAG, exception.errorMessage)
        when (exception) {
            is ServerApiNetworkException.TokenInvalid -> {
                UIHelper.logout(requireActivity() as SingleFragmentActivity, null)
            }
        }
    }

    /**
     * Always returns true.
     */
    private fun saveReportingType(reportingType: ReportingType = ReportingType.SCAIP): Boolean {
        SharedPreferencesHelper(context).putReportingType(reportingType)
        return true
    }

    /**
     * With a null result only finish is called, so the activity's result is left as it was; both
     * steps do nothing when the fragment has no activity.
     */
    private fun exit(result: Int? = null) {
        result?.let { activity?.setResult(it) }
        activity?.finish()
    }

    private fun displayErrorStatus(editTextList: List<EditText>) {
        for (editText in editTextList) {
            // Hidden fields are skipped even when empty.
            if (editText.visibility == View.VISIBLE && editText.text.isEmpty()) {
                UIHelper.tintWidget(editText, R.color.wrongPW)
            }
        }
    }

    companion object {
        fun newInstance(): ScaipFragment {
            return ScaipFragment()
        }
    }
}
