/*
 * Keeps one lazily created, process-wide list of rules loaded from the home portal server.
 * requestDataUpdate sends the HA_RULES command through a fragment. The response listener parses
 * the JSON into Rule objects through the singleton and reports success or failure to the caller's
 * listener, which is held only weakly. The error listener reports failure. For flavors that limit
 * rule counts, the parsed limit and remaining count drive isListFull.
 */
package com.garlenex.fourSecure.models

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils

import java.lang.ref.WeakReference

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RulesCenter private constructor() : DataCenter.DataService {
    companion object {
        private var sRulesCenter: RulesCenter? = null

        /**
         * Synchronized so that concurrent first calls create only one instance.
         */
        @Synchronized
        fun getInstace(): RulesCenter {
            if (sRulesCenter == null) {
                sRulesCenter = RulesCenter()
            }
            return sRulesCenter!!
        }
    }

    /**
     * Empties the list and drops the singleton, so the next getInstace builds a fresh instance
     * with limit 100 and remain -1; anyone still holding the old instance sees an empty list.
     */
    override fun invalidateInstance() {
        rules.clear()
        sRulesCenter = null
    }

    /**
     * Default cap, kept until the server sends a numeric listLimit.
     */
    private var mRulesMaxCount: Int = 100
    val rules = java.util.ArrayList<Rule>()
    /**
     * -1 means the server has not reported a remaining count; only 0 marks the list as full.
     */
    private var remain = -1

    @Synchronized
    fun isListFull(): Boolean {
        // For example, 100 rules with limit 100 is full, 3 rules with remain 0 is full, and 99
        // rules with remain -1 is not.
        return rules.size >= mRulesMaxCount || remain == 0
    }

    /**
     * Does nothing, and calls no listener, unless the response check returns true; if the weakly
     * held listener has been collected, the parse still runs but no one is notified.
     */
    private class HARulesResponseListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        private val mListenerWeakReference: WeakReference<DataCenter.OnDataCenterUpdatedListener?>
    ) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        override fun onResponseExecute(
            responseJsonObject: JSONObject,
            referencedFragment: CommandFragment
        ) {
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                val listener = mListenerWeakReference.get()
                // Goes through getInstace() because this nested class has no outer instance, so
                // the parse lands in whichever singleton exists when the response arrives.
                if (getInstace().updateSceneFromJSONResponse(responseJsonObject)) {
                    if (listener != null) {
                        listener.onDataUpdatedSuccessful()
                    }
                } else {
                    if (listener != null) {
                        listener.onDataUpdatedFailed()
                    }
                }
            }
        }
    }

    private class HARulesErrorListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        private val mListenerWeakReference: WeakReference<DataCenter.OnDataCenterUpdatedListener?>,
        mCommandName: String
    ) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {
        override fun onErrorExecute(
            volleyError: VolleyError,
            referencedFragment: CommandFragment
        ) {
            val listener = mListenerWeakReference.get()
            if (listener != null) {
                listener.onDataUpdatedFailed()
            }
        }
    }

    /**
     * Returns true only when a rule array is found and every element parses. On failure the
     * existing rules are left as they were.
     */
    private fun updateSceneFromJSONResponse(jsonObject: JSONObject): Boolean {
        val sceneJsonArray: JSONArray?
        try {
              // Flavors with a rule limit wrap the list together with its limit and remaining count
              if (FlavorFactory.getFlavorInstance().isLimitSceneRuleMaxCounts()) {
                  // A missing or non-object "data" gives a null array, so the method returns
                  // false.
                  val objectData = jsonObject.optJSONObject("data")
                  sceneJsonArray = if (objectData != null) {
                      val ruleList = objectData.optJSONArray("ruleList")

                      // optString gives "" when the key is absent, and toIntOrNull then keeps the
                      // previous cap; "50" sets it to 50.
                      val max = objectData.optString("listLimit")
                      mRulesMaxCount = max.toIntOrNull() ?: mRulesMaxCount
                      // These limits are stored before the rules are parsed, so they stay updated
                      // even if a later element fails.
                      remain = objectData.optInt("remain", -1)
                      ruleList
                  } else {
                      null
                  }
              } else {
                  // Throws when "data" is missing or is not an array, and the catch below turns
                  // that into false.
                  sceneJsonArray = jsonObject.getJSONArray("data")
              }
        } catch(jsonException: JSONException){
            Helper.logExecptionStackTrace(jsonException)
            return false
        }
        if (sceneJsonArray != null) {
            val rulesCenter = getInstace()
            // Rules are collected here first, so a bad element aborts the update without touching
            // the current list.
            val parsedRules = java.util.ArrayList<Rule>()
            for (i in 0 until sceneJsonArray.length()) {
                try {
                    val rule = sceneJsonArray.getJSONObject(i)
                    if (rule != null) {
                        val ruleName = rule.getString("name")
                        val ruleNo = rule.getString("no")
                        val ruleEnable = rule.getBoolean("enable")
                        val ruleSceneType = rule.getString("scene_type")
                        val ruleAction = rule.getString("action")
                        val ruleCond = rule.getString("cond")
                        val ruleSceneOwnerNo = rule.getString("scene_owner_no")
                        // The parsed conditions and the trigger and condition strings keep their
                        // empty defaults here.
                        val r =
                            Rule(ruleName, ruleNo, ruleEnable, ruleSceneType, ruleAction, ruleCond, ruleSceneOwnerNo, false);
                        parsedRules.add(r)
                    }
                } catch (jsonException: JSONException) {
                    Helper.logExecptionStackTrace(jsonException)
                    return false
                }
            }
            rulesCenter.rules.clear()
            rulesCenter.rules.addAll(parsedRules)
            LogUtils.v("climax.4secure", "[RulesCenter][updateSceneFromJSONResponse] ${rulesCenter.rules.size} rules")
            return true
        }
        return false
    }

    override fun requestDataUpdate(
        params: JSONObject?,
        fragment: CommandFragment,
        listener: DataCenter.OnDataCenterUpdatedListener,
        showWaitingWindow: Boolean
    ) {
        // A non-null params object is changed in place, because "version" is put into the caller's
        // object.
        var mParams = params
        if (mParams == null) {
            mParams = JSONObject()
        }
        val mListenerWeakReference =
            WeakReference<DataCenter.OnDataCenterUpdatedListener?>(listener)

        // Only limited flavors send version "2", matching the wrapped response form that
        // updateSceneFromJSONResponse expects for the same flag.
        if(FlavorFactory.getFlavorInstance().isLimitSceneRuleMaxCounts()){
            mParams.put("version", "2")
        }

        fragment.sendRESTCommand(
            HomePortalCommands.HA_RULES,
            GlobalInfo.sToken, mParams,
            HARulesResponseListener(
                fragment,
                showWaitingWindow,
                mListenerWeakReference
            ),
            HARulesErrorListener(
                fragment,
                showWaitingWindow,
                mListenerWeakReference,
                HomePortalCommands.HA_RULES
            ),
            showWaitingWindow,
            null
        )
    }

    /**
     * This overload sends nothing and never calls the listener.
     */
    override fun requestDataUpdate(
        params: JSONObject?,
        listener: DataCenter.OnDataCenterUpdatedListener
    ) {
    }
}
