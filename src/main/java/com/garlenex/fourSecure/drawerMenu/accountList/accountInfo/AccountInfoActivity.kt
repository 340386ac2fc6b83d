/*
 * Hosts a single account screen and picks its fragment from the enter source stored in the
 * launching intent. The companion factories build that intent. The info variant carries both user
 * and master bundles, while the create and link variants carry only the optional master bundle.
 * createFragment reads the source back and opens either the access privilege screen or the account
 * info fragment. setTitle sends the title to the custom toolbar or to the action bar, depending on
 * the global UI style.
 */
package com.garlenex.fourSecure.drawerMenu.accountList.accountInfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.accessPrivilege.AccessPrivilegeFragment
import com.garlenex.fourSecure.models.SimpleUserInfo
import com.garlenex.fourSecure.models.toBundle
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class AccountInfoActivity : SingleFragmentActivity() {

    /**
     * Tells createFragment which screen to open, and travels through the intent as a Serializable
     * extra under KEY_ENTER_SOURCE.
     */
    enum class AccountEnterSource {
        ACCOUNT_CREATE,
        ACCOUNT_LINK,
        ACCOUNT_INFO
    }

    internal var mSource: AccountEnterSource = AccountEnterSource.ACCOUNT_CREATE
    lateinit var mFragment: Fragment

    override fun createFragment(): Fragment {
        // The cast throws if the extra is missing, so the intent must come from one of the
        // companion factories, each of which sets it.
        mSource = intent.getSerializableExtra(KEY_ENTER_SOURCE) as AccountEnterSource

        mFragment = when (mSource) {
            AccountEnterSource.ACCOUNT_LINK, AccountEnterSource.ACCOUNT_CREATE -> {
                val masterInfo = intent.getBundleExtra(KEY_EXTRA_MASTER_INFO)

                // The enum's name is passed as a string, so ACCOUNT_LINK becomes "ACCOUNT_LINK",
                // and the master bundle here may be null.
                AccessPrivilegeFragment.newInstanceFromCreate(
                    if (mSource == AccountEnterSource.ACCOUNT_LINK) AccountEnterSource.ACCOUNT_LINK.name else AccountEnterSource.ACCOUNT_CREATE.name,
                    masterInfo
                )
            }
            AccountEnterSource.ACCOUNT_INFO -> {
                // Only newIntent puts this bundle, and it is the only factory that sets
                // ACCOUNT_INFO, so the cast holds for intents built by the factories.
                val userInfo = intent.getBundleExtra(KEY_EXTRA_USER_INFO) as Bundle
                val masterInfo = intent.getBundleExtra(KEY_EXTRA_MASTER_INFO)

                AccountInfoFragment.newInstance(userInfo, masterInfo)
            }
        }
        return mFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigning title goes through the overridden setTitle below, so the style-specific
        // toolbar handling also applies to this initial title.
        title = getString(R.string.v2_info_account)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // With a custom toolbar, the built-in title is hidden and the text goes to the style's own
        // helper; custom styles other than ByDemesV2 and VestaV2 get no title text from this
        // method.
        if (GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            if (GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
                updateToolbarTitleColor(title.toString())
            } else if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2){
                updateV2ToolbarTabName(title.toString())
            }
        }else{
            supportActionBar?.title = title
        }
    }

    companion object{
        const val KEY_ENTER_SOURCE = "enter_source"
        const val KEY_EXTRA_USER_INFO = "user_info"
        const val KEY_EXTRA_MASTER_INFO = "master_info"

        fun newIntent(packageContext: Context, userInfo: SimpleUserInfo, masterInfo: SimpleUserInfo?): Intent {
            val intent = Intent(packageContext, AccountInfoActivity::class.java)
            intent.putExtra(KEY_ENTER_SOURCE, AccountEnterSource.ACCOUNT_INFO)
            intent.putExtra(KEY_EXTRA_USER_INFO, userInfo.toBundle())
            // Master info is optional in every factory; when it is null the extra is absent and
            // getBundleExtra later yields null.
            masterInfo?.let { intent.putExtra(KEY_EXTRA_MASTER_INFO, it.toBundle()) }
            return intent
        }

        fun newIntentFromCreateAccount(packageContext: Context, masterInfo: SimpleUserInfo?): Intent {
            val intent = Intent(packageContext, AccountInfoActivity::class.java)
            intent.putExtra(KEY_ENTER_SOURCE, AccountEnterSource.ACCOUNT_CREATE)
            masterInfo?.let { intent.putExtra(KEY_EXTRA_MASTER_INFO, it.toBundle()) }
            return intent
        }
        
        fun newIntentFromLinkAccount(packageContext: Context, masterInfo: SimpleUserInfo?): Intent {
            val intent = Intent(packageContext, AccountInfoActivity::class.java)
            intent.putExtra(KEY_ENTER_SOURCE, AccountEnterSource.ACCOUNT_LINK)
            masterInfo?.let { intent.putExtra(KEY_EXTRA_MASTER_INFO, it.toBundle()) }
            return intent
        }
    }
}
