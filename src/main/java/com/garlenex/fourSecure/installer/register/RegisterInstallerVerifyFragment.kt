/*
 * Collects the emailed verification code during installer registration and sends it to the server
 * together with the stored registration `user_id`. The submit button stays disabled and tinted
 * until the field holds non-blank text, which the text watcher re-checks on every edit. A
 * successful verification stores the code in the registration data and replaces this screen with
 * dealer selection. The underlined resend link asks the server for a new code unless its listener
 * reports that resending is locked. The keyboard resize mode is set when the view is created and
 * reset when it is destroyed.
 */
package com.garlenex.fourSecure.installer.register

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfoFragment
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.installer.getRegisterData

import org.json.JSONException
import org.json.JSONObject

class RegisterInstallerVerifyFragment : CommandFragment() {

    private lateinit var mCodeEditText: EditText
    private lateinit var mSubmitButton: Button

    private var lastResendClickTime: Long = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The window shrinks above the soft keyboard while this screen is shown; `onDestroyView`
        // restores the unspecified mode.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Without this call `onCreateOptionsMenu` is not invoked, so the cancel item would never
        // appear.
        setHasOptionsMenu(true)

        val rootView = inflater.inflate(R.layout.fragment_new_installer_verification, container, false)
        // The text watcher added here calls `checkInfoForEnablingSubmitButton`, which uses
        // `mSubmitButton`; that field is assigned only in `initButtons`, so no text change may
        // happen between these calls.
        initEditTexts(rootView)
        initResendCodeBlock(rootView)
        initButtons(rootView)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
        UIHelper.hideSoftKeyboard(requireActivity())
    }

    private fun initEditTexts(v: View) {
        mCodeEditText = v.findViewById(R.id.verify_code_edit_text)
        mCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkInfoForEnablingSubmitButton()
            }
        })
        // Focuses the code field and opens the keyboard straight away, so the user can type
        // without tapping.
        mCodeEditText.requestFocus()
        UIHelper.showSoftKeyboard(requireActivity(), mCodeEditText.findFocus())
    }

    private fun initResendCodeBlock(v: View) {
        val resendCodeTextView = v.findViewById<TextView>(R.id.resend_code_text_view)
        resendCodeTextView.underline()
        // The base listener decides `isEnable`; when it is false, a lock message is shown and no
        // request is sent.
        resendCodeTextView.setOnClickListener(object : UserInfoFragment.OnMailResendClickListener() {
            override fun onResendClick(isEnable: Boolean) {
                if (!isEnable) {
                    showDialog(R.string.v2_mg_2fa_resend_lock)
                    return
                }
                doRegisterResendVerifyCode()
            }
        })
    }

    private fun initButtons(v: View) {
        mSubmitButton = v.findViewById(R.id.confirm_button)
        // The button always starts disabled, so the check below is always true and the dimming
        // tint is applied; `checkInfoForEnablingSubmitButton` clears it again once text is
        // entered.
        mSubmitButton.isEnabled = false
        if (!mSubmitButton.isEnabled) {
            mSubmitButton.background
                .setColorFilter(Color.parseColor("#99ffffff"), PorterDuff.Mode.MULTIPLY)
        }
        mSubmitButton.setOnClickListener { doPostRegisterVerifyCode() }
    }

    private fun checkInfoForEnablingSubmitButton() {
        // Blank means empty or whitespace only; for example, "   " keeps the button disabled,
        // while "12" enables it.
        mSubmitButton.isEnabled = !mCodeEditText.text.isBlank()
        if (mSubmitButton.isEnabled) {
            mSubmitButton.background.clearColorFilter()
        } else {
            mSubmitButton.background
                .setColorFilter(Color.parseColor("#99ffffff"), PorterDuff.Mode.MULTIPLY)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The cancel item is added only when the app style has no custom toolbar of its own.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            inflater.inflate(R.menu.menu_cancel_button, menu)
            menu.findItem(R.id.cancel_button)?.isVisible = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.cancel_button -> UIHelper.showExitWizzardDialog(this)
        }
        return super.onOptionsItemSelected(item)
    }

    private fun doRegisterResendVerifyCode() {
        val sName = HomePortalCommands.REGISTER_RESEND_VERIFY_CODE_POST

        val jsonRequestData = JSONObject()
        try {
            // If no registration data is stored, the request is sent without `user_id`.
            getRegisterData()?.let { registerData ->
                jsonRequestData.put("user_id", registerData.userId)
            }
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        sendRESTCommand(
            sName, null, jsonRequestData, object : VolleyResponseListener(this, true) {
                override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                    // The confirmation dialog appears only when the response check passes; the
                    // error listener below adds no handling of its own.
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        showDialog(R.string.v2_mg_email_sent_verification_code)
                    }
                }
            }, object : VolleyErrorListener(this@RegisterInstallerVerifyFragment, true, sName) {
                override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
                }
            }, true, null
        )
    }

    private fun doPostRegisterVerifyCode() {
        val sName = HomePortalCommands.REGISTER_VERIFY_CODE_POST
        // The text is sent exactly as typed, without trimming, so " 1234" is sent with its leading
        // space.
        val code = mCodeEditText.text.toString()

        val jsonRequestData = JSONObject()
        try {
            getRegisterData()?.let { registerData ->
                jsonRequestData.put("user_id", registerData.userId)
            }
            jsonRequestData.put("code", code)
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        sendRESTCommand(
            sName, null, jsonRequestData, object : VolleyResponseListener(this, true) {
                override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        // The stored code is the value that was sent with the request.
                        getRegisterData()?.verifyCode = code

                        // The cast requires the host to be a `SingleFragmentActivity`; any other
                        // host makes it throw.
                        val activity = activity as SingleFragmentActivity
                        val fragment: Fragment = RegisterInstallerDealerSelectionFragment()
                        UIHelper.replaceFragmentWithAnimationNext(activity, fragment, RegisterInstallerDealerSelectionFragment::class.java.name)
                    }
                }
            }, object : VolleyErrorListener(this@RegisterInstallerVerifyFragment, true, sName) {
                override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
                    // Every request error shows the wrong-code message, whatever the actual cause
                    // was.
                    showDialog(R.string.v2_mg_wrong_verification_code)
                }
            }, true, null
        )
    }

    fun showDialog(@StringRes message: Int) {
        // Each dialog is also added to the inherited `mDialogs` list.
        mDialogs.add(DialogUtils.showCommonDialog(context, getString(message)))
    }

    private fun TextView.underline() {
        // OR-ing in the flag adds the underline and keeps any paint flags that are already set.
        this.paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
