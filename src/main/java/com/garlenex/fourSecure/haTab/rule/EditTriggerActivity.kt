/*
 * Hosts EditTriggerFragment so the user can edit a rule trigger. It works like the condition
 * editor: newIntent stores the condition in the intent, and setTitle sends each title to the
 * toolbar of the active UI style.
 */
package com.garlenex.fourSecure.haTab.rule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class EditTriggerActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment {

        return EditTriggerFragment.newInstance()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.v2_ha_rule_trigger)
        hideToolbarLogo(true)

    }

    /**
     * A custom-toolbar style other than ByDemesV2 or VestaV2 gets no visible title from here,
     * because the action bar title is switched off and no helper is called.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        if(!GlobalInfo.sAppUiStyle.hasCustomToolbar){
            if(supportActionBar != null) {
                supportActionBar!!.title = title
            }
        }else{
            supportActionBar!!.setDisplayShowTitleEnabled(false)

            if(GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2){
                updateToolbarTitleColor(title.toString())
            }else if(GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2){
                updateV2ToolbarTabName(title.toString())
            }

        }
    }

    companion object {
        /**
         * newIntent stores the condition under this key, and EditConditionActivity stores its
         * extra under the same key.
         */
        val RULE_CONDITION_EXTRA = "ruleConditionExtra"

        fun newIntent(packageContext: Context, ruleCondition: ParsedRuleCondition): Intent {
            val intent = Intent(packageContext, EditTriggerActivity::class.java)
            intent.putExtra(RULE_CONDITION_EXTRA, ruleCondition)

            return intent
        }
    }
}
