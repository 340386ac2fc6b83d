/*
 * Holds one rule as received from the server, along with parsed conditions and the trigger and
 * condition strings that are edited separately and then joined back into the raw condition form.
 */
package com.garlenex.fourSecure.models

import com.garlenex.fourSecure.haTab.rule.ParsedRuleCondition

import java.io.Serializable

class Rule(
    var mName: String = "",
    var mNo: String = "",
    var mEnable: Boolean = true,
    var mSceneType: String = "",
    var mActionRawString: String = "",
    var mConditionRawString: String = "",
    var mSceneOwnerNumber: String = "",
    var mEmptyRule: Boolean = false
) : Serializable {
    var mParsedConditions = java.util.ArrayList<ParsedRuleCondition>()
    var mTriggerString = ""
    var mConditionString = ""

    /**
     * Joins the parts with "&&", leaving out an empty condition: with enabled, trigger "T" and no
     * condition this gives "1&&T", and with condition "C" it gives "1&&T&&C".
     */
    fun generateConditionRawString(): String {
        val enabledString = if (mEnable) "1" else "0"

        if (mConditionString != "") {
            return "$enabledString&&$mTriggerString&&$mConditionString"
        }
        return "$enabledString&&$mTriggerString"
    }
}
