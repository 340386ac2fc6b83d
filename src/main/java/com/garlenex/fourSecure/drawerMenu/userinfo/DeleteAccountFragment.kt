/*
 * Lists the panel's accounts, lets the user tick some, and asks the server to delete the ticked
 * ones. Each onResume fetches the accounts into mAccounts, and the adapter shows that same list
 * with a checkbox per row. Ticking a row updates mSelection, hasMaster and the delete button,
 * while the button opens a confirmation dialog whose Yes action calls doDeleteAccounts. After a
 * successful delete, an installer who removed a master account is logged out and sent to the
 * installer screen. In every other case the selection is reset and the list is fetched again.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.installer.InstallerMainActivity
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.SimpleUserInfo
import com.garlenex.fourSecure.models.panel.PanelXmlVersion
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import org.json.JSONObject

class DeleteAccountFragment : CommandFragment() {

    companion object {
        fun newInstance(): DeleteAccountFragment {
            return DeleteAccountFragment()
        }
    }

    private val TAG = javaClass.simpleName

    /**
     * The adapter holds this same list instance, so updates must change it in place and then
     * notify the adapter.
     */
    private val mAccounts = ArrayList<SimpleUserInfo>()
    /**
     * Holds the index strings of ticked rows, with no duplicates. Fetching again does not clear
     * it, so rows whose index is still present come back ticked.
     */
    private val mSelection = ArrayList<String>()

    private lateinit var mEmptyListHintTextView: TextView

    private lateinit var mAccountRecyclerView: RecyclerView
    private lateinit var mAccountsAdapter: AccountsAdapter

    private lateinit var mDeleteButton: Button

    /**
     * Set from the checkbox listener, it is true only for an installer whose selection includes a
     * master account. It picks the confirmation text and what happens after a successful delete.
     */
    private var hasMaster: Boolean = false

    // login identity 0 is the installer
    private val isInstaller = GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_delete_account, container, false)
        mEmptyListHintTextView = rootView.findViewById(R.id.empty_hint_text_view)

        initRecyclerView(rootView)
        initButtons(rootView)

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen always reloads the account list.
        doGetPanelAccount()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Emptying both lists means any callback that arrives later finds no stale accounts or
        // selection.
        mAccounts.clear()
        mSelection.clear()
    }

    private fun initRecyclerView(rootView: View) {
        mAccountRecyclerView = rootView.findViewById(R.id.account_recycler_view)
        mAccountRecyclerView.setHasFixedSize(true)
        mAccountRecyclerView.layoutManager = LinearLayoutManager(context)

        // Passes mAccounts by reference, which is why doGetPanelAccount can refill it and just
        // call notifyDataSetChanged.
        mAccountsAdapter = AccountsAdapter(mAccounts)
        mAccountRecyclerView.adapter = mAccountsAdapter
    }

    private fun initButtons(rootView: View) {
        rootView.findViewById<Button>(R.id.cancel_button).setOnClickListener { finishCurrentActivity() }

        mDeleteButton = rootView.findViewById(R.id.delete_button)
        mDeleteButton.setOnClickListener { showDeleteConfirmDialog() }
        // The button stays off until the first checkbox is ticked.
        enableDeleteButton(false)
    }

    internal fun enableDeleteButton(isEnable: Boolean) {
        mDeleteButton.isEnabled = isEnable
    }

    /**
     * Shows the sending dialog until the server answers. A response with a non-empty data array
     * rebuilds the list, an empty array empties it, and a failure is only logged, leaving the list
     * as it was.
     */
    internal fun doGetPanelAccount() {

        showCommandSentDialog()

        DefaultServerApiNetworkService.getPanelAccount(false) { result ->

            clearCommandSentDialog()

            when (result) {
                is Result.Success -> {
                    val responseObj = result.data
                    if (responseObj.has("data")) {
                        val accountDataArray = responseObj.getJSONArray("data")
                        // A missing "data" array leaves the previous list and the hint
                        // visibility unchanged.
                        if (accountDataArray.length() > 0) {

                            // Clearing before refilling stops repeated fetches from stacking
                            // duplicate rows.
                            mAccounts.clear()

                            for (i in 0 until accountDataArray.length()) {
                                // When the logged-in user is the master user, master entries are
                                // skipped. For example, three entries with one master show two
                                // rows for a master user and three for anyone else.
                                SimpleUserInfo(accountDataArray.getJSONObject(i)).let { userInfo ->
                                    if (GlobalInfo.sIsMasterUser.not() || userInfo.isMaster.not()) {
                                        mAccounts.add(userInfo)
                                    }
                                }
                            }

                            mAccountsAdapter.notifyDataSetChanged()

                            // The hint can still appear after a non-empty response, for example
                            // when a master user's only account is the master itself.
                            mEmptyListHintTextView.visibility = if (mAccounts.size != 0) View.GONE else View.VISIBLE
                        } else {
                            mAccounts.clear()
                            mAccountsAdapter.notifyDataSetChanged()
                            mEmptyListHintTextView.visibility = View.VISIBLE
                        }
                    }
                }
                is Result.Failure -> {
                    val networkException = result.exception as NetworkException
                    Log.e(TAG, networkException.errorMessage)
                }
            }
        }
    }

    private fun showDeleteConfirmDialog() {
        // An installer whose selection includes a master account gets a stronger warning, in a
        // separate wording for V11 panels. Everyone else gets the generic confirmation.
        val msgId = if (isInstaller && hasMaster) {
            if (GlobalInfo.sPanelXmlVersion is PanelXmlVersion.V11) {
                R.string.v2_mg_installer_confirm_master_deletion_mobile_lite
            } else {
                R.string.v2_mg_installer_confirm_master_deletion
            }
        } else {
            R.string.v2_mg_confirm_delete
        }
        val msg = getString(msgId)
        DialogUtils.showCommonDialog(context, null, getString(R.string.v2_yes), getString(R.string.v2_cancel), msg, {
            doDeleteAccounts(mSelection)
        })
    }

    private fun doDeleteAccounts(selection: ArrayList<String>) {
        // An empty selection sends nothing.
        if (selection.size > 0) {
            // send command
            val command = HomePortalCommands.REGISTER_USER_DELETE
            val jsonObject = JSONObject()

            // Joins the indexes with a comma and a space, so ["3", "7"] becomes "3, 7" in user_id.
            var commandArgument = ""
            selection.forEachIndexed { index, data ->
                commandArgument += data
                if (index != selection.lastIndex) {
                    commandArgument += ", "
                }
            }
            jsonObject.put("user_id", commandArgument)

            sendRESTCommand(command, GlobalInfo.sToken, jsonObject, object : VolleyResponseListener(this@DeleteAccountFragment, true) {

                override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                    val referencedDeleteAccountFragment = referencedFragment as DeleteAccountFragment

                    // Nothing below runs unless the response passes the server result check.
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        if (isInstaller && hasMaster) {
                            // Deleting a master as installer ends the installer session and opens
                            // InstallerMainActivity instead of refreshing the list.
                            UIHelper.logoutForInstaller(referencedDeleteAccountFragment.requireActivity() as SingleFragmentActivity)
                            referencedDeleteAccountFragment.startActivity(InstallerMainActivity.newIntent(referencedDeleteAccountFragment.requireContext()))
                        } else {
                            // The deleted rows leave the server, so their indexes are dropped and
                            // the button is turned off before the list is refreshed.
                            this@DeleteAccountFragment.mSelection.clear()
                            this@DeleteAccountFragment.enableDeleteButton(false)

                            showUpdateSuccessDialog {
                                referencedDeleteAccountFragment.doGetPanelAccount()
                            }
                        }
                    }
                }
            }, object : VolleyErrorListener(this@DeleteAccountFragment, true, command) {

                override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

                }
            }, true, null)
        }
    }

    /**
     * Binds the fragment's account list to rows. Its checkbox listener is the only place that
     * changes mSelection, hasMaster and the delete button's state.
     */
    private inner class AccountsAdapter
    constructor(val items: ArrayList<SimpleUserInfo>)
        : RecyclerView.Adapter<AccountsAdapter.AccountViewHolder>() {

        // Lazy, so the inflater is taken from the fragment's context only when the first row is
        // created.
        private val mLayoutInflater: LayoutInflater by lazy { LayoutInflater.from(context) }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
            val view = mLayoutInflater.inflate(R.layout.account_list_item, parent, false)
            return AccountViewHolder(view)
        }

        override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
            val data = items[position]
            val index = data.index

            // The listener must be set before isChecked below. A recycled holder still carries the
            // previous row's listener, and setting the state first could fire it and add or remove
            // the wrong index.
            holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    if (mSelection.contains(index).not()) mSelection.add(index)
                } else {
                    if (mSelection.contains(index)) mSelection.remove(index)
                }
                // For example, an installer ticking the row with index "2", whose account is
                // master, makes this true, and unticking it turns it back to false.
                hasMaster = isInstaller && items.any { it.isMaster && mSelection.contains(it.index) }

                enableDeleteButton(mSelection.size > 0)
            }
            // Restores the tick from mSelection. If this changes the state, the new listener
            // re-adds or re-removes the same index, which leaves mSelection unchanged.
            holder.checkBox.isChecked = mSelection.contains(index)

            holder.accountIdTextView.text = data.userID
        }

        override fun getItemCount(): Int  = items.size


        inner class AccountViewHolder(itemView: View)
            : RecyclerView.ViewHolder(itemView) {

            val checkBox: CheckBox = itemView.findViewById(R.id.delete_select_check_box)
            val accountIdTextView = itemView.findViewById<TextView>(R.id.account_id_text_view)
        }
    }

}
