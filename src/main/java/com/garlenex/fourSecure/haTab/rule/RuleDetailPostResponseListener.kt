/*
 * Runs after a rule save request gets a response and checks that response with CommandFragment's
 * helper. On success it asks RulesCenter to refresh its data through the fragment's listener,
 * while a failed check or a missing listener leaves the data unrefreshed.
 */
package com.garlenex.fourSecure.haTab.rule

import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.models.RulesCenter
import org.json.JSONObject

internal class RuleDetailPostResponseListener(
        private val fragment: RuleDetailFragment, showLoading: Boolean) : VolleyResponseListener(fragment, showLoading) {

    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
        val success = CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)

        if (success) {
            if (fragment.mRulesCenterListener != null) {
                RulesCenter.getInstace().requestDataUpdate(null, fragment, fragment.mRulesCenterListener!!, true)
            }
        }
    }
}
