/*
 * Builds the email edit screen and connects it to its presenter. onCreate assembles the presenter,
 * interactor and router around this fragment. onCreateView then reads the current email from the
 * host intent, fills the field and routes button clicks to the presenter. The presenter calls back
 * into the view methods to show warnings, the confirmation dialog or success, and to finish the
 * activity.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo.userEmail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.installer.equipment.AddMobileLiteFragment
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

class UserEmailFragment : BaseFragment<UserEmailContract.Presenter>(), UserEmailContract.View {
    private val TAG = AddMobileLiteFragment::class.java.name
    /**
     * Assigned in onCreate, which runs before onCreateView sets up the click listeners that use
     * it.
     */
    override var presenter: UserEmailContract.Presenter? = null

    /**
     * The last email known to be saved. It comes from the intent and is replaced after a
     * successful update, so resubmitting that text is ignored.
     */
    private lateinit var originalEmail: String

    private lateinit var mEmailEditText: EditText
    private lateinit var mSubmitButton: Button
    private lateinit var mCancelButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = this

        // This fragment serves as the view for both the presenter and the router; the interactor
        // gets the default network service.
        presenter =
            UserEmailPresenter(
                view,
                UserEmailInteractor(DefaultServerApiNetworkService as ServerApiNetworkService),
                UserEmailRouter(view)
            )
        // Registers the presenter as the interactor's output.
        presenter?.onCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_user_email, container, false)
        // A missing activity, intent or extra yields an empty string, so the field is always
        // initialised before setupView reads it.
        originalEmail = activity?.intent?.extras?.getString(EXTRA_KEY_USER_EMAIL).orEmpty()
        setupView(view)
        return view
    }

    private fun setupView(v: View) {
        mEmailEditText = v.findViewById(R.id.email_edit_text)
        mSubmitButton = v.findViewById(R.id.confirm_button)
        mCancelButton = v.findViewById(R.id.cancel_button)

        mEmailEditText.setText(originalEmail)

        mCancelButton.setOnClickListener {
            presenter?.onClickCancelButton()
        }

        mSubmitButton.setOnClickListener {
            // Sends the field text as typed, untrimmed; the presenter compares it with
            // originalEmail.
            presenter?.onClickSubmitButton(mEmailEditText.text.toString(), originalEmail)
        }
    }

    override fun showWaringDialog(exception: Exception, messageId: Int?) {
        LogUtils.d(TAG, exception.message ?: exception.toString())

        // With a resource id the message appears in a dialog; without one, the exception message
        // (or toString when that is null) appears as a toast.
        if(messageId != null) {
            DialogUtils.showCommonDialog(requireContext(), getString(messageId))
        } else {
            UIHelper.showToast(exception.message ?: exception.toString())
        }
    }

    override fun showEmailAuthenticationDialog() {
        // Confirming calls presenter.verifySuccess, which sends the stored email; cancelling sends
        // nothing.
        DialogUtils.showCommonDialog(
            requireContext(),
            positiveString = getString(R.string.v2_ok),
            negativeString = getString(R.string.v2_cancel),
            message = getString(R.string.v2_mg_email_edit),
            confirmCallback = { presenter?.verifySuccess() }
        )
    }

    override fun updateCurrentUserEmailSuccess(email: String) {
        // From now on, submitting this same text again counts as unchanged.
        originalEmail = email
        showUpdateSuccessDialog()
    }

    override fun finishCurrentActivity() {
        // Reached through the router on cancel; it ends the whole host activity.
        requireActivity().finish()
    }

    companion object {
        /**
         * Intent extra key under which the caller passes the current email.
         */
        const val EXTRA_KEY_USER_EMAIL = "user_email"

        @JvmStatic
        fun newInstance() = UserEmailFragment()
    }
}
