/*
 * Shows the sub-account list screen and the dialogs for creating, linking and editing those
 * accounts. It acts as the View of a presenter that onCreate builds with an interactor and a
 * router. Lifecycle events and clicks go to the presenter, which calls back into the view methods
 * here. The dialog methods share one slot, userInfoLayout, plus the two privilege adapters. Each
 * dialog sets userInfoLayout before asking the presenter about privilege blocks, because
 * showUserPrivilegeBlock and showAreaPrivilegeBlock look up their views in it. On submit,
 * setFeaturePrivilege and getAreaPrivilege read the choices back from those adapters.
 */
package com.garlenex.fourSecure.drawerMenu.accountList

import android.app.Dialog
import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.setItemDivider
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.SimpleUserInfo
import com.garlenex.fourSecure.models.panel.PanelType
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import java.lang.ref.WeakReference

class AccountListFragment : BaseFragment() ,AccountListContract.View{

    override var presenter: AccountListContract.Presenter? = null

    private val TAG = AccountListFragment::class.java.name


    companion object {
        @JvmStatic
        fun newInstance() = AccountListFragment()
    }


    /**
     * Both adapters are replaced each time a privilege block is shown, so they always belong to
     * the dialog built most recently. They stay null until a block is first shown.
     */
    private var areaPrivilegeAdapter: AreaPrivilegeAdapter? = null
    private var featurePrivilegeAdapter: FeaturePrivilegeAdapter? = null

    private lateinit var mAddUserButton: ImageView
    private lateinit var mDeleteUserButton: ImageView
    private lateinit var mSlaveAccountsBlock: LinearLayout
    private lateinit var mEmptyListHintTextView: TextView
    private lateinit var userInfoLayout: View

    /**
     * The lateinit dialogs and the progress dialog are set only by their show or setup methods.
     * Dismissing or showing one before that throws UninitializedPropertyAccessException.
     */
    private lateinit var addNewUserDialog: AlertDialog
    private lateinit var mNewUserPasswordEditText: EditText
    private lateinit var mNewUseridEditText: EditText
    private lateinit var mNewUserEmailEditText: EditText
    private var mNewUserConfirmPasswordEditText: EditText? = null

    private lateinit var linkUserDialog: AlertDialog
    private lateinit var progressDialog : ProgressDialog
    private var mAccountLimit: Int = 0
    var mDialogCount: Int = 0
    /**
     * Each AlertDialog built in this class is appended here when it is shown.
     */
    var mDialogs: ArrayList<Dialog> = arrayListOf()

    private val mThisWeakRef = WeakReference< AccountListFragment > ( this )

    /**
     * The presenter is created here, before onCreateView, so the presenter calls in onCreateView
     * and onResume find it set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = this
        val interactor = AccountListInteractor( DefaultServerApiNetworkService )
        val router = AccountListRouter( view )
        presenter = AccountListPresenter(view, interactor, router)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_account_list, container, false)
        // The lateinit views are bound before presenter?.onCreateView(), because any view method
        // the presenter calls back, such as setupView, reads them.
        mAddUserButton =  rootView.findViewById(R.id.add_slave_user_button)
        mDeleteUserButton =  rootView.findViewById(R.id.delete_slave_user_button)
        mSlaveAccountsBlock  = rootView.findViewById(R.id.slave_accounts)
        mEmptyListHintTextView = rootView.findViewById(R.id.empty_hint_text_view)

        presenter?.onCreateView()

        return rootView
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()

    }

    override fun setupView() {
        mAddUserButton.setOnClickListener {
                presenter?.addUserButtonOnClick()
        }
        mDeleteUserButton.setOnClickListener {
                presenter?.deleteUserButtonOnClick()
        }

        // The progress dialog is built here, so showLoadingDialog and dismissLoadingDialog work
        // only after setupView has run.
        progressDialog = ProgressDialog(context, R.style.ProgressDialogStyle)
        progressDialog.apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setMessage(getString(R.string.v2_mg_loading))
        }
    }

    override fun showLoadingDialog() {
        progressDialog.show()
    }

    override fun dismissLoadingDialog() {
        progressDialog.dismiss()
    }

    override fun showAddNewUserOptionsDialog() {
        val builder =
            AlertDialog
                .Builder(requireContext(),R.style.AlertDialogStyle_setting)
        val items = arrayOf(getString(R.string.v2_newuser_wizard_create_new), getString(R.string.v2_newuser_wizard_link_to_existing))
        // The tapped row is matched by comparing its label with the string resources, not by
        // index. With the array order here, index 0 creates an account and index 1 links an
        // existing one. If both labels resolved to the same text, the first branch would always
        // win.
        builder.setItems(items){  dialog, index ->
            dialog.dismiss()
            when {
                items[index] == getString(R.string.v2_newuser_wizard_create_new)-> {
                    presenter?.onCreateAccountItemClick()
                }
                items[index] == getString(R.string.v2_newuser_wizard_link_to_existing)-> {
                    presenter?.onLinkExistingAccountItemClick()
                }
            }
        }

        val dialog = builder.create()
        dialog.setItemDivider(R.color.spr_pop_menu)

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        mDialogs.add(dialog)
        dialog.show()

    }

    /**
     * When isInstaller is true, an extra confirm-password field is revealed and bound. Its text is
     * passed to the presenter as the nullable third argument.
     */
    override fun showAddNewUserDialog(isInstaller: Boolean) {
        val builder = AlertDialog.Builder(requireContext())
        val layoutInflater = LayoutInflater.from(builder.context)
        // Assigned before the presenter checks, because the privilege-block callbacks look up
        // their RecyclerViews inside this layout. Passing null asks for the blocks of a user who
        // does not exist yet.
        userInfoLayout =
            layoutInflater.inflate(R.layout.dialog_add_slave_user, null)
        builder.setView(userInfoLayout)

        presenter?.checkIfShowUserPrivilegeBlock(null)
        presenter?.checkIfShowAreaPrivilegeBlock(null)

        val submitButton = userInfoLayout.findViewById<View>(R.id.submit_button)
        val cancelButton = userInfoLayout.findViewById<View>(R.id.cancel_button)
        mNewUserPasswordEditText = userInfoLayout.findViewById(R.id.password_editText)
        mNewUseridEditText = userInfoLayout.findViewById(R.id.userid_editText)
        mNewUserEmailEditText = userInfoLayout.findViewById(R.id.email_editText)
        if(isInstaller) {
            userInfoLayout.findViewById<View>(R.id.confirm_password_block).visibility = View.VISIBLE
            mNewUserConfirmPasswordEditText = userInfoLayout.findViewById(R.id.confirm_password_editText)
        }

        val dialog = builder.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)

        dialog.setOnShowListener{
            (it as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).also {

                // The submit listener is attached only once the dialog is shown. A failed area
                // check opens a message dialog and leaves this dialog open. On success, closing it
                // is left to the presenter through dismissAddNewUserDialog.
                submitButton.setOnClickListener {

                    // This is read through the nullable field, so it is null when no
                    // confirm-password field has been bound.
                    val newInstallerPassword = mNewUserConfirmPasswordEditText?.text?.toString()

                    // A fresh FeaturePrivilege is filled from the adapter rows. Any feature whose
                    // option is missing from the list keeps the default of that new object.
                    val featurePrivilege = SimpleUserInfo.FeaturePrivilege()
                    setFeaturePrivilege(featurePrivilege)

                    val areaPrivilege = getAreaPrivilege()
                    if (presenter?.checkIfAtLeastOneAreaPrivilege(areaPrivilege) == false) {
                        val message = getString(R.string.v2_mg_one_area_required)
                        showMessageDialog(message)
                    } else {
                        presenter?.onCreateAccountSubmitClick(
                            mNewUseridEditText.text.toString(),
                            mNewUserPasswordEditText.text.toString(),
                            newInstallerPassword,
                            mNewUserEmailEditText.text.toString(),
                            featurePrivilege,
                            areaPrivilege
                        )
                    }
                }
            }
        }

        // Stored so that dismissAddNewUserDialog can close this instance later.
        addNewUserDialog = dialog
        mDialogs.add(dialog)
        dialog.show()

        cancelButton.setOnClickListener {
            presenter?.onCreateAccountCancelClick()
        }

    }

    /**
     * Works like showAddNewUserDialog but with the link layout, which has no email or confirm
     * field. The cancel button closes the dialog directly instead of going through the presenter.
     */
    override fun showAddLinkedNewUserDialog() {
        val builder = AlertDialog.Builder(requireContext())
        val layoutInflater = LayoutInflater.from(builder.context)
        userInfoLayout =
            layoutInflater.inflate(R.layout.dialog_add_linked_slave_user, null)
        builder.setView(userInfoLayout)

        presenter?.checkIfShowUserPrivilegeBlock(null)
        presenter?.checkIfShowAreaPrivilegeBlock(null)

        val submitButton = userInfoLayout.findViewById<View>(R.id.submit_button)
        val cancelButton = userInfoLayout.findViewById<View>(R.id.cancel_button)
        mNewUseridEditText = userInfoLayout.findViewById(R.id.userid_editText)
        mNewUserPasswordEditText = userInfoLayout.findViewById(R.id.password_editText)

        val dialog = builder.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)

        dialog.setOnShowListener{
            (it as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).also {

                submitButton.setOnClickListener {

                    val featurePrivilege = SimpleUserInfo.FeaturePrivilege()
                    setFeaturePrivilege(featurePrivilege)

                    val areaPrivilege = getAreaPrivilege()
                    if (presenter?.checkIfAtLeastOneAreaPrivilege(areaPrivilege) == false) {
                        val message = getString(R.string.v2_mg_one_area_required)
                        showMessageDialog(message)
                    } else {
                        presenter?.onLinkExistingAccountSubmitClick(
                            mNewUseridEditText.text.toString(),
                            mNewUserPasswordEditText.text.toString(),
                            featurePrivilege,
                            areaPrivilege
                        )
                    }
                }
            }
        }

        // Stored so that dismissLinkUserDialog can close it after a successful link.
        linkUserDialog = dialog
        mDialogs.add(dialog)
        dialog.show()

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

    }

    override fun dismissAddNewUserDialog() {
        addNewUserDialog.dismiss()
    }

    override fun dismissLinkUserDialog() {
        linkUserDialog.dismiss()
    }

    override fun showToast(message: String) {
        UIHelper.showToast(message)
    }

    override fun showMessageDialog(message: String) {
        DialogUtils.showCommonDialog(context, message)
    }

    /**
     * Clears the old rows so that calling initSlaveBlock again for a new list does not duplicate
     * entries.
     */
    override fun removeSlaveAccountBlockViews() {
        mSlaveAccountsBlock.removeAllViews()
    }

    override fun initSlaveBlock(userInfo: SimpleUserInfo) {
        // The row height is 50 dp converted to pixels with the screen density. For example, a
        // density of 2.0 gives (50 * 2.0).toInt() = 100 px.
        val scale = requireContext().resources.displayMetrics.density
        val inflater = LayoutInflater.from(context)
        val blockInnerView =
            inflater.inflate(R.layout.include_slave_account_info, null)

        blockInnerView.apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (50 * scale).toInt()
                )
            mSlaveAccountsBlock.addView(this)
            val idTextView = findViewById<TextView>(R.id.id_text_view)
            idTextView.text = userInfo.userID

            isClickable = true
            setOnClickListener {
                // Each row captures its own userInfo, so tapping it hands exactly that account to
                // the presenter.
                presenter?.onSlaveAccountItemClick(userInfo)
            }
        }

    }

    override fun showEmptyUserHint(isShow: Boolean) {
        if (isShow) {
            mEmptyListHintTextView.visibility = View.VISIBLE
        } else {
            mEmptyListHintTextView.visibility = View.GONE
        }
    }

    /**
     * MULTIPLY with GRAY darkens the icon while the button is disabled. MULTIPLY with WHITE leaves
     * its colours unchanged.
     */
    override fun checkMaxSlaveAccountNumber(isGreater: Boolean){
        if (isGreater) {
            mAddUserButton.isEnabled = false
            mAddUserButton.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        }else{
            mAddUserButton.isEnabled = true
            mAddUserButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        }
    }


    override fun showUserInfoDialog(userInfo: SimpleUserInfo) {

        val builder = AlertDialog.Builder(requireContext())
        val layoutInflater = LayoutInflater.from(builder.context)
        userInfoLayout =
            layoutInflater.inflate(R.layout.dialog_slave_user_info, null)

        val userPrivilegeBlock = userInfoLayout.findViewById<View>(R.id.user_privilege_block)
        val submitButton = userInfoLayout.findViewById<View>(R.id.submit_button)
        val cancelButton = userInfoLayout.findViewById<View>(R.id.cancel_button)
        val separatorCancel = userInfoLayout.findViewById<View>(R.id.separator_cancel)

        // The presenter checks run before the visibility is read below, because
        // showUserPrivilegeBlock sets user_privilege_block's visibility.
        presenter?.checkIfShowUserPrivilegeBlock(userInfo)
        presenter?.checkIfShowAreaPrivilegeBlock(userInfo)

        // When there are no editable privileges, the dialog becomes read-only. The submit button
        // just says OK, and the cancel button and its separator are hidden.
        if (userPrivilegeBlock.visibility != View.VISIBLE) {
            (submitButton as Button).setText(R.string.v2_ok)
            cancelButton.visibility = View.GONE
            separatorCancel.visibility = View.GONE
        }

        val userIdTextView = userInfoLayout.findViewById<TextView>(R.id.userid_text_view)
        userIdTextView.text = userInfo.userID
        val passwordTextView = userInfoLayout.findViewById<TextView>(R.id.password_text_view)
        // The password row shows this fixed string and does not read any field of userInfo.
        passwordTextView.text = "1234567890"

        val emailTextView = userInfoLayout.findViewById<TextView>(R.id.email_text_view)
        emailTextView.apply {
            text = userInfo.mailAddress
            // Lets a long mail address scroll inside its TextView instead of being cut off.
            movementMethod = ScrollingMovementMethod.getInstance()
        }

        builder.setView(userInfoLayout)
        val dialog = builder.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        mDialogs.add(dialog)
        dialog.show()

        submitButton.setOnClickListener {
            // This writes straight into the passed userInfo's featurePrivilege, so the object
            // changes even before the presenter sees it.
            setFeaturePrivilege(userInfo.featurePrivilege)

            val areaPrivilege = getAreaPrivilege()
            if (presenter?.checkIfAtLeastOneAreaPrivilege(areaPrivilege) == false) {
                val message = getString(R.string.v2_mg_one_area_required)
                showMessageDialog(message)
            } else {
                // A null result means no area adapter was ever created. In that case the user's
                // existing area list is kept instead of being emptied.
                if(areaPrivilege != null) {
                    userInfo.areaPrivilege.clear()
                    userInfo.areaPrivilege.addAll(areaPrivilege)
                }
                presenter?.onUserInfoSubmitButtonClick(userInfo)
                // The dialog is dismissed only after a successful area check. Otherwise it stays
                // open behind the message dialog.
                dialog.dismiss()
            }
        }

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

    }

    /**
     * Walks the feature adapter's current rows and copies each option's cmd into the matching
     * field. Fields without a row keep their value. If a type appears twice, the later row wins. A
     * null adapter leaves featurePrivilege unchanged.
     */
    private fun setFeaturePrivilege(featurePrivilege : SimpleUserInfo.FeaturePrivilege) {
        featurePrivilegeAdapter?.currentList?.forEach { option -> run {
            when (option) {
                is FeaturePrivilegeOption.MediaRequest -> { featurePrivilege.mediaRequest = option.cmd }
                is FeaturePrivilegeOption.Notification -> { featurePrivilege.notification = option.cmd }
                is FeaturePrivilegeOption.Automation -> { featurePrivilege.automation = option.cmd }
                is FeaturePrivilegeOption.Cam -> { featurePrivilege.cam = option.cmd }
                is FeaturePrivilegeOption.Event -> { featurePrivilege.event = option.cmd }
            }

        }}
    }

    /**
     * Returns the area names of the checked rows, in list order. For example, rows A (checked), B
     * (unchecked) and C (checked) give ["A", "C"]. With nothing checked the list is empty, and
     * with no adapter the result is null.
     */
    private fun getAreaPrivilege() : MutableList<String>? {
        return areaPrivilegeAdapter?.currentList?.filter { it.isChecked }?.map { it.area }?.toMutableList()
    }

    override fun showSuccessfulDialog() {
        DialogUtils.showCommonDialog(
            requireContext(), null,
            getString(R.string.v2_ok), null, getString(R.string.v2_mg_update_successful),
            {
                // The presenter is told only when the confirm button of the success dialog is
                // pressed.
                presenter?.onSuccessfulDialogConfirmClick()
            }
        )
    }

    override fun showLinkExistingAccountPasswordError() {
        // This tints the password field bound by the dialog built most recently.
        UIHelper.tintWidget(mNewUserPasswordEditText, R.color.wrongPW)
    }

    override fun showUserPrivilegeBlock(featurePrivilegeList: List<FeaturePrivilegeOption>) {
        val userPrivilegeBlock = userInfoLayout.findViewById<View>(R.id.user_privilege_block)
        // On a TYPE_STCB panel the block is always hidden. Otherwise it is visible if at least one
        // option is marked visible.
        userPrivilegeBlock.visibility = when {
            PanelType.from(GlobalInfo.sPanelType) == PanelType.TYPE_STCB -> View.GONE
            featurePrivilegeList.any { it.isVisible } -> View.VISIBLE
            else -> View.GONE
        }

        // The list is bound even when the block is hidden, so setFeaturePrivilege still reads
        // these options on submit.
        val featurePrivilegeRecyclerView = userInfoLayout.findViewById<RecyclerView>(R.id.feature_privilege_recycler_view)
        featurePrivilegeRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@AccountListFragment.context)
            featurePrivilegeAdapter = FeaturePrivilegeAdapter(this@AccountListFragment.context)
            featurePrivilegeAdapter?.submitList(featurePrivilegeList)
            adapter = featurePrivilegeAdapter
        }
    }

    override fun showAreaPrivilegeBlock(areaPrivilegeList: List<AreaPrivilegeOption>) {

        val areaBlockLayout = userInfoLayout.findViewById<View>(R.id.area_block)
        // The area block is visible only when the panel has more than one area and is not
        // TYPE_STCB. With actualNumberOfAreas = 1, it is GONE.
        areaBlockLayout.visibility =
            when {
                PanelType.from(GlobalInfo.sPanelType) == PanelType.TYPE_STCB -> View.GONE
                PanelCenter.instace.panel.actualNumberOfAreas > 1 -> View.VISIBLE
                else -> View.GONE
            }

        // The adapter is still filled while the block is hidden, so getAreaPrivilege returns
        // whatever rows arrive pre-checked in areaPrivilegeList.
        val areaRecyclerView = userInfoLayout.findViewById<RecyclerView>(R.id.area_recycler_view)
        areaRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@AccountListFragment.context)
            areaPrivilegeAdapter = AreaPrivilegeAdapter(this@AccountListFragment.context)
            areaPrivilegeAdapter?.submitList(areaPrivilegeList)
            adapter = areaPrivilegeAdapter
        }
    }


    /**
     * Each constant pairs a position index with the string stored for it: Enable is (0, "1") and
     * Disable is (1, "0").
     */
    enum class  MediaRequest(val index: Int,val isEnable:String){
        Enable(0,"1"),
        Disable(1,"0");
        companion object{
            /**
             * Returns Enable only when response.toCheckEnable() is true. Every other response,
             * including an unexpected one, maps to Disable.
             */
            fun getType(response:String):MediaRequest = if(response.toCheckEnable())Enable else Disable
        }
    }

}
