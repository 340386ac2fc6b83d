package com.garlenex.fourSecure.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

/**
 * Hosts the new-user wizard (RegisterUserFragment1, then RegisterUserFragment2 or linking panel
 * info, then RegisterUserFragmentFinished). The entry tells the pages whether the user came from
 * the login screen or from panel selection; the register type whether a panel or a VDP is added.
 */
class RegisterUserActivity : SingleFragmentActivity() {

    enum class RegisterType {
        PANEL,
        VDP
    }

    enum class RegisterUserEntry {
        LOGIN,
        PANEL_SELECTION
    }

    var mRegisterType: RegisterType = RegisterType.PANEL
    var mEntry: RegisterUserEntry = RegisterUserEntry.LOGIN

    override fun createFragment(): Fragment = RegisterUserFragment1.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before the first page is created, since its onCreateView reads both.
        (intent.getSerializableExtra(EXTRA_ENTRY) as? RegisterUserEntry)?.let { mEntry = it }
        (intent.getSerializableExtra(EXTRA_REGISTER_TYPE) as? RegisterType)?.let { mRegisterType = it }
        super.onCreate(savedInstanceState)
        mCheckIdle = false
        title = getString(R.string.v2_new_user)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if (GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        } else {
            supportActionBar?.title = title
        }
    }

    companion object {
        private const val EXTRA_ENTRY = "register_user_entry"
        private const val EXTRA_REGISTER_TYPE = "register_type"

        fun newIntent(context: Context, entry: RegisterUserEntry, registerType: RegisterType): Intent =
            Intent(context, RegisterUserActivity::class.java).apply {
                putExtra(EXTRA_ENTRY, entry)
                putExtra(EXTRA_REGISTER_TYPE, registerType)
            }
    }
}
