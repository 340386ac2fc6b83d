/*
 * Shows one rule in RuleDetailFragment. newIntent stores the Rule in the intent, onCreate reads it
 * back and hands it to the fragment, and the screen is titled either for adding a rule or for
 * viewing its details. setTitle then sends that title to the toolbar that the UI style uses.
 */
package com.garlenex.fourSecure.haTab.rule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.Rule
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class RuleDetailActivity : SingleFragmentActivity() {

    /**
     * onCreate sets this from the intent before anything reads it, and reading a lateinit before
     * it is set throws.
     */
    private lateinit var mRule: Rule

    override fun createFragment(): Fragment {
        return RuleDetailFragment.newInstance(mRule)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The cast throws if the extra is missing or not a Rule.
        // Read before super.onCreate, which calls createFragment only when no fragment is
        // restored, so mRule is also set when the system re-creates the screen.
        mRule = intent.getSerializableExtra(RULE_DETAIL_EXTRA) as Rule
        super.onCreate(savedInstanceState)

        // An empty name marks the rule as new. An mName of "" gives the add title, and any other
        // name, even " ", gives the details title.
        val title = if (mRule.mName == "") {
            getString(R.string.v2_ha_rule_add)
        } else {
            getString(R.string.v2_details)
        }
        // The qualified receiver is needed because the local val title shadows the activity's
        // title property.
        this@RuleDetailActivity.title = title

        hideToolbarLogo(true)
    }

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
        val RULE_DETAIL_EXTRA = "extraRule"

        fun newIntent(packageContext: Context, rule: Rule): Intent {
            val intent = Intent(packageContext, RuleDetailActivity::class.java)
            intent.putExtra(RULE_DETAIL_EXTRA, rule)

            return intent
        }
    }
}
