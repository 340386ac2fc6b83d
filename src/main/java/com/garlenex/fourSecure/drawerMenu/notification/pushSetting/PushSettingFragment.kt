/*
 * Shows the user's push-notification level and, when the flavor enables push management, a list of
 * the mobile devices registered for push. Each onResume sends a request for the report settings
 * and, if push management is enabled, another for the push tokens. Their listeners parse the JSON
 * into two LiveData holders, and the observers set up in onCreateView copy those values into the
 * status text and the RecyclerView adapter. Tapping the status block opens a single-choice dialog;
 * the chosen level is posted and then fetched again. Token expiry logs the user out through the
 * host activity.
 */
package com.garlenex.fourSecure.drawerMenu.notification.pushSetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.drawerMenu.notification.getPushNotificationOptions
import com.garlenex.fourSecure.drawerMenu.notification.pushSetting.MobileInfoAdapter.MobileInfo
import com.garlenex.fourSecure.drawerMenu.notification.toReportSettingLevel
import com.garlenex.fourSecure.drawerMenu.notification.toReportSettingTitle
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as its own TokenExpirationListener, registered again on every onResume so that
 * onTokenExpired can log the user out.
 */
class PushSettingFragment : CommandFragment(), CommandFragment.TokenExpirationListener {

    companion object {

        fun newInstance(): PushSettingFragment {
            return PushSettingFragment()
        }

    }

    /**
     * Holds the display title made by toReportSettingTitle, not the raw send_pn_report level, so
     * the dialog can find it among the option titles.
     */
    private val mPushStatus = MutableLiveData<String>()
    /**
     * Nullable because of its declared type; the observer skips null and only acts on a real list.
     */
    private val mItems = MutableLiveData<ArrayList<MobileInfo>?>()

    private lateinit var mPushStatusBlock: View
    private lateinit var mPushStatusTextView: TextView
    private lateinit var mMobileDeviceManagementBlock: View
    private lateinit var mDeleteMobileImageView: ImageView
    private lateinit var mMobileRecyclerView: RecyclerView
    private lateinit var mMobileInfoAdapter: MobileInfoAdapter
    private lateinit var mEmptyHintTextView: TextView

    private lateinit var mApiCommandSender: ApiCommandSender

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_push_setting, container, false)
        // Created before any request is sent, since onResume runs after onCreateView and uses this
        // sender.
        mApiCommandSender = ApiCommandSender(this)

        mPushStatusBlock = view.findViewById(R.id.push_status_block)
        mPushStatusBlock.setOnClickListener {
            showPushSettingsAlertDialog()
        }
        mPushStatusTextView = view.findViewById(R.id.push_status_text_view)

        mMobileDeviceManagementBlock = view.findViewById(R.id.mobile_device_management_block)
        // The same flavor flag gates the token request in onResume and the list observer; when it
        // is false, the block is hidden and the device list is never fetched or bound.
        mMobileDeviceManagementBlock.visibility = if (FlavorFactory.getFlavorInstance().isEnablePushManagement) View.VISIBLE else View.GONE

        mDeleteMobileImageView = view.findViewById(R.id.delete_mobile_device_image_view)
        mDeleteMobileImageView.setOnClickListener {
            // Device deletion happens in a separate activity; on return, onResume fetches the
            // token list again, so removals show up here.
            startNewActivity(false, MobileDeviceManagementActivity.newIntent(context))
        }

        initRecyclerView(view)

        mEmptyHintTextView = view.findViewById(R.id.empty_hint_text_view)

        // Must run after initRecyclerView and the empty-hint lookup, because the observers touch
        // the adapter and the hint view.
        observeData()

        return view
    }

    override fun onResume() {
        super.onResume()
        // Registered on each resume, so an expired token reported by any of the requests below
        // reaches onTokenExpired.
        addUniqueTokenExpirationListener(this)
        doGetUserReportSettings()
        if (FlavorFactory.getFlavorInstance().isEnablePushManagement) {
            doGetReportPushToken()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches both observers from the view's lifecycle, so a later value does not update
        // views that no longer exist.
        mPushStatus.removeObservers(viewLifecycleOwner)
        mItems.removeObservers(viewLifecycleOwner)
    }

    private fun initRecyclerView(view: View) {
        mMobileRecyclerView = view.findViewById(R.id.mobile_device_info_recycler_view)
        mMobileRecyclerView.setHasFixedSize(true)
        mMobileRecyclerView.layoutManager = LinearLayoutManager(context)

        mMobileInfoAdapter = MobileInfoAdapter(WeakReference(context))
        // This list is read-only here because delete mode is off; the master flag is read once,
        // when the view is created.
        mMobileInfoAdapter.mConfiguration =
            MobileInfoAdapter.Configuration(
                isDeleteMode = false,
                isMaster = GlobalInfo.sIsMasterUser
            )

        // Seeds both the LiveData and the adapter with the same empty list. Once the observer
        // starts, the empty hint shows until the token response arrives.
        val dummies = arrayListOf<MobileInfo>()
        mItems.value = dummies
        mMobileInfoAdapter.setItems(dummies)
        mMobileRecyclerView.adapter = mMobileInfoAdapter
    }

    private fun observeData() {
        mPushStatus.observe(viewLifecycleOwner) {
            mPushStatusTextView.text = it
        }

        if (FlavorFactory.getFlavorInstance().isEnablePushManagement) {
            mItems.observe(viewLifecycleOwner) { items ->
                items?.let {
                    mEmptyHintTextView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                    mMobileInfoAdapter.setItems(it)
                }
            }
        }
    }

    private fun showPushSettingsAlertDialog() {
        // The local list of option titles shadows the mItems field. Each title is mapped back to a
        // level with toReportSettingLevel before it is posted.
        val mItems = getPushNotificationOptions()
        // The preselected index comes from the current title. It is -1 when the status is still
        // null or does not match any option title.
        DialogUtils.showSingleChoiceDialog(
            requireContext(),
            mItems.toTypedArray(),
            mItems.indexOf(mPushStatus.value),
            { which ->
                doPostUserPushed(mItems[which].toReportSettingLevel())
            }
        )
    }

    private fun doGetUserReportSettings() {
        mApiCommandSender.doGetUserReportSettings(showProgressDialog = true,
            onSendCommandListener = object : ApiCommandSender.OnSendCommandListener {
                override fun onPreExecute() = Unit

                override fun onResponse(response: JSONObject, referencedFragment: CommandFragment) {
                    // JSON is parsed only when the response check passes; otherwise the shown
                    // status stays as it was.
                    if (CommandFragment.checkCommandResponseAndShowServerErrorToast(response)) {
                        try {
                            // getJSONObject throws when a key is missing instead of returning
                            // null. A missing data, pn_report_settings or send_pn_report key
                            // therefore goes to the catch, which logs the error and leaves
                            // mPushStatus unchanged.
                            response.getJSONObject("data")?.let {
                                mPushStatus.value =
                                    it.getJSONObject("pn_report_settings")
                                        .getString("send_pn_report").toReportSettingTitle()
                            }
                        } catch (jSONException: JSONException) {
                            Helper.logExecptionStackTrace(jSONException)
                        }
                    }
                }

                // A network failure leaves the last shown status in place.
                override fun onErrorResponse(
                    volleyError: VolleyError,
                    referencedFragment: CommandFragment,
                    command: String
                ) {
                    // No-op
                }
            })
    }

    private fun doPostUserPushed(pushLevel: String) {
        mApiCommandSender.doPostUserPushed(pushLevel, showProgressDialog = true,
            onSendCommandListener = object : ApiCommandSender.OnSendCommandListener {
                override fun onPreExecute() = Unit
                override fun onResponse(response: JSONObject, referencedFragment: CommandFragment) {
                    if (CommandFragment.checkCommandResponseAndShowServerErrorToast(response)) {
                        // Fetches the settings again instead of setting the title locally, so the
                        // text reflects what the server stored.
                        doGetUserReportSettings()
                    }
                }

                override fun onErrorResponse(
                    volleyError: VolleyError,
                    referencedFragment: CommandFragment,
                    command: String
                ) {
                    // No-op
                }
            })
    }

    private fun doGetReportPushToken() {
        mApiCommandSender.doGetReportPushToken(showProgressDialog = true,
            onSendCommandListener = object : ApiCommandSender.OnSendCommandListener {
                override fun onPreExecute() = Unit
                override fun onResponse(response: JSONObject, referencedFragment: CommandFragment) {
                    if (CommandFragment.checkCommandResponseAndShowServerErrorToast(response)) {
                        // Each array element becomes one MobileInfo. optString turns any missing
                        // field into an empty string, so a sparse entry still yields a row.
                        val array = response.getJSONArray("data")
                        val items = arrayListOf<MobileInfo>()
                        for (i in 0 until array.length()) {
                            val data = array.getJSONObject(i)
                            val id = data.optString("id", "")
                            val token = data.optString("token", "")
                            val entry = data.optString("entry", "")
                            val account = data.optString("account", "")
                            val userId = data.optString("user_id", "")
                            val lastLoginTime = data.optString("last_login_time", "")
                            val phoneModel = data.optString("phone_model", "")
                            val phoneName = data.optString("phone_name", "")
                            val type = data.optString("type", "")
                            items.add(
                                MobileInfo(
                                    id,
                                    token,
                                    entry,
                                    account,
                                    userId,
                                    lastLoginTime,
                                    phoneModel,
                                    phoneName,
                                    type
                                )
                            )
                        }
                        // Setting the value fires the observer: for example, a zero-length array
                        // shows the empty hint, while three entries hide it and give the adapter
                        // three rows.
                        mItems.value = items
                    }
                }

                override fun onErrorResponse(
                    volleyError: VolleyError,
                    referencedFragment: CommandFragment,
                    command: String
                ) {
                    // No-op
                }
            })
    }

    override fun onTokenExpired() {
        // Assumes the host is a SingleFragmentActivity; any other host makes this cast throw a
        // ClassCastException.
        UIHelper.logout(activity as SingleFragmentActivity, null)
    }
}
