/*
 * Hosts EditConditionFragment so the user can edit one rule condition. newIntent puts the
 * condition into the intent, and onCreate sets the screen title. Every title then passes through
 * setTitle, which sends it to the toolbar that the current UI style uses.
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

class EditConditionActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment {

        return EditConditionFragment.newInstance()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.v2_ha_rule_condition)

        hideToolbarLogo(true)
    }

    /**
     * Without a custom toolbar, the title goes to the action bar if there is one. With a custom
     * toolbar, the built-in title is hidden, and ByDemesV2 or VestaV2 draw the title with their
     * own helper.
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
        fun newIntent(packageContext: Context, ruleCondition: ParsedRuleCondition): Intent {
            val intent = Intent(packageContext, EditConditionActivity::class.java)
            // This uses the key declared in EditTriggerActivity, so any code that reads the
            // condition back must use that same key.
            intent.putExtra(EditTriggerActivity.RULE_CONDITION_EXTRA, ruleCondition)

            return intent
        }
    }
}
