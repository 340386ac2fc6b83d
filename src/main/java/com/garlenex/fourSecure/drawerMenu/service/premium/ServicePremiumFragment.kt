/*
 * Lets a user redeem a voucher code for a premium upgrade after ticking a terms checkbox. When the
 * view is created, it asks the portal for the user's language, maps that language to a localized
 * terms link and shows the link as a clickable anchor in mToS. Tapping apply posts the typed code.
 * On success, a confirmation dialog appears, and its OK button sets the activity result to
 * UPGRADE_PREMIUM_SUCCESS and finishes the activity. An error body carrying a non-empty code shows
 * an error dialog whose OK also finishes it. Both requests go through sendRESTCommand with
 * GlobalInfo.sToken.
 */
package com.garlenex.fourSecure.drawerMenu.service.premium

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.register.Language
import com.garlenex.fourSecure.register.getLanguage
import com.garlenex.fourSecure.register.getPremiumTosLink
import com.google.gson.Gson
import com.google.gson.JsonParseException

import kotlin.text.Charsets

import org.json.JSONException
import org.json.JSONObject

class ServicePremiumFragment : CommandFragment() {
    companion object {
        fun newInstance() : ServicePremiumFragment = ServicePremiumFragment()
    }

    private lateinit var mAgreesTerms : CheckBox
    private lateinit var mApplyButton : Button
    private lateinit var mPromotionEditText : EditText
    internal lateinit var mToS : TextView
    /**
     * Stays English until the language response replaces it, and it decides which terms link is
     * shown.
     */
    internal var mLanguage = Language.English
    /**
     * Result code the success listener hands to the hosting activity, read through the fragment
     * reference because that listener is a nested class.
     */
    private val UPGRADE_PREMIUM_SUCCESS = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_service_premium, container, false)

        mAgreesTerms = v.findViewById(R.id.agree_terms_checkBox)
        mToS = v.findViewById(R.id.tos_label)
        mPromotionEditText = v.findViewById(R.id.promotion_editText)

        mApplyButton = v.findViewById(R.id.apply_button)
        // Tinted grey at creation, and after that the checkbox listener keeps the tint and
        // isEnabled in step.
        mApplyButton.background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)

        // Reads isChecked rather than the lambda's argument. Once the box has been toggled, apply
        // is enabled, with the grey tint cleared, exactly while the terms are ticked.
        mAgreesTerms.setOnCheckedChangeListener { _, _ ->
            mApplyButton.isEnabled = mAgreesTerms.isChecked

            if(mApplyButton.isEnabled) mApplyButton.background.clearColorFilter()
            else mApplyButton.background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        }

        mApplyButton.setOnClickListener {
            doPostVoucherLevel()
        }

        // Runs on every view creation, so the terms link is rebuilt whenever the view is
        // recreated.
        doGetUserlanguage()

        return v
    }

    private fun doGetUserlanguage(){
        val params = JSONObject()

        val cmdObj = HomePortalCommands.USER_LANGUAGE_GET
        val token = GlobalInfo.sToken
        val successListener = object: VolleyResponseListener(this@ServicePremiumFragment, true){
            override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                // The body is parsed only when the shared check passes. Otherwise the terms label
                // keeps its layout text.
                if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                    try {
                        // A missing data field throws JSONException, which is logged, and then
                        // mLanguage and the label stay unchanged.
                        val language = responseJsonObject.getString("data")

                        mLanguage = language.getLanguage()
                        val premiumTosLink = mLanguage.getPremiumTosLink()
                        // Produces an anchor of the form <a href=LINK>label</a>.
                        // LinkMovementMethod is set so that taps on the resulting span follow the
                        // link.
                        val tncText = "<a href=" + premiumTosLink + ">" + getString(R.string.v2_terms_and_conditions) + "</a>"
                        mToS.movementMethod = LinkMovementMethod.getInstance()
                        // The fromHtml overload that takes flags exists from API 24, so older
                        // devices use the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mToS.text = Html.fromHtml(tncText, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            mToS.text = Html.fromHtml(tncText)
                        }
                    } catch (both: JSONException) {
                        Helper.logExecptionStackTrace(both)
                    }
                }
            }
        }

        val errorListener = object: VolleyErrorListener(this@ServicePremiumFragment, true, HomePortalCommands.PANEL_PASS_CODE) {
            // Left empty, so a failed language request adds no handling of its own here.
            override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

            }
        }

        sendRESTCommand(cmdObj, token, params, successListener, errorListener, true, null)
    }

    private fun doPostVoucherLevel() {
        val params = JSONObject()
        try {
            // The code is sent exactly as typed, including when it is empty.
            params.put("voucher_code", mPromotionEditText.text.toString())
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        sendRESTCommand(HomePortalCommands.VOUCHER_LEVEL_POST, GlobalInfo.sToken, params,
                PostVoucherLevelResponseListener(this@ServicePremiumFragment, true), PostVoucherLevelErrorListener(this@ServicePremiumFragment, true), true, null)
    }

    /**
     * A nested class with no outer reference, so it reaches the fragment only by casting
     * referencedFragment back to ServicePremiumFragment.
     */
    private class PostVoucherLevelResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) : VolleyResponseListener(outerclass, mShowProgressDialog) {

        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            val result = CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            val fragmentRef = referencedFragment as ServicePremiumFragment
            // When the check fails, nothing more happens here. When it passes, only the dialog's
            // OK callback returns the success code and closes the activity.
            if (result) {
                DialogUtils.showCommonDialog(fragmentRef.requireContext(), null, fragmentRef.getString(R.string.v2_ok), null, fragmentRef.getString(R.string.v2_service_voucher_code_upgrade_success_app), {
                    fragmentRef.requireActivity().setResult(fragmentRef.UPGRADE_PREMIUM_SUCCESS)
                    fragmentRef.finishCurrentActivity()
                })
            }
        }
    }

    private class PostVoucherLevelErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) : VolleyErrorListener(outerclass, mShowProgressDialog, HomePortalCommands.VOUCHER_LEVEL_POST) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            // The error body is examined only when the configured base URL contains v2, and
            // otherwise this listener does nothing further.
            if (UIHelper.getResString(R.string.base_url).contains("v2")) {
                val fragmentRef = referencedFragment as ServicePremiumFragment
                if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    try {
                        // Decodes the raw error body as UTF-8 and parses it into a generic map. A
                        // body that is not JSON throws JsonParseException, which is logged, and no
                        // dialog is shown.
                        val resultString = String(volleyError.networkResponse.data, Charsets.UTF_8)
                        @Suppress("UNCHECKED_CAST")
                        val temp = Gson().fromJson(resultString, Map::class.java) as Map<String, Any>?
                        if (temp != null && temp.containsKey("code")) {
                            // Gson reads JSON numbers as Double, so a body of {"code":400} gives
                            // the string "400.0", while a null value gives an empty string.
                            val code = temp["code"]?.toString() ?: ""
                            val message = temp["message"]?.toString() ?: ""
                            // Any non-empty code shows the same generic voucher error dialog,
                            // whose OK closes the activity without setting a result. An empty code
                            // shows nothing.
                            if (code.isNotEmpty()) {
                                DialogUtils.showCommonDialog(fragmentRef.requireContext(), null, fragmentRef.getString(R.string.v2_ok), null,
                                        fragmentRef.getString(R.string.v2_service_voucher_code_error), {
                                    fragmentRef.finishCurrentActivity()
                                })
                            }
                        }
                    } catch (uee: java.io.UnsupportedEncodingException) {
                        uee.printStackTrace()
                    } catch (jpe: JsonParseException) {
                        Helper.logExecptionStackTrace(jpe)
                    }

                }
            }
        }

    }
}
