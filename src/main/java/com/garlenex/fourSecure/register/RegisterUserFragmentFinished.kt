/*
 * Shows the last registration step, choosing the panel or user layout from the hosting activity's
 * entry. When the flavor enables service plan levels, the next button posts the stored credentials
 * to fetch a billing link; otherwise it closes the activity. A valid link opens a dialog that
 * launches a browser and then closes the activity. An invalid link or a network error shows a
 * page-not-found toast. The credentials must be read in onCreateView before the button can trigger
 * doPostBillingUrl.
 */
package com.garlenex.fourSecure.register

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.Button
import androidx.annotation.LayoutRes
import com.android.volley.VolleyError
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import org.json.JSONException
import org.json.JSONObject

class RegisterUserFragmentFinished : CommandFragment() {

    /**
     * Assigned only when service plan levels are enabled, so these are read only under the same
     * flag.
     */
    private lateinit var mUsername: String
    private lateinit var mPassword: String

    companion object {


        fun newInstance(): RegisterUserFragmentFinished {

            return RegisterUserFragmentFinished()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // RegisterUserActivity.
        val currentActivity = activity as RegisterUserActivity
        @LayoutRes val layoutResId = when (currentActivity.mEntry) {
            RegisterUserActivity.RegisterUserEntry.PANEL_SELECTION -> R.layout.fragment_new_panel_finished
            else -> R.layout.fragment_new_user_finished
        }
        val root = inflater.inflate(layoutResId, container, false)

        val done = root.findViewById<Button>(R.id.next_button)

        // Credentials are needed later to request the billing link
        if (FlavorFactory.getFlavorInstance().isEnableServicePlanLevel()) {
            // Both keys must be present in the arguments, or the !! throws NullPointerException
            // while the view is being created.
            mUsername = arguments!!.getString("username")!!
            mPassword = arguments!!.getString("password")!!
        }

        done.setOnClickListener {

            // The flag is checked again at click time, and it is the same flag that guarded the
            // credential assignment, so mUsername and mPassword are set on this path.
            val mSupportServicePlanLevel = FlavorFactory.getFlavorInstance().isEnableServicePlanLevel()

            if(mSupportServicePlanLevel) {
                doPostBillingUrl()
            } else {
                this.finishCurrentActivity()
            }
        }

        return root

    }

    private fun doPostBillingUrl() {
        val restCommand = HomePortalCommands.POST_BILLING_URL
        val data = JSONObject()
        data.put("account", mUsername)
        data.put("password", mPassword)
        this.sendRESTCommand(restCommand, null, data, object : VolleyResponseListener(this@RegisterUserFragmentFinished, true) {
            override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                // The response code is read before any success check, so it decides the branch
                // first.
                val code = responseJsonObject.getString("code")
                when(code) {
                    "038" -> {
                        this@RegisterUserFragmentFinished.finishCurrentActivity()
                        return
                    }
                    else -> if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        LogUtils.d("climax.4secure", "[Billing Link] Get Billing Link succeeded")
                        try {
                            val billingUrl = responseJsonObject.getString("data")

                            if (URLUtil.isValidUrl(billingUrl)) {
                                this@RegisterUserFragmentFinished.showBillingDialog(billingUrl)
                            } else {
                                UIHelper.showToast(this@RegisterUserFragmentFinished.getString(R.string.v2_mg_page_not_found))
                            }
                        } catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                    }
                }
            }
        }, object : VolleyErrorListener(this@RegisterUserFragmentFinished, true, restCommand) {
            // Any Volley failure shows the same toast as an invalid link, and the activity stays
            // open so the button can be pressed again.
            override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
                UIHelper.showToast(this@RegisterUserFragmentFinished.getString(R.string.v2_mg_page_not_found))
            }
        }, true, null)
    }

    fun showBillingDialog(billingUrl: String) {
        // The dialog's action hands the URL to an ACTION_VIEW intent first and only then finishes
        // the activity, so the browser launch is not lost.
        DialogUtils.showCommonDialog(context, null, getString(R.string.v2_ok), null, getString(R.string.v2_mg_go_to_billing), {
            this@RegisterUserFragmentFinished.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(billingUrl)))
            this@RegisterUserFragmentFinished.finishCurrentActivity()
        })
    }

}
