/*
 * Shows the forgot-password screen and passes user actions to a presenter it builds in onCreate
 * from an interactor on DefaultServerApiNetworkService, a router and the identity type read from
 * its arguments. onCreateView inflates and binds the views, then hands control to the presenter.
 * The fragment offers setupView, the loading-dialog methods, showErrorMessage and the success
 * dialog as the View side for the presenter to call. Create instances through newInstance so the
 * identity type is present.
 */
package com.garlenex.fourSecure.login.forgetPassword

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.AppNameType
import com.garlenex.fourSecure.models.user.LoginUserIdentityType
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

class LoginForgetPasswordFragment : BaseFragment<LoginForgetPasswordContract.Presenter>(),
    LoginForgetPasswordContract.View {
    lateinit var loginUserIdentityType: LoginUserIdentityType
    override var presenter: LoginForgetPasswordContract.Presenter? = null
    private lateinit var appTitleTextView: TextView
    private lateinit var mErrorMessageTextView: TextView
    private lateinit var mUsernameEditText: EditText
    private lateinit var mSubmitButton: Button
    private lateinit var mCancelButton: Button
    private lateinit var mVersionTextView: TextView
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are expected from newInstance; without them loginUserIdentityType stays unset,
        // and building the presenter below throws UninitializedPropertyAccessException.
        if (arguments != null) {
            loginUserIdentityType = (arguments?.getSerializable(LOGIN_USER_IDENTITY_TYPE)
                    as LoginUserIdentityType)
        }
        // The presenter is created here, before onCreateView, so the presenter?.onCreateView()
        // call there finds it.
        presenter =
            LoginForgetPasswordPresenter(
                this,
                LoginForgetPasswordInteractor(DefaultServerApiNetworkService),
                LoginForgetPasswordRouter(this),
                loginUserIdentityType
            )
        presenter?.onCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val parentView = inflater.inflate(R.layout.fragment_login_forget_password, container, false)

        appTitleTextView = parentView.findViewById(R.id.app_title_text_view)
        appTitleTextView.text = AppNameType.Alias.getName()

        if (FlavorFactory.getFlavorInstance().isHideLoginAppTitle()) {
            appTitleTextView.visibility = View.GONE
        }

        mErrorMessageTextView = parentView.findViewById(R.id.error_message_text_view)
        mUsernameEditText = parentView.findViewById(R.id.username_text_field)
        mSubmitButton = parentView.findViewById(R.id.submit_button)
        mCancelButton = parentView.findViewById(R.id.cancel_button)
        mVersionTextView = parentView.findViewById(R.id.version_text_view)

        // This call comes after every lateinit view is bound, because setupView and the show
        // methods read those fields.
        presenter?.onCreateView()

        return parentView
    }

    /**
     * The cast requires the host to be a SingleFragmentActivity; any other host throws
     * ClassCastException.
     */
    override fun setupView() {
        (activity as SingleFragmentActivity).hideToolbar(true)

        // When the launching intent carries a "user_id" extra, the field is pre-filled with it;
        // otherwise it stays empty.
        val email = requireActivity().intent.getStringExtra("user_id")
        if (email != null) {
            mUsernameEditText.setText(email)
        }
        mSubmitButton.setOnClickListener {
            // The text is read at click time and passed to the presenter as typed, with no
            // trimming or empty check here.
            val username = mUsernameEditText.text.toString()
            presenter?.submitButtonOnClick(username)
        }
        mCancelButton.setOnClickListener {
            // Cancel finishes the whole host activity instead of popping this fragment.
            requireActivity().finish()
        }
        mVersionTextView.text = Helper.getVersion()
        // The dialog exists only after setupView runs; before that, show and dismiss do nothing
        // because of the safe calls.
        progressDialog = ProgressDialog(context, R.style.ProgressDialogStyle)
        progressDialog?.setMessage(getString(R.string.v2_mg_loading))
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
    }

    override fun showLoadingDialog() {
        progressDialog?.show()
    }

    override fun dismissLoadingDialog() {
        progressDialog?.dismiss()
    }

    override fun showErrorMessage(exception: NetworkException) {
        // The error appears inline and the username field is tinted with the wrong-password color;
        // this method never hides the message again.
        mErrorMessageTextView.text = exception.errorMessage
        mErrorMessageTextView.visibility = View.VISIBLE
        UIHelper.setColorFilter(mUsernameEditText, R.color.wrongPW)
    }

    override fun showPasswordResetSuccessfullyDialog() {
        val alertDialog =
            DialogUtils.showCommonDialog(requireContext(),
                positiveString = getString(R.string.v2_ok),
                message = getString(R.string.v2_mg_email_sent),
                confirmCallback = { presenter?.okButtonOnPasswordResetSuccessfullyDialogOnClick() })
        // The dialog is recorded in mDialogs, inherited from BaseFragment, and its OK button hands
        // control back to the presenter.
        mDialogs.add(alertDialog)
    }

    companion object {
        private const val LOGIN_USER_IDENTITY_TYPE = "loginUserIdentityType"

        /**
         * Stores the identity type under the same key that onCreate reads, which keeps the
         * lateinit property set.
         */
        @JvmStatic
        fun newInstance(loginUserIdentityType: LoginUserIdentityType) =
            LoginForgetPasswordFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(LOGIN_USER_IDENTITY_TYPE, loginUserIdentityType)
                }
            }
    }
}
