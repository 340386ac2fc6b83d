/*
 * Shows the mobile devices registered for push reports, lets the user check some, and deletes the
 * checked ones on the server. On each resume the list is fetched and its JSON "data" array is
 * parsed into MobileInfo items. These are published through mItems, whose observer rebinds the
 * adapter and toggles the empty hint. Checkbox changes from the adapter are pushed into
 * mSelection, whose observer enables the delete button only when something is checked. After a
 * confirmed delete succeeds, the list is fetched again.
 */
package com.garlenex.fourSecure.drawerMenu.notification.pushSetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.drawerMenu.notification.pushSetting.MobileInfoAdapter.MobileInfo
import com.garlenex.fourSecure.helpers.DialogUtils
import java.lang.ref.WeakReference
import org.json.JSONObject

class MobileDeviceManagementFragment : CommandFragment() {
    private lateinit var mApiCommandSender: ApiCommandSender
    private lateinit var mEmptyHintTextView: TextView
    private lateinit var mMobileRecyclerView: RecyclerView
    private lateinit var mMobileInfoAdapter: MobileInfoAdapter
    private lateinit var mCancelButton: Button
    private lateinit var mDeleteButton: Button

    /**
     * mItems holds the list currently shown, and mSelection holds the checked items reported by
     * the adapter. Both are observed with the view lifecycle.
     */
    private val mItems = MutableLiveData<ArrayList<MobileInfo>>()
    private val mSelection = MutableLiveData<ArrayList<MobileInfo>>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_mobile_device_management, container, false)
        mApiCommandSender = ApiCommandSender(this)

        initRecyclerView(v)

        mEmptyHintTextView = v.findViewById(R.id.empty_hint_text_view)

        mCancelButton = v.findViewById(R.id.cancel_button)
        mCancelButton.setOnClickListener {
            finishCurrentActivity()
        }

        mDeleteButton = v.findViewById(R.id.delete_button)
        mDeleteButton.setOnClickListener {
            showConfirmDeleteDialog()
        }
        // Delete starts disabled until the selection observer reports at least one checked item.
        enableDeleteButton(false)

        // The observers touch mDeleteButton and mEmptyHintTextView, so they are registered only
        // after all the lateinit views above are assigned.
        observeData()

        return v
    }

    override fun onResume() {
        super.onResume()

        // The list is refetched on every resume, including the first display.
        doGetReportPushToken()
    }


    override fun onDestroyView() {
        super.onDestroyView()

        mItems.removeObservers(viewLifecycleOwner)
        mSelection.removeObservers(viewLifecycleOwner)
    }

    private fun initRecyclerView(v: View) {
        mMobileRecyclerView = v.findViewById(R.id.mobile_device_info_recycler_view)
        mMobileRecyclerView.setHasFixedSize(true)
        mMobileRecyclerView.layoutManager = LinearLayoutManager(context)
        mMobileInfoAdapter = MobileInfoAdapter(WeakReference(context))
        mMobileInfoAdapter.mConfiguration = MobileInfoAdapter.Configuration(true, GlobalInfo.sIsMasterUser)
        mMobileInfoAdapter.setOnCheckedListener(object : MobileInfoAdapter.OnCheckedListener {
            override fun onChecked(selection: ArrayList<MobileInfo>?) {
                mSelection.value = selection
            }
        })

        // This empty list is set before any observer exists, so the `!!` cannot fail. The observer
        // registered later still receives the empty list once the view starts, which shows the
        // empty hint until the fetch returns.
        mItems.value = arrayListOf()
        mMobileInfoAdapter.setItems(mItems.value!!)

        mMobileRecyclerView.adapter = mMobileInfoAdapter
    }

    private fun observeData() {
        mItems.observe(viewLifecycleOwner, {
            if (it != null) {
                // An empty list forces delete off. A non-empty list leaves the button state to the
                // selection observer.
                if (it.isEmpty()) {
                    enableDeleteButton(false)
                }
                mEmptyHintTextView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                mMobileInfoAdapter.setItems(it)
            }

        })
        mSelection.observe(viewLifecycleOwner, {
            // A null or empty selection disables delete. For example, two checked rows give size
            // 2, which enables it.
            if (it == null) {
                enableDeleteButton(false)
            } else {
                enableDeleteButton(it.size > 0)
            }
        })
    }


    private fun enableDeleteButton(isEnable: Boolean) {
        mDeleteButton.isEnabled = isEnable
    }


    private fun doGetReportPushToken() {
        mApiCommandSender.doGetReportPushToken(true, object: ApiCommandSender.OnSendCommandListener {
            override fun onPreExecute() {
                // do nothing
            }

            override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                // If the response check fails, the shown list stays as it was.
                if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                    // getJSONArray throws if "data" is missing or is not an array.
                    val array = responseJsonObject.getJSONArray("data")
                    val list = ArrayList<MobileInfo>()
                    for (i in 0 until array.length()) {
                        val data = array.getJSONObject(i)

                        // Each missing field falls back to an empty string, so every array element
                        // still produces one MobileInfo.
                        val id = data.optString("id", "")
                        val token = data.optString("token", "")
                        val entry = data.optString("entry", "")
                        val account = data.optString("account", "")
                        val userId = data.optString("user_id", "")
                        val lastLoginTime = data.optString("last_login_time", "")
                        val phoneModel = data.optString("phone_model", "")
                        val phoneName = data.optString("phone_name", "")
                        val type = data.optString("type", "")

                        list.add(MobileInfo(id, token, entry, account, userId, lastLoginTime, phoneModel, phoneName, type))
                    }
                    // Setting the value triggers the mItems observer, which rebinds the adapter.
                    // mSelection is not cleared here.
                    mItems.value = list
                }
            }

            // A failed fetch leaves the current list and selection untouched.
            override fun onErrorResponse(
                volleyError: VolleyError,
                referencedFragment: CommandFragment,
                command: String
            ) {
                // do nothing
            }

        })
    }


    /**
     * The confirm callback reads mSelection when the user confirms, not when the dialog opens. A
     * null selection sends nothing.
     */
    private fun showConfirmDeleteDialog() {
        DialogUtils.showCommonDialog(context, null,
            getString(R.string.v2_ok),
            getString(R.string.v2_cancel),
            getString(R.string.v2_mg_confirm_delete),
            confirmCallback = {
                val selection = mSelection.value
                if (selection != null) {
                    doDeleteReportPushTokens(selection)
                }
            })
    }

    private fun doDeleteReportPushTokens(selection: ArrayList<MobileInfo>) {
        // The whole checked list is sent in one delete command.
        mApiCommandSender.doDeleteCommand(HomePortalCommands.REPORT_PUSH_TOKEN_DELETE, selection, onSendCommandListener = object : ApiCommandSender.OnSendCommandListener {
            override fun onPreExecute() {
                // The progress dialog shown here is cleared in both the response and the error
                // callbacks.
                showCommandSentDialog()
            }

            override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                clearCommandSentDialog()
                if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                    // The list is fetched again from the success dialog's callback, so the deleted
                    // devices disappear from the screen.
                    showUpdateSuccessDialog {
                        doGetReportPushToken()
                    }
                }
            }

            // On a network error only the progress dialog is closed. The list and selection stay
            // as they were.
            override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {
                clearCommandSentDialog()
            }

        })
    }


    companion object {
        fun newInstance(): MobileDeviceManagementFragment {
            return MobileDeviceManagementFragment()
        }
    }
}
