/*
 * Hosts the delete-contact screen as a single fragment and titles it from the
 * CareReceiverContactType passed in the launching Intent. The overridden setTitle sends the title
 * to the action bar. For UI styles with a custom toolbar, it instead hides the built-in title and
 * hands the text to a style-specific toolbar helper.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver.delete_care_receiver_contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactType
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class DeleteCareReceiverContactActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment {
        return DeleteCareReceiverContactFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one of another type, gives null, and the activity's default title is
        // kept.
        val contactType = intent.getSerializableExtra(CONTACT_TYPE) as? CareReceiverContactType
        contactType?.apply {
            // Assigning title runs through the overridden setTitle below, so the custom-toolbar
            // handling applies here too.
            title = getString(deleteContactViewTitleId)
        }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            // Only ByDemesV2 and VestaV2 draw the title themselves. Any other custom-toolbar style
            // shows no title at all.
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> {
                    updateToolbarTitleColor(title = title.toString())
                }
                AppUiStyle.VestaV2 -> {
                    updateV2ToolbarTabName(subTitle = title.toString())
                }
                else -> {
                    // DO NOTHING
                }
            }
        }
    }

    companion object {
        const val CONTACT_TYPE = "contactType"

        /**
         * Stores contactType as a Serializable extra under CONTACT_TYPE, the same key onCreate
         * reads back.
         */
        fun newIntent(packageContext: Context, contactType: CareReceiverContactType): Intent {
            return Intent(packageContext, DeleteCareReceiverContactActivity::class.java).apply {
                putExtra(CONTACT_TYPE, contactType)
            }
        }
    }
}
