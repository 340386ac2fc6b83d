/*
 * Shows an existing account's ID, password line and mail address, plus buttons for access
 * privileges and notification settings. onCreate assembles the presenter with its interactor and
 * router, so the presenter exists before onCreateView binds views and asks it which buttons to
 * show. The user bundle from the arguments goes to the presenter, which answers through
 * updateAccountInfo. Button clicks are forwarded to the presenter as well.
 */
package com.garlenex.fourSecure.drawerMenu.accountList.accountInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.AccountInfoPresenter.UserInfo
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

class AccountInfoFragment: BaseFragment<AccountInfoContract.Presenter>(), AccountInfoContract.View {
    /**
     * Bound in setupView during onCreateView; updateAccountInfo writes to them, so it must not run
     * before the view exists.
     */
    private lateinit var mUserIdTextView: TextView
    private lateinit var mPasswordTextView: TextView
    private lateinit var mMailAddressTextView: TextView
    private lateinit var mAccessPrivilegeButton: View
    private lateinit var mNotificationButton: View

    override var presenter: AccountInfoContract.Presenter? = null

    companion object {
        /**
         * The keys "user_info" and "master_info" equal the activity's KEY_EXTRA constants, which
         * setupView relies on when it reads the master bundle back.
         */
        fun newInstance(userInfoBundle: Bundle, masterInfoBundle: Bundle? = null): AccountInfoFragment {
            return AccountInfoFragment().apply {
                arguments = Bundle().apply {
                    putBundle("user_info", userInfoBundle)
                    putBundle("master_info", masterInfoBundle)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment passes itself as the View, and the router receives the same view.
        val view = this as AccountInfoContract.View
        val interactor = AccountInfoInteractor(DefaultServerApiNetworkService,
                SharedPreferencesHelper(requireContext()))
        val router = AccountInfoRouter(view)
        presenter = AccountInfoPresenter(view, interactor, router)
        // Runs before onCreateView, so setupView can already query the presenter.
        presenter?.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_account_list_info, container, false)
        setupView(view)
        //get account info
        val userInfoBundle = arguments?.getBundle("user_info")
        // Without a user bundle no fetch is made, and the text views keep whatever the layout
        // sets.
        if (userInfoBundle != null){
            presenter?.getAccountInfo(userInfoBundle)
        }
        // Set the toolbar title according to the UI style
        val title = getString(R.string.v2_info_account)
        // Same style check as the activity's setTitle, except that VestaV2 gets no tab-name update
        // here.
        if (GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            (activity as SingleFragmentActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
            if (GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
                (activity as SingleFragmentActivity).updateToolbarTitleColor(title)
            }
        }else{
            (activity as SingleFragmentActivity).supportActionBar?.title = title
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    private fun setupView(view: View) {
        mUserIdTextView = view.findViewById(R.id.account_id_text_view)
        mPasswordTextView = view.findViewById(R.id.account_pw_text_view)
        mMailAddressTextView = view.findViewById(R.id.account_email_text_view)
        mAccessPrivilegeButton = view.findViewById(R.id.account_info_access_block)
        mNotificationButton = view.findViewById(R.id.account_info_notification_block)
        val masterInfoBundle = arguments?.getBundle(AccountInfoActivity.KEY_EXTRA_MASTER_INFO)
        // Comparing with true turns a null presenter result into false, so in that case both
        // buttons stay hidden.
        val showAccessPrivilegeButton = presenter?.checkIfShowAccessPrivilegeButton(masterInfoBundle) == true
        val showNotificationButton = presenter?.checkIfShowNotificationButton() == true

        // GONE rather than INVISIBLE, so hidden buttons take no space in the layout.
        mAccessPrivilegeButton.visibility = if(showAccessPrivilegeButton) View.VISIBLE else View.GONE
        mNotificationButton.visibility = if(showNotificationButton) View.VISIBLE else View.GONE

        mAccessPrivilegeButton.setOnClickListener {
            presenter?.didClickAccessPrivilege()
        }

        mNotificationButton.setOnClickListener {
            presenter?.didCLickNotification()
        }
    }

    override fun updateAccountInfo(userInfo: UserInfo) {
        mUserIdTextView.text = userInfo.userID
        // Fixed placeholder text in place of the password
        mPasswordTextView.text = "1234567890"
        mMailAddressTextView.text = userInfo.mailAddress
    }

    override fun updatePushStatusSuccess() {

    }
}
