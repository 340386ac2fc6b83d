/*
 * Shows a hub of automation buttons and opens the chosen sub-page (scene, room, group, device or
 * rule list) in the activity's fragmentContainer. It hides itself and records a back-stack entry,
 * so Back returns to the hub. The rule page can be put behind a code dialog, which runs only after
 * a panel-info request has finished. When setFromStartupFlag(true) has been called beforehand, the
 * next onResume replays the user's stored startup choice once. Each page change also updates the
 * hosting SingleFragmentActivity's toolbar title.
 */
package com.garlenex.fourSecure.haTab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.drawerMenu.startup.StartupPresenter
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.device.HADeviceFragment
import com.garlenex.fourSecure.haTab.group.GroupFragment
import com.garlenex.fourSecure.haTab.room.RoomFragment
import com.garlenex.fourSecure.haTab.rule.RuleFragment
import com.garlenex.fourSecure.haTab.scene.SceneFragment
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.mainfragment.MainFragment
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse
import com.garlenex.fourSecure.models.server.panel.PanelInfoResponse
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.builder.CodeDialog
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar

class HAFragment : CommandFragment(), ICustomizeToolbar {

    private lateinit var mSceneButton: ImageView
    private lateinit var mRoomButton: ImageView
    private lateinit var mGroupButton: ImageView
    private lateinit var mDeviceButton: ImageView
    private lateinit var mRuleButton: ImageView
    private lateinit var mHealthButton: ImageView
    /**
     * The group and health blocks wrap their buttons, so hiding a block removes its whole entry
     * from the hub.
     */
    private lateinit var mGroupBlock: View
    private lateinit var mHealthBlock: View

    // Login identity 0 is the installer
    private val isInstaller = GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER
    /**
     * Consumed and cleared by performItemClick on every resume, so a stored startup page is opened
     * at most once per set.
     */
    private var mIsFromStartup = false
    /**
     * Set to true by switchToPage once a sub-page has been added over the hub.
     */
    var mIsVisitingInnerFragments = false

    var mRoomMenuItem: MenuItem? = null

    fun setFromStartupFlag(isFromStartup: Boolean) {
        mIsFromStartup = isFromStartup
    }

    /**
     * These trigger the same listeners as a tap. They need onCreateView to have run first, or the
     * lateinit buttons throw UninitializedPropertyAccessException.
     */
    fun performSceneClick() {
        mSceneButton.performClick()
    }

    fun performRoomClick() {
        mRoomButton.performClick()
    }

    fun performGroupClick() {
        mGroupButton.performClick()
    }

    fun performDeviceClick() {
        mDeviceButton.performClick()
    }

    fun performRuleClick() {
        mRuleButton.performClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_automation, container, false)

        with(rootView) {
            mSceneButton = findViewById(R.id.scene_button)
            mRoomButton = findViewById(R.id.room_button)
            mGroupButton = findViewById(R.id.group_button)
            mDeviceButton = findViewById(R.id.device_button)
            mRuleButton = findViewById(R.id.rule_button)
            mHealthButton = findViewById(R.id.health_button)
            mGroupBlock = findViewById(R.id.group_block)
            mHealthBlock = findViewById(R.id.health_block)
        }
        // The _GX app type always hides the group and health blocks. Other types hide them only
        // for XML version 2 when the flavor does not show tag groups; for example, version 1 keeps
        // them visible whatever the flavor says.
        when (AppType.current) {
            AppType._GX -> {
                mGroupBlock.visibility = View.GONE
                mHealthBlock.visibility = View.GONE
            }

            else -> {
                if (GlobalInfo.sXML_Version == 2 && !FlavorFactory.getFlavorInstance().isShowTagGroup()) {
                    mGroupBlock.visibility = View.GONE
                    mHealthBlock.visibility = View.GONE
                }
            }
        }

        mDeviceButton.setOnClickListener {
            val fragment = HADeviceFragment()
            switchToPage(fragment)
        }

        mRoomButton.setOnClickListener {
            val fragment = RoomFragment()
            switchToPage(fragment)
        }

        mGroupButton.setOnClickListener {
            val fragment = GroupFragment()
            switchToPage(fragment)
        }

        mSceneButton.setOnClickListener {
            val fragment = SceneFragment()
            switchToPage(fragment)
        }

        mRuleButton.setOnClickListener {
            // The code prompt applies only when the flavor supports it and the user is not the
            // installer. Installers, and flavors without that support, go straight to
            // RuleFragment.
            if (FlavorFactory.getFlavorInstance()
                    .isSupportRulePincodeAccess() && !isInstaller
            ) {
                getPanelInfo {
                    // The panel-info reply arrives later, so the dialog is shown only if the
                    // fragment is still attached at that point.
                    if (isAdded) {
                        showCodeDialog()
                    }
                }
            } else {
                switchToPage(RuleFragment())
            }
        }

        mHealthButton.setOnClickListener {
            val message = getString(R.string.v2_mg_coming_soon)
            DialogUtils.showCommonDialog(context, message)
        }


        return rootView
    }

    /**
     * Invokes callback after both success and failure. A failed request therefore still leads to
     * the code dialog, just without a refreshed panel name.
     */
    private fun getPanelInfo(callback: () -> Unit) {
        DefaultServerApiNetworkService.getPanelInfo { result ->
            when (result) {
                is Result.Success -> {
                    result.data.let { res ->
                        (res as PanelInfoResponse).let {
                            // An empty panel name from the server leaves the current LiveData
                            // value unchanged.
                            if (it.panelName.isNotEmpty()) {
                                GlobalInfo.sPanelNameLiveData.value = it.panelName
                            }
                        }
                    }
                }

                is Result.Failure -> {
                    // empty
                }
            }
            callback.invoke()
        }
    }

    /**
     * Validates an installer/master code. On success it opens the rule page; on failure it shows
     * the returned message as a toast. The dialog is registered in mDialogs, inherited from
     * CommandFragment.
     */
    private fun showCodeDialog() {
        val codeDialog = CodeDialog.Builder(requireContext())
            .setValidateType(
                CodeDialog.Builder.ValidateType.INSTALLER_MASTER_CODE
            ).setOnValidateCodeListener(object : CodeDialog.Builder.OnValidateCodeListener {
                override fun onSuccess(data: AuthChangeRolePostResponse?) {
                    switchToPage(RuleFragment())
                }

                override fun onFailure(message: String) {
                    UIHelper.showToast(message)
                }
            }).build()

        mDialogs.add(codeDialog)
        codeDialog.show()
    }

    private fun switchToPage(fragment: Fragment) {
        val fragmentManager = requireFragmentManager()

        // Removes every fragment except the main fragment and this hub. Opening a second sub-page
        // therefore replaces the first instead of stacking on top of it.
        fragmentManager.fragments.forEach { f ->
            if (f !is MainFragment && f !is HAFragment && f != null) {
                fragmentManager.beginTransaction().remove(f).commit()
            }
        }

        val transaction = fragmentManager.beginTransaction()
        // Hiding the hub rather than removing it keeps its views and state. addToBackStack lets
        // Back pop the sub-page and show the hub again, which triggers onHiddenChanged(false).
        transaction.hide(this).add(R.id.fragmentContainer, fragment).addToBackStack(null).commit()
        mIsVisitingInnerFragments = true

        // Chooses the toolbar title from the page type. Any type not listed falls back to the rule
        // title.
        val resId = when (fragment) {
            is SceneFragment -> R.string.v2_hd_scene
            is GroupFragment -> R.string.v2_hd_group
            is RoomFragment -> R.string.v2_hd_room
            is HADeviceFragment -> R.string.v2_hd_automation_device
            is RuleFragment -> R.string.v2_hd_rule
            else -> R.string.v2_hd_rule
        }

        updateToolbarTitle(resId)
    }

    private fun updateToolbarTitle(resId: Int) {
        // Update toolbar title of the hosting activity
        val activity = activity as? SingleFragmentActivity ?: return

        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            // Set the action bar title
            activity.supportActionBar?.apply {
                setTitle(resId)
            }
        } else {
            // Hide the action bar title in favor of the custom toolbar
            activity.supportActionBar?.apply {
                setDisplayShowTitleEnabled(false)
            }

            // Only the ByDemesV2 and VestaV2 styles receive the title. Other custom-toolbar styles
            // are left showing no action-bar title.
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> {
                    activity.updateToolbarTitleColor(activity.getString(resId))
                }
                AppUiStyle.VestaV2 -> {
                    activity.updateV2ToolbarTabName(activity.getString(resId))
                }

                else -> {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        performItemClick()
    }

    /**
     * Maps the stored startup index to the matching button click. An index that matches none of
     * the five automation pages leaves the hub as it is.
     */
    private fun performItemClick() {
        if (mIsFromStartup) {
            val prefsHelper = SharedPreferencesHelper(context)
            val startUpIndex =
                prefsHelper.getStartupIndex(StartupPresenter.StartupPage.AUTO_SCENE.index)
            when (startUpIndex) {
                StartupPresenter.StartupPage.AUTO_SCENE.index -> {
                    performSceneClick()
                }

                StartupPresenter.StartupPage.AUTO_ROOM.index -> {
                    performRoomClick()
                }

                StartupPresenter.StartupPage.AUTO_GROUP.index -> {
                    performGroupClick()
                }

                StartupPresenter.StartupPage.AUTO_DEVICE.index -> {
                    performDeviceClick()
                }

                StartupPresenter.StartupPage.AUTO_RULE.index -> {
                    performRuleClick()
                }

                else -> {
                    // nothing to do
                }
            }
        }
        // Cleared unconditionally. Later resumes, such as returning from the background, then do
        // not reopen the startup page.
        setFromStartupFlag(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Restores the settings trailing button whenever the hub becomes visible again under a
        // custom toolbar, because sub-pages may have changed it.
        if (!hidden && GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            initToolbarButtons()
        }
    }

    override fun initToolbarButtons() {
        // The cast throws ClassCastException if the host activity is not a SingleFragmentActivity.
        val activity = requireActivity() as SingleFragmentActivity
        activity.initToolbarTrailingButton(SingleFragmentActivity.ToolbarButtonType.TYPE_SETTINGS)
    }

    companion object {
        fun newInstance() = HAFragment()
    }
}
