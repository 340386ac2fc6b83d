/*
 * Hosts the screen where the user enters a verification code, builds its own presenter, and turns
 * presenter callbacks into UI changes or an activity result. The order of setup matters: onCreate
 * wires the presenter, interactor and router, then onCreateView binds the widgets and has the
 * presenter call setupView, which attaches the listeners. A correct code finishes the host
 * activity with RESULT_OK, cancel finishes it with RESULT_CANCELED, and a rejected code puts the
 * input into an error style.
 */
package com.garlenex.fourSecure.login.twoFactorAuthentication

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfoFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.BydemesEditTextStatus
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

class TwoFactorAuthenticationFragment: BaseFragment<TwoFactorAuthenticationContract.Presenter>(),
    TwoFactorAuthenticationContract.View {

    companion object {
        @JvmStatic
        fun newInstance() : TwoFactorAuthenticationFragment = TwoFactorAuthenticationFragment()
    }

    override var presenter: TwoFactorAuthenticationContract.Presenter? = null

    private var progressDialog: ProgressDialog? = null

    private lateinit var appLoginTitleTextView: TextView
    private lateinit var loginIdentityTextView: TextView
    private lateinit var mVerifyCodeEditText: EditText
    private lateinit var mVerifyErrorTextView: TextView
    private lateinit var mSubmitButton: Button
    private lateinit var mCancelButton: Button
    private lateinit var mResendTextView: TextView
    var mLastClickTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No widgets are bound yet at this point; they are only assigned later, in onCreateView.
        presenter = TwoFactorAuthenticationPresenter(this, TwoFactorAuthenticationInteractor(DefaultServerApiNetworkService), TwoFactorAuthenticationRouter(this))
        presenter?.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_two_factor_auth, container, false)

        appLoginTitleTextView = view.findViewById(R.id.app_title_text_view)
        loginIdentityTextView = view.findViewById(R.id.login_identity_text_view)
        mVerifyCodeEditText = view.findViewById(R.id.verify_code_edit_text)
        mVerifyErrorTextView = view.findViewById(R.id.verify_error_text_view)
        mSubmitButton = view.findViewById(R.id.submit_button)
        mCancelButton = view.findViewById(R.id.cancel_button)
        mResendTextView = view.findViewById(R.id.resend_button)

        // This must come after every findViewById above, because the presenter calls setupView,
        // which reads the lateinit widgets and would throw if any were still unassigned.
        presenter?.onCreateView()

        return view
    }

    /**
     * Reached through the presenter's onCreateView. The host activity must be a
     * SingleFragmentActivity, or the cast throws ClassCastException.
     */
    override fun setupView() {
        (activity as SingleFragmentActivity).hideToolbar(true)

        // The dialog is created once here and is later only shown or dismissed.
        progressDialog = ProgressDialog(context, R.style.ProgressDialogStyle).apply {
            setMessage(getString(R.string.v2_mg_loading))
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }

        // A flavor setting can hide the app title, and nothing here shows it again.
        if (FlavorFactory.flavorInstance.isHideLoginAppTitle) appLoginTitleTextView.visibility = View.GONE
        loginIdentityTextView.text = when (GlobalInfo.sUserRole) {
            UserRole.INSTALLER -> getString(R.string.v2_hd_installer_login)
            else -> getString(R.string.v2_hd_installer_login)
        }

        // Only the ByDemesV2 style gets a border that follows focus: Select when focused,
        // NonSelect otherwise.
        if (GlobalInfo.sAppUiStyle is AppUiStyle.ByDemesV2) {
            mVerifyCodeEditText.setOnFocusChangeListener { view, isFocus ->
                if (isFocus) view.background = BydemesEditTextStatus.Select.getEditTextBorderDrawable(requireContext())
                else view.background = BydemesEditTextStatus.NonSelect.getEditTextBorderDrawable(requireContext())
            }
        }

        mSubmitButton.setOnClickListener {
            // The text is passed on as typed, with no trimming or empty check here.
            val code = mVerifyCodeEditText.text.toString()
            presenter?.submitButtonOnClick(code)
        }

        // The listener decides whether a resend is allowed right now. When it is not, a lock
        // dialog appears instead of a call to the presenter.
        mResendTextView.setOnClickListener(object : UserInfoFragment.OnMailResendClickListener() {
            override fun onResendClick(readyforResend: Boolean) {
                if (readyforResend) presenter?.resendButtonOnClick()
                else {
                    DialogUtils.showCommonDialog(requireContext(), getString(R.string.v2_mg_2fa_resend_lock))
                }
            }
        })

        mCancelButton.setOnClickListener {
            presenter?.cancelButtonOnClick()
        }
    }

    /**
     * An empty Intent returns RESULT_OK to the activity that started the host, with no extras.
     */
    override fun verifyCodeSuccess() {
        requireActivity().setResult(Activity.RESULT_OK, Intent())
        requireActivity().finish()
    }

    /**
     * Swaps the identity label for the error text.
     */
    override fun verifyCodeError(exception: NetworkException) {
        loginIdentityTextView.visibility = View.INVISIBLE
        mVerifyErrorTextView.visibility = View.VISIBLE

        if (GlobalInfo.sAppUiStyle is AppUiStyle.ByDemesV2) {
            mVerifyCodeEditText.background = BydemesEditTextStatus.ErrorSelect.getEditTextBorderDrawable(requireContext())
            // This replaces the focus listener so the error borders persist through later focus
            // changes. Nothing on this screen puts the normal listener back.
            mVerifyCodeEditText.setOnFocusChangeListener { view, isFocus ->
                if (isFocus) view.background = BydemesEditTextStatus.ErrorSelect.getEditTextBorderDrawable(requireContext())
                else view.background = BydemesEditTextStatus.ErrorNonSelect.getEditTextBorderDrawable(requireContext())
            }
        }
        else UIHelper.tintWidget(mVerifyCodeEditText, R.color.input_field_error)

        // A fixed message is shown; the exception's own text is not used.
        mVerifyErrorTextView.text = getString(R.string.backend_auth_verification_code_error)
    }

    /**
     * Resend errors reach the user as a toast from the presenter.
     */
    override fun resendMailSuccess() {
        DialogUtils.showCommonDialog(requireContext(), getString(R.string.backend_auth_send_verification_code_mail))
    }

    override fun resendMailFailure() {
    }

    /**
     * Both dialog calls do nothing if setupView has not yet created the dialog.
     */
    override fun showLoadingDialog() {
        progressDialog?.show()
    }

    override fun dismissLoadingDialog() {
        progressDialog?.dismiss()
    }

    /**
     * RESULT_CANCELED lets the caller tell a cancel apart from the RESULT_OK sent by
     * verifyCodeSuccess.
     */
    override fun leavePage() {
        requireActivity().setResult(Activity.RESULT_CANCELED, Intent())
        requireActivity().finish()
    }
}
