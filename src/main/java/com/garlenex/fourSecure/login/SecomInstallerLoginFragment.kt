/*
 * Logs an installer in with account and password on the Secom login layout, hiding every other
 * control that layout has. A submit tap checks the fields and sends the installer login. On
 * success it stores the session in GlobalInfo and replaces the host activity with the installer's
 * main screen; a failure is shown in the error line.
 */
package com.garlenex.fourSecure.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.installer.InstallerMainActivity
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService

/**
 * The installer login of the Secom flavors (reached from their login screen): account and
 * password only; a successful login opens the installer's main screen.
 */
class SecomInstallerLoginFragment : BaseFragment() {

    private lateinit var mUsernameEditText: EditText
    private lateinit var mPasswordEditText: EditText
    private lateinit var mErrorTextView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_login_secom, container, false)
        mUsernameEditText = view.findViewById(R.id.username_text_field)
        mPasswordEditText = view.findViewById(R.id.password_text_field)
        mErrorTextView = view.findViewById(R.id.wrong_password_reminder_text_view)
        // The error line stays hidden until showError fills it.
        mErrorTextView.visibility = View.GONE
        // The version line may be absent from the layout, hence the null check.
        view.findViewById<TextView>(R.id.version_text_view)?.text = Helper.getVersion()

        // Only the installer's account and password belong on this screen.
        listOf(R.id.new_user_button, R.id.wifiSetupButton, R.id.lanButton, R.id.installer_login_button,
            R.id.remember_me_checkBox, R.id.forget_password_text_view, R.id.call_view).forEach { id ->
            view.findViewById<View>(id)?.visibility = View.GONE
        }

        view.findViewById<Button>(R.id.submit_button).setOnClickListener {
            login(mUsernameEditText.text.toString(), mPasswordEditText.text.toString())
        }
        return view
    }

    private fun login(userName: String, password: String) {
        // Either field being empty shows the same required-fields message and sends nothing.
        if (userName.isEmpty() || password.isEmpty()) {
            showError(getString(R.string.v2_mg_required_username))
            return
        }
        // The account is stored before the request goes out, so it is set even when the login then
        // fails.
        GlobalInfo.sUserID = userName
        DefaultServerApiNetworkService.installerLogin(userName, password, null) { result ->
            if (!isAdded) return@installerLogin
            // The callback can arrive after the fragment has left its activity; the isAdded check
            // above returns first in that case, so requireContext and requireActivity below don't
            // throw.
            when (result) {
                is Result.Success -> {
                    GlobalInfo.sToken = result.data.token
                    // The service gets the new token too, so requests after this one carry it.
                    DefaultServerApiNetworkService.setAuthToken(GlobalInfo.sToken)
                    GlobalInfo.sUserRole = UserRole.INSTALLER
                    GlobalInfo.sUserPw = password
                    GlobalInfo.sDealerId = result.data.dealerId
                    startActivity(InstallerMainActivity.newIntent(requireContext()))
                    // The login activity is finished so that Back from the main screen does not
                    // return here.
                    requireActivity().finish()
                }
                is Result.Failure -> showError(result.exception.getErrorMessage())
            }
        }
    }

    /**
     * Overwrites any earlier message and makes the line visible.
     */
    private fun showError(message: String) {
        mErrorTextView.text = message
        mErrorTextView.visibility = View.VISIBLE
    }

    companion object {
        fun instance(): SecomInstallerLoginFragment = SecomInstallerLoginFragment()
    }
}
