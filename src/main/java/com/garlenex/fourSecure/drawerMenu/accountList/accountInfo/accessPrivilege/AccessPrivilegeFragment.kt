/*
 * Runs one privilege form in three flows, chosen by an entry string: creating an account, linking
 * an existing account, or editing a known user's access. The factory methods store the entry and
 * the user data in the fragment arguments. onCreate reads the arguments back and builds the
 * presenter with its interactor and router, so the presenter exists before setupView calls it for
 * master info, area visibility and the privilege lists that fill two RecyclerView adapters. On
 * submit, the adapters' current lists are read back into a FeaturePrivilege and a list of checked
 * area names, which go to the presenter method for the active entry. The presenter then calls back
 * into the dialog and password-error methods.
 */
package com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.accessPrivilege

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.accountList.AreaPrivilegeAdapter
import com.garlenex.fourSecure.drawerMenu.accountList.AreaPrivilegeOption
import com.garlenex.fourSecure.drawerMenu.accountList.FeaturePrivilegeAdapter
import com.garlenex.fourSecure.drawerMenu.accountList.FeaturePrivilegeOption
import com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.AccountInfoPresenter
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.ui.widget.CompatEditText

class AccessPrivilegeFragment : BaseFragment<AccessPrivilegeContract.Presenter>(), AccessPrivilegeContract.View {

    override var presenter: AccessPrivilegeContract.Presenter? = null

    /**
     * Assigned only when the arguments carry "user_info", which only newInstance puts there. The
     * info flow reads it, so in that flow the fragment has to come from newInstance.
     */
    private lateinit var mUserInfo: AccountInfoPresenter.UserInfo
    /**
     * Stays null unless newInstance was given a master user.
     */
    private var mMasterInfo: AccountInfoPresenter.UserInfo? = null
    private lateinit var mRegisterBlock: View
    private lateinit var mAccessPrivilegeBlock: View
    private lateinit var mUserIdEditText: CompatEditText
    private lateinit var mPasswordEditText: CompatEditText
    private lateinit var mConfirmPasswordBlock: View
    private lateinit var mConfirmPasswordEditText: CompatEditText
    private lateinit var mEmailBlock: View
    private lateinit var mEmailEditText: CompatEditText
    private lateinit var mPrivilegeRecyclerView: RecyclerView
    private lateinit var mAreaBlock: View
    private lateinit var mAreaRecyclerView: RecyclerView
    /**
     * The link flow shows this block, and a wrong password also makes it visible.
     */
    private lateinit var mConfirmGrantAccessBlock:View
    private lateinit var mConfirmGrantAccessTextView:TextView

    /**
     * Both lists are assigned only inside the entry switch in setupView. They become empty lists
     * when the presenter is null.
     */
    private lateinit var mFeaturePrivilegeList: List<FeaturePrivilegeOption>
    private lateinit var mAreaPrivilegeList: List<AreaPrivilegeOption>

    private lateinit var mCancelButton: Button
    private lateinit var mSubmitButton: Button

    /**
     * Null until setupView runs. setFeaturePrivilege and getAreaPrivilege read these adapters'
     * current lists rather than the two fields above.
     */
    private var featurePrivilegeAdapter: FeaturePrivilegeAdapter? = null
    private var areaPrivilegeAdapter: AreaPrivilegeAdapter? = null

    /**
     * Defaults to the info flow, which reads mUserInfo. Only newInstance puts the user info into
     * the arguments, so newInstanceFromCreate callers must pass "ACCOUNT_CREATE" or "ACCOUNT_LINK".
     */
    private var mEntry: String = "ACCOUNT_INFO"

    companion object {
        /**
         * No "entry" is stored here, so mEntry keeps its "ACCOUNT_INFO" default and the fragment
         * opens in the info flow.
         */
        fun newInstance(userInfo: AccountInfoPresenter.UserInfo, masterInfo:AccountInfoPresenter.UserInfo? = null): AccessPrivilegeFragment {
            val fragment = AccessPrivilegeFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("user_info", userInfo)
                putSerializable("master_user_info", masterInfo)
            }
            return fragment
        }

        /**
         * No "user_info" is stored here, so mUserInfo is never assigned in these flows.
         */
        fun newInstanceFromCreate(entry: String, masterInfoBundle: Bundle? = null): AccessPrivilegeFragment {
            val fragment = AccessPrivilegeFragment()

            // The entry and the master info go into the arguments, so both are there again when
            // the system recreates the fragment.
            fragment.arguments = Bundle().apply {
                putBundle("master_info", masterInfoBundle)
                putString("entry", entry)
            }

            return fragment
        }

        val TAG: String = AccessPrivilegeFragment::class.java.simpleName
    }

    /**
     * getString with mEntry as the fallback keeps the default when the key is missing. The cast
     * result is nullable, so mUserInfo is set only when a user was passed in.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            mEntry = args.getString("entry", mEntry)
            (args.getSerializable("user_info") as AccountInfoPresenter.UserInfo?)?.let { mUserInfo = it }
            mMasterInfo = args.getSerializable("master_user_info") as AccountInfoPresenter.UserInfo?
        }

        // The presenter has to exist here, before onCreateView, because setupView calls it through
        // the safe-call operator and would otherwise get only nulls.
        val interactor = AccessPrivilegeInteractor(DefaultServerApiNetworkService, SharedPreferencesHelper(requireContext()))
        val router = AccessPrivilegeRouter(this)
        presenter = AccessPrivilegePresenter(this, interactor, router)
        presenter?.onCreate()
    }

    /**
     * The view is inflated with attachToRoot false, as fragments require. setupView runs before
     * updateTitle, and both read mEntry, which was fixed in onCreate.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_account_user_privilege, container, false)
        setupView(view)
        updateTitle()
        return view
    }

    override fun showSuccessfulDialog() {
        // Confirming passes the current entry to the presenter, so the presenter receives the same
        // flow name the form was built with.
        DialogUtils.showCommonDialog(requireContext(), positiveString = getString(R.string.v2_ok), message = getString(R.string.v2_mg_update_successful), confirmCallback = {
            presenter?.onSuccessfulDialogConfirmClick(mEntry)
        })
    }

    override fun showMessageDialog(message: String){
        DialogUtils.showCommonDialog(requireContext(), message)
    }

    /**
     * Tints the password field with the error colour and forces the grant-access block visible. It
     * swaps the prompt for the wrong-password text, centred.
     */
    override fun showLinkExistingAccountPasswordError() {
        UIHelper.tintWidget(mPasswordEditText, R.color.wrongPW)
        mConfirmGrantAccessBlock.visibility=View.VISIBLE
        mConfirmGrantAccessTextView.text=getString(R.string.v2_mg_pw_wrong)
        mConfirmGrantAccessTextView.gravity= Gravity.CENTER
        mConfirmGrantAccessTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.wrongPW))
    }

    /**
     * Restores the normal tint, prompt text and vertical-only centring. Visibility is left alone,
     * so a block shown by an error stays shown.
     */
    override fun clearLinkExistingAccountPasswordError() {
        UIHelper.tintWidget(mPasswordEditText, R.color.dialogSeparatorColor)
        mConfirmGrantAccessTextView.text=getString(R.string.v2_mg_confirm_grant_access_for_slave)
        mConfirmGrantAccessTextView.gravity= Gravity.CENTER_VERTICAL
        mConfirmGrantAccessTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.generalTextColor))
    }

    private fun setupView(view: View) {
        mRegisterBlock = view.findViewById(R.id.register_account_block)
        mAccessPrivilegeBlock = view.findViewById(R.id.privilege_feature_block)
        mAreaBlock = view.findViewById(R.id.privilege_area_block)
        mUserIdEditText = view.findViewById(R.id.account_user_id_editText)
        mUserIdEditText.enableClearInputFeature()
        mPasswordEditText = view.findViewById(R.id.account_pw_editText)
        mPasswordEditText.enableTogglePasswordFeature()
        mConfirmGrantAccessBlock = view.findViewById(R.id.confirm_grant_access_block)
        mConfirmGrantAccessTextView = view.findViewById(R.id.confirm_grant_access_text_view)
        mConfirmPasswordBlock = view.findViewById(R.id.account_confirm_pw_block)
        mConfirmPasswordEditText = view.findViewById(R.id.account_confirm_pw_editText)
        mConfirmPasswordEditText.enableTogglePasswordFeature()
        mEmailBlock = view.findViewById(R.id.account_email_block)
        mEmailEditText = view.findViewById(R.id.account_email_editText)
        mEmailEditText.enableClearInputFeature()
        mCancelButton = view.findViewById(R.id.cancel_button)
        mSubmitButton = view.findViewById(R.id.submit_button)

        mPrivilegeRecyclerView = view.findViewById(R.id.feature_privilege_recycler_view)

        mAreaRecyclerView = view.findViewById(R.id.feature_area_recycler_view)

        // Must run before the area check and the list building below, which depend on the master
        // info. The arguments hold no master info bundle when the fragment came from newInstance,
        // so the field value is passed as well.
        presenter?.setMasterInfoFromBundle(arguments?.getBundle("master_info"), mMasterInfo)

        // Comparing with true makes a null presenter hide the area block.
        if (presenter?.checkIfShowAreaPrivilege()==true)
            mAreaBlock.visibility=View.VISIBLE
        else
            mAreaBlock.visibility=View.GONE

        // mEntry has to be one of these three strings. The privilege lists are assigned only here,
        // and the adapters below read them.
        when (mEntry) {
            "ACCOUNT_CREATE" -> {
                mRegisterBlock.visibility = View.VISIBLE
                mConfirmGrantAccessBlock.visibility = View.GONE
                mEmailBlock.visibility = View.VISIBLE

                // The create flow asks for an email but hides the confirm-password field.
                mConfirmPasswordBlock.visibility = View.GONE
                mFeaturePrivilegeList = presenter?.getFeaturePrivilegeList(null)?: emptyList()
                mAreaPrivilegeList = presenter?.getAreaPrivilegeList(null)?: emptyList()
            }
            "ACCOUNT_LINK" -> {
                mRegisterBlock.visibility = View.VISIBLE
                mConfirmGrantAccessBlock.visibility = View.VISIBLE
                mConfirmPasswordBlock.visibility = View.GONE
                mEmailBlock.visibility = View.GONE
                mFeaturePrivilegeList = presenter?.getFeaturePrivilegeList(null)?: emptyList()
                mAreaPrivilegeList = presenter?.getAreaPrivilegeList(null)?: emptyList()
            }
            "ACCOUNT_INFO" -> {
                // Only the registration block is changed here, so the other blocks keep their
                // layout visibility. The lists are filled from the existing user's privileges
                // instead of from null.
                mRegisterBlock.visibility = View.GONE
                mFeaturePrivilegeList = presenter?.getFeaturePrivilegeList(mUserInfo)?: emptyList()
                mAreaPrivilegeList = presenter?.getAreaPrivilegeList(mUserInfo)?: emptyList()
            }
        }

        // setHasFixedSize tells the RecyclerView that adapter changes do not resize the view
        // itself.
        mPrivilegeRecyclerView.setHasFixedSize(true)
        mPrivilegeRecyclerView.layoutManager = LinearLayoutManager(context)
        featurePrivilegeAdapter = FeaturePrivilegeAdapter(requireContext()).apply {
            submitList(mFeaturePrivilegeList)
        }
        mPrivilegeRecyclerView.adapter = featurePrivilegeAdapter

        mAreaRecyclerView.setHasFixedSize(true)
        mAreaRecyclerView.layoutManager = LinearLayoutManager(context)
        areaPrivilegeAdapter = AreaPrivilegeAdapter(requireContext()).apply {
            submitList(mAreaPrivilegeList)
        }
        mAreaRecyclerView.adapter = areaPrivilegeAdapter

        // Cancel goes through the activity's back handling rather than popping the fragment
        // directly.
        mCancelButton.setOnClickListener { activity?.onBackPressed() }
        mSubmitButton.setOnClickListener {
            val password2 = mConfirmPasswordEditText.text?.toString()

            // The FeaturePrivilege starts from its constructor defaults. Any field with no
            // matching option in the adapter keeps its default.
            val featurePrivilege = AccountInfoPresenter.FeaturePrivilege().apply {
                setFeaturePrivilege(this)
            }

            val areaPrivilege = getAreaPrivilege()
            // Only a definite false blocks the submit. A null presenter yields null, so the else
            // branch runs, but its calls are all null-safe no-ops.
            if(presenter?.checkIfAtLeastOneAreaPrivilege(areaPrivilege) == false){
                showMessageDialog(getString(R.string.v2_mg_one_area_required))
            }
            else {
                when (mEntry) {
                    "ACCOUNT_CREATE" -> presenter?.didClickSubmitFromCreate(mUserIdEditText.text.toString(), mPasswordEditText.text.toString(), mEmailEditText.text.toString(),areaPrivilege, featurePrivilege)
                    "ACCOUNT_LINK" -> presenter?.didClickSubmitFromLink(mUserIdEditText.text.toString(), mPasswordEditText.text.toString(), featurePrivilege,areaPrivilege)
                    "ACCOUNT_INFO" -> {
                        // A null list, meaning no adapter, leaves the user's areas unchanged.
                        // Otherwise clear plus addAll replaces the contents of the list mUserInfo
                        // already holds instead of assigning a new one.
                        areaPrivilege?.let {
                            mUserInfo.areaPrivilege.clear()
                            mUserInfo.areaPrivilege.addAll(it)
                        }
                        mUserInfo.featurePrivilege = featurePrivilege
                        presenter?.didClickSubmitFromInfo(mUserInfo)
                    }
                }
            }

        }
    }

    /**
     * Walks the adapter's options, and each option subtype writes its cmd into the matching field.
     * If a subtype appears twice, the later option wins.
     */
    private fun setFeaturePrivilege(featurePrivilege: AccountInfoPresenter.FeaturePrivilege) {
        featurePrivilegeAdapter?.currentList?.let { featureOptions ->
            featureOptions.forEach { option ->
                when (option) {
                    is FeaturePrivilegeOption.MediaRequest -> featurePrivilege.mediaRequest=option.cmd
                    is FeaturePrivilegeOption.Notification -> featurePrivilege.notification=option.cmd
                    is FeaturePrivilegeOption.Automation -> featurePrivilege.automation=option.cmd
                    is FeaturePrivilegeOption.Cam -> featurePrivilege.cam=option.cmd
                    is FeaturePrivilegeOption.Event -> featurePrivilege.event=option.cmd
                }
            }
        }
    }

    /**
     * Returns the area names of the checked options in adapter order. For example, A checked, B
     * unchecked and C checked gives ["A","C"]. The result is an empty list when nothing is
     * checked, and null only when the adapter does not exist yet.
     */
    private fun getAreaPrivilege(): List<String>? {
        areaPrivilegeAdapter?.currentList?.let {
            return it.filter { it.isChecked }.map { it.area }
        }
        return null
    }

    private fun updateTitle() {
        // An unknown entry gives an empty title.
        val title = when (mEntry) {
            "ACCOUNT_CREATE" -> getString(R.string.v2_newuser_wizard_create_new)
            "ACCOUNT_LINK" -> getString(R.string.v2_newuser_wizard_link_to_existing)
            "ACCOUNT_INFO" -> getString(R.string.backend_user_account_access_right)
            else -> ""
        }

        // The host activity has to be a SingleFragmentActivity, or these casts throw. Without a
        // custom toolbar the title goes to the action bar.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            (activity as SingleFragmentActivity).supportActionBar?.title = title
        } else {
            (activity as SingleFragmentActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> (activity as SingleFragmentActivity).updateToolbarTitleColor(title)
                AppUiStyle.VestaV2 -> (activity as SingleFragmentActivity).updateV2ToolbarTabName(title)
                else -> {}
            }
        }

    }

}
