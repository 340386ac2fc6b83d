/*
 * Shows one automation rule on a screen with three modes: a read-only view, an edit mode and a
 * new-rule mode. It also sends the finished rule to the server. The rule's condition string is
 * parsed into mParsedConditions, where entry 0 is the trigger and entries 1 and 2 fill the two
 * condition rows; updateAllUI then redraws the trigger block and those rows from that list. The
 * trigger and condition editors run as activities, and onActivityResult puts their returned
 * strings back into the rule, regenerates the raw condition string and parses it again. Saving
 * posts or puts the rule, and a successful save or a cancel reloads RulesCenter, whose listener
 * puts the reloaded rule back in view mode.
 */
package com.garlenex.fourSecure.haTab.rule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.HomePortalCommands
import com.android.volley.VolleyError
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.haTab.scene.ActionDisplayFragment
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.findSceneButtonPressed
import com.garlenex.fourSecure.helpers.toAlarmString
import com.garlenex.fourSecure.helpers.toDisplayValue
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Rule
import com.garlenex.fourSecure.models.RulesCenter
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class RuleDetailFragment : PollingCommandFragment() {

    /**
     * Request codes passed to startActivityForResult. onActivityResult compares requestCode
     * against them to tell whether a new condition, an edited condition or a trigger came back.
     */
    private val ADD_NEW_CONDITION_ACTIVITY_REQUEST = 500
    private val EDIT_CONDITION_ACTIVITY_REQUEST = 501
    private val EDIT_TRIGGER_ACTIVITY_REQUEST = 502
    private val TAG = "RuleDetailFragment"

    /**
     * The rule being shown or edited. It is set in onCreate from the arguments and replaced by the
     * reloaded copy whenever RulesCenter reports an update. Editor results change its strings and
     * parsed conditions in place.
     */
    lateinit var mRule : Rule

    /**
     * Views bound in onCreateView; being lateinit, any access before onCreateView has run throws.
     */
    private lateinit var mRuleNameEditText : EditText
    private lateinit var mRuleNameTextview : TextView

    private lateinit var mTriggerItemTextview : TextView
    private lateinit var mTriggerItemAreaTextview : TextView
    private lateinit var mTriggerDescriptionTextview : TextView
    private lateinit var mAddTriggerButton : ImageView
    private lateinit var mAddConditionButton : ImageView
    private lateinit var mTriggerContentBlock : View
    private lateinit var mBottomButtonsBlock : View

    /**
     * The two condition rows. Each contains the item, area and description text views that
     * updateConditionsUI looks up by id.
     */
    private lateinit var mCondition1 : View
    private lateinit var mCondition2 : View

    private lateinit var mSaveButton : Button
    private lateinit var mCancelButton : Button

    /**
     * Air-quality icon and label under the trigger; only the air-quality trigger branches make
     * them visible.
     */
    private lateinit var mAQSImageView: ImageView
    private lateinit var mAQSTextView: TextView

    /**
     * True in edit and new-rule mode. The click handlers for the trigger block and the condition
     * rows check it, so taps in view mode start no editor.
     */
    private var mIsEditing : Boolean = false
    /**
     * Parsed-condition index (1 or 2) of the row whose editor is open. It is set just before
     * EditConditionActivity starts and read when its result arrives, to know which entry to
     * replace.
     */
    private var mCurrentEditingConditionIndex = 1
    /**
     * Stays null until onCreateOptionsMenu inflates the edit button, and stays null for new rules
     * or when sXML_Version is 2, so every use goes through ?.
     */
    private var mEditMenuItem : MenuItem? = null

    /**
     * Child fragment that lists and edits the rule's actions; its mActionString is what the save
     * button checks and doPostRule sends.
     */
    private lateinit var mActionDisplayFragment: ActionDisplayFragment

    companion object {
        /**
         * Intent extra key under which all three editor activities return their condition string;
         * onActivityResult reads this same key for every request code.
         */
        val EDIT_CONDITION_RESULT_EXTRA = "newActionExtra"

        /**
         * The rule travels in the arguments bundle so it is still there when the fragment is
         * re-created. onCreate reads it back.
         */
        fun newInstance(rule: Rule): RuleDetailFragment {
            val fragment = RuleDetailFragment()
            val args = Bundle()
            args.putSerializable("rule", rule)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the rule stored by newInstance; requireArguments throws if the fragment was
        // created without arguments.
        mRule = requireArguments().getSerializable("rule") as Rule
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        setHasOptionsMenu(true)

        val v = inflater.inflate(R.layout.fragment_rule_detail, container, false)

        mRuleNameEditText = v.findViewById(R.id.rule_name_edittext)
        mRuleNameTextview = v.findViewById(R.id.rule_name_textview)
        mTriggerItemTextview = v.findViewById(R.id.trigger_item_textview)
        mTriggerItemAreaTextview = v.findViewById(R.id.trigger_item_area_textview)
        mTriggerDescriptionTextview = v.findViewById(R.id.trigger_description_textview)
        mAddTriggerButton = v.findViewById(R.id.add_trigger_button)
        mAddConditionButton = v.findViewById(R.id.add_condition_button)
        mTriggerContentBlock = v.findViewById(R.id.trigger_content_block)
        mBottomButtonsBlock = v.findViewById(R.id.bottom_buttons)
        mCondition1 = v.findViewById(R.id.condition1)
        mCondition2 = v.findViewById(R.id.condition2)
        mSaveButton = v.findViewById(R.id.save_button)
        mCancelButton = v.findViewById(R.id.cancel_button)

        mAQSImageView = v.findViewById(R.id.trigger_description_aqs_img)
        mAQSTextView = v.findViewById(R.id.trigger_description_aqs_textview)

        // Register RulesCenter listener: reload the current rule and switch back to view mode.
        mRulesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                // Looks the rule up again by its number in the freshly loaded list; if no rule
                // with that number is found, an empty Rule is used instead. Writing it back into
                // the arguments makes a re-created fragment start from the reloaded rule, not the
                // one first passed to newInstance.
                mRule = RulesCenter.getInstace().rules.filter { rule -> rule.mNo.equals(mRule.mNo) }.firstOrNull() ?: Rule(mEmptyRule = true)
                arguments?.putSerializable("rule", mRule)
                showViewModeUI()
            }

            override fun onDataUpdatedSuccessfulForControl() {
            }

            override fun onDataUpdatedFailed() {
            }
        }

        // Captured so the nested listeners and dialog callbacks below can reach the fragment's
        // fields directly.
        val fragment = this

        mTriggerContentBlock.setOnClickListener {
            if (fragment.mIsEditing) {
                // Tapping the trigger block edits the existing trigger, entry 0 of
                // mParsedConditions; the size check keeps an empty list from throwing on get(0).
                if (fragment.mRule.mParsedConditions.size > 0) {
                    startActivityForResult(EditTriggerActivity.newIntent(context, fragment.mRule.mParsedConditions.get(0)), fragment.EDIT_TRIGGER_ACTIVITY_REQUEST)
                }
            }
        }

        // Row position plus one gives the parsed-condition index, so mCondition1 maps to entry 1
        // and mCondition2 to entry 2, matching how updateConditionsUI fills them.
        val conditionViews = listOf(mCondition1, mCondition2)

        conditionViews.forEach {
            it.setOnClickListener {
                view ->
                val i = conditionViews.indexOf(view) + 1

                if (fragment.mIsEditing) {
                    // Skips rows whose condition does not exist. For example, with a trigger and
                    // one condition the list size is 2, so tapping mCondition2 (index 2) starts
                    // nothing.
                    if (fragment.mRule.mParsedConditions.size > i) {

                        fragment.mCurrentEditingConditionIndex = i

                        startActivityForResult(EditConditionActivity.newIntent(context, fragment.mRule.mParsedConditions.get(fragment.mCurrentEditingConditionIndex)), fragment.EDIT_CONDITION_ACTIVITY_REQUEST)
                    }
                }
            }

            // Long press asks for confirmation before deleting. The index is worked out again
            // inside the dialog callback and mIsEditing checked again, because the dialog stays
            // open while the mode may change.
            it.setOnLongClickListener {
                view ->

                val builder = AlertDialog.Builder(fragment.context)

                builder.setMessage(R.string.v2_mg_confirm_delete)
                builder.setPositiveButton(R.string.v2_yes) { _, _ ->

                    val i = conditionViews.indexOf(view) + 1

                    if (fragment.mIsEditing) {

                        if (fragment.mRule.mParsedConditions.size > i) {

                            // removeAt shifts later entries down, so deleting entry 1 of [trigger,
                            // A, B] leaves [trigger, B], and B moves to the first row on the next
                            // redraw.
                            fragment.mRule.mParsedConditions.removeAt(i)

                            //regenerate mRule.mConditionString
                            fragment.mRule.mConditionString = ""

                            // Joins the remaining conditions after the trigger with "&&", skipping
                            // entry 0. For [trigger, A, B] this gives "A&&B"; for [trigger] alone
                            // it stays empty. generateConditionRawString then builds the raw
                            // string from it, and parseRule rebuilds mParsedConditions from that
                            // raw string before updateAllUI redraws.
                            fragment.mRule.mParsedConditions.forEachIndexed { index, condition ->
                                if (index != 0) {
                                    if (index == fragment.mRule.mParsedConditions.size - 1) {
                                        fragment.mRule.mConditionString += condition.mRawString
                                    } else {
                                        fragment.mRule.mConditionString += (condition.mRawString + "&&")
                                    }
                                }
                            }

                            fragment.mRule.mConditionRawString = fragment.mRule.generateConditionRawString()

                            fragment.parseRule(fragment.mRule)
                            fragment.updateAllUI()
                        }
                    }
                }

                val dialog = builder.create()
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
                fragment.mDialogs.add(dialog)
                dialog.show()

                true
            }
        }

        mSaveButton.setOnClickListener {

            // Hides the keyboard first. The checks then run in order: name validation, at least
            // one action, a trigger. The first one that fails shows a toast and returns, so
            // nothing is sent.
            val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view!!.windowToken, 0)

            try {
                // validated throws one of the ValidationException subclasses for a bad name. Each
                // catch logs the message, shows it as a toast when it is not null and leaves the
                // click handler; other exception types are not caught here.
                mRuleNameEditText.text.toString().validated(ValidatorType.normal)
            }catch (e: ValidationException.IsEmptyException) {
                LogUtils.d(TAG, e.message ?: "")
                if (e.message != null)
                    UIHelper.showToast(e.message!!)
                return@setOnClickListener
            }catch  (e: ValidationException.LengthLimitException) {
                LogUtils.d(TAG, e.message ?: "")
                if (e.message != null)
                    UIHelper.showToast(e.message!!)
                return@setOnClickListener
            }catch (e: ValidationException.InvalidFormatException) {
                LogUtils.d(TAG, e.message ?: "")
                if (e.message != null)
                    UIHelper.showToast(e.message!!)
                return@setOnClickListener
            }catch (e: ValidationException.ContainsSpecialCharException) {
                LogUtils.d(TAG, e.message ?: "")
                if (e.message != null)
                    UIHelper.showToast(e.message!!)
                return@setOnClickListener
            }catch (e: ValidationException.ConfirmPasswordNotMatchPasswordException) {
                LogUtils.d(TAG, e.message ?: "")
                if (e.message != null)
                    UIHelper.showToast(e.message!!)
                return@setOnClickListener
            }

            // An empty action string from the child ActionDisplayFragment means no action has been
            // added.
            if (mActionDisplayFragment.mActionString == "") {
                UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_at_least_one_action_required))
                return@setOnClickListener
            }

            // Entry 0 is the trigger, so an empty list means no trigger has been set.
            if (mRule.mParsedConditions.size == 0) {
                UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_trigger_required))
                return@setOnClickListener
            }

            // An empty rule number marks a rule that has not been stored yet. doPostRule(null)
            // picks a free number and uses POST; any other number is updated with PUT.
            if (mRule.mNo.equals("")) {
                doPostRule(null)
            } else {
                doPostRule(mRule.mNo)
            }
        }

        mCancelButton.setOnClickListener {
            val builder = AlertDialog.Builder(fragment.context)
            builder.setTitle("")
            builder.setMessage(R.string.v2_mg_confirm_cancel)
            builder.setPositiveButton(R.string.v2_yes) { _, _ ->

                if (mRule.mName.equals("")) { //new rule's name is empty
                    finishCurrentActivity()
                } else {
                    if (fragment.mRulesCenterListener != null) {
                        RulesCenter.getInstace().requestDataUpdate(null, fragment, fragment.mRulesCenterListener!!, true)
                    }
                }
            }

            val dialog = builder.create()
            mDialogs.add(dialog)
            dialog.show()
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
        }

        mAddTriggerButton.setOnClickListener {
            // Starts the trigger editor with an empty condition, under the same request code used
            // for editing an existing trigger, so its result sets mTriggerString either way.
            startActivityForResult(EditTriggerActivity.newIntent(context, ParsedRuleCondition(mEmptyRuleCondition = true)), fragment.EDIT_TRIGGER_ACTIVITY_REQUEST)
        }

        mAddConditionButton.setOnClickListener {
            // A condition can be added only after a trigger exists and while a row is still free.
            // Otherwise a dialog names the check that blocked it.
            if (fragment.mRule.mParsedConditions.size > 0 && !fragment.reachConditionMaxAmount()) {
                startActivityForResult(EditConditionActivity.newIntent(context, ParsedRuleCondition(mEmptyRuleCondition = true)), fragment.ADD_NEW_CONDITION_ACTIVITY_REQUEST)
            } else {
                val builder = AlertDialog.Builder(fragment.context)
                builder.setTitle("")

                if (fragment.mRule.mParsedConditions.size == 0) {
                    builder.setMessage(R.string.v2_mg_trigger_required)
                } else if (fragment.reachConditionMaxAmount()) {
                    builder.setMessage(R.string.v2_mg_max_limit_reached)
                }

                val dialog = builder.create()
                fragment.mDialogs.add(dialog)
                dialog.show()
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
            }
        }

        // show area if applicable
        if(FlavorFactory.getFlavorInstance().isShowAreaType) {
            mTriggerItemAreaTextview.visibility = View.VISIBLE
        } else {
            mTriggerItemAreaTextview.visibility = View.GONE
        }

        // Create a new Fragment to be placed in the activity layout, unless a re-created screen
        // has restored the one it had
        mActionDisplayFragment = this.childFragmentManager.findFragmentById(R.id.action_container) as? ActionDisplayFragment
                ?: ActionDisplayFragment.newInstance(true).also {
                    // Add the fragment to the action container
                    this.childFragmentManager.beginTransaction()
                            .add(R.id.action_container, it).commit()
                }

        // An empty rule is a new one and opens straight into new-rule mode; any other rule opens
        // read-only. Both paths use mActionDisplayFragment, so this must run after it is assigned.
        if (!mRule.mEmptyRule)
            showViewModeUI()
        else
            showNewRuleUI()

        return v
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // new rule and app version 2 cannot have edit button.
        if (!mRule.mEmptyRule && (GlobalInfo.sXML_Version != 2)) {
            inflater.inflate(R.menu.menu_edit_button, menu)
            mEditMenuItem = menu.findItem(R.id.edit_button)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when(item.itemId) {
            // The edit item is hidden while editing; showViewModeUI shows it again once the rule
            // is reloaded after a save or cancel.
            R.id.edit_button -> {
                if (!mRule.mEmptyRule) {
                    showEditModeUI()
                } else {
                    showNewRuleUI()
                }
                item.setVisible(false)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Read-only mode. It parses the rule and redraws the trigger and conditions, then makes the
     * action list read-only and fills it from mActionRawString.
     */
    private fun showViewModeUI() {
        mIsEditing = false
        mBottomButtonsBlock.visibility = View.GONE
        mAddTriggerButton.visibility = View.INVISIBLE
        mAddConditionButton.visibility = View.INVISIBLE

        mRuleNameTextview.text = mRule.mName
        mRuleNameTextview.visibility = View.VISIBLE

        mRuleNameEditText.visibility = View.INVISIBLE

        parseRule(mRule)
        updateAllUI()

        mEditMenuItem?.isVisible = true

        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // getView returns null until onCreateView has returned, and onCreateView calls this method
        // before that, so the keyboard is hidden only on later calls.
        if (view != null) {
            imm.hideSoftInputFromWindow(view!!.windowToken, 0)
        }

        mActionDisplayFragment.setEditalbe(false)
        mActionDisplayFragment.updateActionViews(mRule.mActionRawString)

        // Long-press deletion is turned off on the rows; the delete callback also checks
        // mIsEditing.
        setConditionViewsLongClickable(false)
    }

    /**
     * Edit mode for a stored rule. The add-trigger button stays hidden because the existing
     * trigger is changed by tapping the trigger block. The add-condition button and the save and
     * cancel buttons are shown.
     */
    private fun showEditModeUI() {
        mIsEditing = true

        mRuleNameTextview.visibility = View.INVISIBLE

        mRuleNameEditText.visibility = View.VISIBLE
        mRuleNameEditText.setText(mRule.mName)

        parseRule(mRule)
        updateAllUI()

        mBottomButtonsBlock.visibility = View.VISIBLE
        mAddTriggerButton.visibility = View.INVISIBLE
        mTriggerContentBlock.visibility = View.VISIBLE
        mAddConditionButton.visibility = View.VISIBLE

        mActionDisplayFragment.setEditalbe(true)

        setConditionViewsLongClickable(true)
    }

    /**
     * New-rule mode. Unlike edit mode, nothing is parsed and the trigger block is hidden, so the
     * add-trigger button is the way to set the first trigger.
     */
    private fun showNewRuleUI() {
        mIsEditing = true

        mRuleNameTextview.visibility = View.INVISIBLE

        mRuleNameEditText.visibility = View.VISIBLE

        mBottomButtonsBlock.visibility = View.VISIBLE
        mAddTriggerButton.visibility = View.VISIBLE
        mTriggerContentBlock.visibility = View.GONE
        mAddConditionButton.visibility = View.VISIBLE

        mActionDisplayFragment.setEditalbe(true)

        setConditionViewsLongClickable(true)
    }

    /**
     * The same two rows, in the same order, as in onCreateView.
     */
    private fun setConditionViewsLongClickable(enable: Boolean) {
        val conditionViews = listOf(mCondition1, mCondition2)
        conditionViews.forEach {
            view ->
            view.isLongClickable = enable
        }
    }

    /**
     * Both rows are hidden first so that a row whose condition was removed disappears;
     * updateConditionsUI makes visible only the rows it fills. Entry 0 goes to the trigger block.
     * With an empty list the trigger block keeps whatever it showed before.
     */
    private fun updateAllUI() {
        mCondition1.visibility = View.GONE
        mCondition2.visibility = View.GONE

        if (mRule.mParsedConditions.isNotEmpty()) {
            mRule.mParsedConditions.forEachIndexed { index, condition ->
                if (index == 0) {
                    updateTriggerUI(condition)
                } else {
                    updateConditionsUI(index, condition)
                }
            }
        }
    }

    /**
     * Reads the limit from the rows rather than from a count. It is true only when the last
     * updateAllUI made both rows visible, that is, when two conditions are shown.
     */
    private fun reachConditionMaxAmount(): Boolean {
        return (mCondition1.visibility == View.VISIBLE && mCondition2.visibility == View.VISIBLE)
    }

    /**
     * Chooses the texts by trigger.type. Each branch sets the trigger label and area text and most
     * set a description, usually starting with the device name or zone found by zone and area. The
     * air-quality views are hidden first and only the four air-quality branches show them again. A
     * type matching no branch leaves the previous trigger's texts in place.
     */
    private fun updateTriggerUI(trigger : ParsedRuleCondition?) {
        if (trigger != null) {
            //update layout
            mTriggerContentBlock.visibility = View.VISIBLE
            mAQSImageView.visibility = View.GONE
            mAQSTextView.visibility = View.GONE

            // The three mode triggers differ only in their label; the area comes from toAreaString
            // and the mode text from the flavor's toModeString.
            if (trigger.type.equals(RuleConditionParser.MODE_CHANGE)) {
                mTriggerItemTextview.setText(R.string.v2_ha_rule_trigger_mode_change)
                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                //update description
                mTriggerDescriptionTextview.setText(toModeString(trigger.mMode))

            } else if (trigger.type.equals(RuleConditionParser.MODE_CHANGE_EXIT)) {
                mTriggerItemTextview.setText(R.string.v2_ha_rule_trigger_mode_change_exit)
                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                //update description
                mTriggerDescriptionTextview.setText(toModeString(trigger.mMode))

            } else if (trigger.type.equals(RuleConditionParser.MODE_START_ENTRY)) {
                mTriggerItemTextview.setText(R.string.v2_ha_rule_trigger_mode_change_entry)
                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                //update description
                mTriggerDescriptionTextview.setText(toModeString(trigger.mMode))

            } else if (trigger.type.equals(RuleConditionParser.DC_OPEN)) {
                //devices

                val device = DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea)

                // Door-contact labels depend on the device type. When no device matches the zone
                // and area, none of the three texts is changed.
                if (device != null) {
                    if (device.type == "device_type.dido50") {
                        mTriggerItemTextview.setText(R.string.v2_ha_rule_trigger_di_open)
                    } else if (device.type == "device_type.dio52_di") {
                        mTriggerItemTextview.setText(getString(R.string.v2_de_type_dio52_di) + " " + getString(R.string.v2_de_dio52_status_1))
                    } else {
                        mTriggerItemTextview.setText(R.string.v2_de_status_dc_open)
                    }

                    mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                    //update description
                    mTriggerDescriptionTextview.setText(UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea)))
                }

            } else if (trigger.type.equals(RuleConditionParser.DC_CLOSE)) {
                //devices

                val device = DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea)

                if (device != null) {
                    if (device.type == "device_type.dido50") {
                        mTriggerItemTextview.setText(R.string.v2_ha_rule_trigger_di_closed)
                    } else if (device.type == "device_type.dio52_di") {
                        mTriggerItemTextview.setText(getString(R.string.v2_de_type_dio52_di) + " " + getString(R.string.v2_de_dio52_status_0))
                    } else {
                        mTriggerItemTextview.setText(R.string.v2_de_status_dc_close)
                    }

                    mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                    //update description
                    mTriggerDescriptionTextview.setText(UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea)))
                }

            } else if (trigger.type.equals(RuleConditionParser.DC_OPEN_FOR_AWHILE)) {
                //devices
                mTriggerItemTextview.setText(R.string.v2_ha_rule_trigger_dc_open_awhile)
                // The open or closed duration is appended through toTimePeriodDegree, so a stored
                // "600" shows as 10 minutes.
                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                //update description
                mTriggerDescriptionTextview.setText(UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea))
                        + " / " + toTimePeriodDegree(trigger.mDCforAwhaleTimePeriod))

            } else if (trigger.type.equals(RuleConditionParser.DC_CLOSE_FOR_AWHILE)) {
                //devices
                mTriggerItemTextview.setText(R.string.v2_ha_rule_trigger_dc_closed_awhile)
                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                //update description
                mTriggerDescriptionTextview.setText(UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea))
                        + " / " + toTimePeriodDegree(trigger.mDCforAwhaleTimePeriod))

            } else if (trigger.type.equals(RuleConditionParser.MOTION_DETECTED)) {
                //sensors/devices
                mTriggerItemTextview.setText(R.string.v2_ha_rule_trigger_motion)
                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                //update description
                var desc = UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea))

                // No device may match the zone and area; the region suffix is then left out. The
                // same applies to SCENE_PRESSED below.
                val device = DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea)

                // For an ipcam the region value adds a suffix: "1" or "2" names that region, "3"
                // shows the any-region text, and any other value adds nothing.
                if(device?.type == "device_type.ipcam") {
                    when(trigger.mMotionRegion) {
                        "1" -> {
                            desc += " / " + getString(R.string.v2_cm_region) + " 1"
                        }
                        "2" -> {
                            desc += " / " + getString(R.string.v2_cm_region) + " 2"
                        }
                        "3" -> {
                            desc += " / " + getString(R.string.v2_de_parameter_any)
                        }
                    }
                }

                mTriggerDescriptionTextview.setText(desc)

            } else if (trigger.type.equals(RuleConditionParser.MOTION_RESTORED)) {
                //sensors/devices
                mTriggerItemTextview.setText(R.string.v2_ha_rule_trigger_no_motion)
                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                //update description
                mTriggerDescriptionTextview.setText(UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea)))

            } else if (trigger.type.equals(RuleConditionParser.SCENE_PRESSED)) {
                val device = DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea)

                // A vdp device gets its own button label; every other type, including no matching
                // device, uses the scene-button label.
                if (device?.type == "device_type.vdp")
                    mTriggerItemTextview.setText(R.string.v2_ha_rule_trigger_vdp_button_pressed)
                else
                    mTriggerItemTextview.setText(R.string.v2_ha_rule_trigger_scene_button_pressed)

                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))
                //update description
                var desc = UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea))

                // The pressed-button text is looked up in the flavor's array by the stored value
                // and added after the device name.
                val sceneButtonPressedArray = FlavorFactory.getFlavorInstance().getSceneButtonPressedArray(context)
                desc += " / " + sceneButtonPressedArray.findSceneButtonPressed(trigger.mSceneButtonPressed)

                mTriggerDescriptionTextview.setText(desc)

            } else if (trigger.type.equals(RuleConditionParser.TRIGGER_ALARM)) {
                //basic
                mTriggerItemTextview.setText(R.string.v2_ha_rule_trigger_alarm)
                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                //update description
                mTriggerDescriptionTextview.setText(trigger.mAlarm.toAlarmString())

            } else if (trigger.type.equals(RuleConditionParser.TEMPERATURE_ABOVE)) {
                //sensors
                mTriggerItemTextview.setText(R.string.v2_temperature_above)
                // toCelciusDegree switches to Fahrenheit when that format is set. The above type
                // shows the range minimum, and the below type shows the maximum.
                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                //update description
                mTriggerDescriptionTextview.setText(UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea))
                        + " / " + toCelciusDegree(trigger.mTemperatureRangeMin))

            } else if (trigger.type.equals(RuleConditionParser.TEMPERATURE_BELOW)) {
                //sensors
                mTriggerItemTextview.setText(R.string.v2_temperature_below)
                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                //update description
                mTriggerDescriptionTextview.setText(UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea))
                        + " / " + toCelciusDegree(trigger.mTemperatureRangeMax))

            } else if (trigger.type.equals(RuleConditionParser.HUMIDITY_ABOVE)) {
                //sensors
                mTriggerItemTextview.setText(R.string.v2_humidity_above)
                // As with temperature, the above type shows the minimum and the below type the
                // maximum, followed by a percent sign.
                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                //update description
                mTriggerDescriptionTextview.setText(UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea))
                        + " / " + trigger.mHumidityRangeMin.toString() +"%")

            } else if (trigger.type.equals(RuleConditionParser.HUMIDITY_BELOW)) {
                //sensors
                mTriggerItemTextview.setText(R.string.v2_humidity_below)
                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                //update description
                mTriggerDescriptionTextview.setText(UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea))
                        + " / " + trigger.mHumidityRangeMax.toString() +"%")

            } else if (trigger.type.equals(RuleConditionParser.AIR_QUALITY_INDEX)) {
                mAQSImageView.visibility = View.VISIBLE
                mAQSTextView.visibility = View.VISIBLE

                //sensors
                mTriggerItemTextview.setText(R.string.v2_ha_rule_trigger_aqs_aqi)
                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                //update description
                var desc = ""

                // Only the exact value "50" shows the good text with the first icon; every other
                // value shows poor with the third. The fair type below always shows the fair text
                // with the second icon.
                if (trigger.mAirQualityIndex == "50") {
                    desc = getText(R.string.v2_ha_rule_trigger_aqs_good).toString()
                    mAQSImageView.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_1)
                } else {
                    desc = getText(R.string.v2_ha_rule_trigger_aqs_poor).toString()
                    mAQSImageView.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_3)
                }

                mAQSTextView.setText(desc)

                mTriggerDescriptionTextview.setText(UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea)))

            } else if (trigger.type.equals(RuleConditionParser.AIR_QUALITY_INDEX_FAIR)) {
                mAQSImageView.visibility = View.VISIBLE
                mAQSTextView.visibility = View.VISIBLE

                //sensors
                mTriggerItemTextview.setText(R.string.v2_ha_rule_trigger_aqs_aqi)
                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                //update description
                mAQSImageView.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_2)

                mAQSTextView.setText(getText(R.string.v2_ha_rule_trigger_aqs_fair))

                mTriggerDescriptionTextview.setText(UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea)))

            } else if (trigger.type.equals(RuleConditionParser.AIR_QUALITY_CO2)) {
                mAQSImageView.visibility = View.VISIBLE
                mAQSTextView.visibility = View.VISIBLE

                //sensors
                mTriggerItemTextview.setText(R.string.v2_ha_rule_trigger_aqs_co2)
                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                //update description
                var desc = ""

                // Same pattern for CO2: exactly "800" gives good with the green icon, any other
                // value poor with the red one; the CO2 fair type always uses yellow.
                if (trigger.mAirQualityCO2== "800") {
                    desc = getText(R.string.v2_ha_rule_trigger_aqs_good).toString()
                    mAQSImageView.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_green)
                } else {
                    desc = getText(R.string.v2_ha_rule_trigger_aqs_poor).toString()
                    mAQSImageView.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_red)
                }

                mAQSTextView.setText(desc)

                mTriggerDescriptionTextview.setText(UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea)))

            } else if (trigger.type.equals(RuleConditionParser.AIR_QUALITY_CO2_FAIR)) {
                mAQSImageView.visibility = View.VISIBLE
                mAQSTextView.visibility = View.VISIBLE

                //sensors
                mTriggerItemTextview.setText(R.string.v2_ha_rule_trigger_aqs_co2)
                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                //update description
                mAQSImageView.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_yellow)

                mAQSTextView.setText(getText(R.string.v2_ha_rule_trigger_aqs_fair))

                mTriggerDescriptionTextview.setText(UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea)))

            } else if (trigger.type.equals(RuleConditionParser.POWER_CONSUMPTION_ABOVE)) {
                //sensors
                mTriggerItemTextview.setText(R.string.v2_power_consumption_above)
                // The power threshold is formatted by toDisplayValue and followed by "W".
                mTriggerItemAreaTextview.setText(toAreaString(trigger.mArea))

                //update description
                mTriggerDescriptionTextview.setText(UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea)) + " / " + trigger.mPowerConsumptionRangeMin.toDisplayValue() + "W")

            } else if (trigger.type.equals(RuleConditionParser.SCHEDULE_ONCE)) {
                // Schedule triggers have no area. Passing true makes getScheduleDisplayString show
                // only the start time, with no end time.
                mTriggerItemTextview.setText(R.string.v2_schedule_once)
                mTriggerItemAreaTextview.setText("")
                //update description
                mTriggerDescriptionTextview.setText(getScheduleDisplayString(trigger, true))

            } else if (trigger.type.equals(RuleConditionParser.SCHEDULE_EVERYMONTH)) {
                mTriggerItemTextview.setText(R.string.v2_schedule_monthly)
                mTriggerItemAreaTextview.setText("")
                //update description
                mTriggerDescriptionTextview.setText(getScheduleDisplayString(trigger, true))
            } else if (trigger.type.equals(RuleConditionParser.SCHEDULE_EVERYWEEK)) {
                mTriggerItemTextview.setText(R.string.v2_schedule_weekly)
                mTriggerItemAreaTextview.setText("")
                //update description
                mTriggerDescriptionTextview.setText(getScheduleDisplayString(trigger, true))
            } else if (trigger.type.equals(RuleConditionParser.SCHEDULE_EVERYDAY)) {
                mTriggerItemTextview.setText(R.string.v2_schedule_daily)
                mTriggerItemAreaTextview.setText("")
                //update description
                mTriggerDescriptionTextview.setText(getScheduleDisplayString(trigger, true))
            } else if (trigger.type.equals(RuleConditionParser.SCHEDULE_EVERYHOUR)) {
                // Interval schedules carry their period in the label and leave the description
                // empty.
                mTriggerItemTextview.setText(R.string.v2_schedule_hourly)
                mTriggerItemAreaTextview.setText("")
                mTriggerDescriptionTextview.setText("")
            } else if (trigger.type.equals(RuleConditionParser.SCHEDULE_EVERY30MINS)) {
                mTriggerItemTextview.setText(getString(R.string.v2_schedule_every) + " 30 " + getString(R.string.v2_minute))
                mTriggerItemAreaTextview.setText("")
                mTriggerDescriptionTextview.setText("")
            } else if (trigger.type.equals(RuleConditionParser.SCHEDULE_EVERY20MINS)) {
                mTriggerItemTextview.setText(getString(R.string.v2_schedule_every) + " 20 " + getString(R.string.v2_minute))
                mTriggerItemAreaTextview.setText("")
                mTriggerDescriptionTextview.setText("")
            } else if (trigger.type.equals(RuleConditionParser.SCHEDULE_EVERY15MINS)) {
                mTriggerItemTextview.setText(getString(R.string.v2_schedule_every) + " 15 " + getString(R.string.v2_minute))
                mTriggerItemAreaTextview.setText("")
                mTriggerDescriptionTextview.setText("")
            } else if (trigger.type.equals(RuleConditionParser.SCHEDULE_EVERY10MINS)) {
                mTriggerItemTextview.setText(getString(R.string.v2_schedule_every) + " 10 " + getString(R.string.v2_minute))
                mTriggerItemAreaTextview.setText("")
                mTriggerDescriptionTextview.setText("")
            } else if (trigger.type.equals(RuleConditionParser.LUX_ABOVE)) {
                // Lux triggers clear the area text even when the flavor shows areas. The above
                // type shows the minimum level and the below type the maximum.
                mTriggerItemTextview.setText(R.string.v2_lux_above)
                mTriggerItemAreaTextview.setText("")
                mTriggerDescriptionTextview.setText(UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea)) + " / " + getString(R.string.v2_lux_level) + " " + trigger.mLuxRangeMin.toString())
            } else if (trigger.type.equals(RuleConditionParser.LUX_BELOW)) {
                mTriggerItemTextview.setText(R.string.v2_lux_below)
                mTriggerItemAreaTextview.setText("")
                mTriggerDescriptionTextview.setText(UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(trigger.mZone, trigger.mArea)) + " / " + getString(R.string.v2_lux_level) + " " + trigger.mLuxRangeMax.toString())
            }
        }
    }

    /**
     * Fills one condition row: index 1 selects mCondition1 and any other index mCondition2. A mode
     * condition uses the security-mode label rather than the trigger's mode-change label. A type
     * with no branch still makes the row visible but leaves its earlier texts.
     */
    private fun updateConditionsUI(index: Int, condition : ParsedRuleCondition) {
        val conditionItem = if (index == 1) mCondition1 else mCondition2

        val conditionItemTextview = conditionItem.findViewById<TextView>(R.id.condition_item_textview)
        val conditionItemAreaTextview = conditionItem.findViewById<TextView>(R.id.condition_item_area_textview)
        val conditionDescTextview = conditionItem.findViewById<TextView>(R.id.condition_description_textview)

        conditionItem.visibility = View.VISIBLE

        // show area if applicable
        if(FlavorFactory.getFlavorInstance().isShowAreaType) {
            conditionItemAreaTextview.visibility = View.VISIBLE
        } else {
            conditionItemAreaTextview.visibility = View.GONE
        }

        if (condition.type.equals(RuleConditionParser.MODE_CHANGE)) {
            conditionItemTextview.setText(R.string.v2_security_mode)
            conditionItemAreaTextview.setText(toAreaString(condition.mArea))

            //update description
            conditionDescTextview.setText(toModeString(condition.mMode))

        } else if (condition.type.equals(RuleConditionParser.TRIGGER_ALARM)) {
            conditionItemTextview.setText(R.string.v2_alarm)
            conditionItemAreaTextview.setText(toAreaString(condition.mArea))

            //update description
            conditionDescTextview.setText(condition.mAlarm.toAlarmString())

        } else if (condition.type.equals(RuleConditionParser.TEMPERATURE_RANGE)) {
            // Both bounds go through getTemperatureString, which gives an empty string when the
            // device is missing or the value is too short. In that case only the "~" between them
            // may show.
            conditionItemTextview.setText(R.string.v2_temperature_range)
            conditionItemAreaTextview.setText(toAreaString(condition.mArea))

            //update description
            val desc = UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(condition.mZone, condition.mArea)) +
                    " / " + getTemperatureString(condition.mArea, condition.mZone, condition.mTemperatureRangeMin) + "~" + getTemperatureString(condition.mArea, condition.mZone, condition.mTemperatureRangeMax)
            conditionDescTextview.setText(desc)

        } else if (condition.type.equals(RuleConditionParser.LUX_RANGE)) {
            conditionItemTextview.setText(R.string.v2_lux_level_range)
            conditionItemAreaTextview.setText(toAreaString(condition.mArea))

            //update description
            val desc = UIHelper.getDeviceNameOrZone(DevicesCenter.getInstace().getDeviceByZoneAndArea(condition.mZone, condition.mArea)) +
                    " / " + condition.mLuxRangeMin.toString() + "~" + condition.mLuxRangeMax.toString()
            conditionDescTextview.setText(desc)

        } else if (condition.type.equals(RuleConditionParser.SCHEDULE_ONCE)) {
            conditionItemTextview.setText(R.string.v2_schedule_once)
            conditionItemAreaTextview.setText("")

            // false adds the end time, so daily and weekly conditions show a time window, for
            // example "08:00 ~ 17:00", instead of a single time.
            conditionDescTextview.setText(getScheduleDisplayString(condition, false))

        } else if (condition.type.equals(RuleConditionParser.SCHEDULE_EVERYMONTH)) {
            conditionItemTextview.setText(R.string.v2_schedule_monthly)
            conditionItemAreaTextview.setText("")

            conditionDescTextview.setText(getScheduleDisplayString(condition, false))

        } else if (condition.type.equals(RuleConditionParser.SCHEDULE_EVERYWEEK)) {
            conditionItemTextview.setText(R.string.v2_schedule_weekly)
            conditionItemAreaTextview.setText("")

            conditionDescTextview.setText(getScheduleDisplayString(condition, false))

        } else if (condition.type.equals(RuleConditionParser.SCHEDULE_EVERYDAY)) {
            conditionItemTextview.setText(R.string.v2_schedule_daily)
            conditionItemAreaTextview.setText("")

            conditionDescTextview.setText(getScheduleDisplayString(condition, false))

        } else if (condition.type.equals(RuleConditionParser.SCHEDULE_EVERYHOUR)) {
            conditionItemTextview.setText(getString(R.string.v2_schedule_hourly))
            conditionItemAreaTextview.setText("")
            conditionDescTextview.setText("")
        } else if (condition.type.equals(RuleConditionParser.SCHEDULE_EVERY30MINS)) {
            conditionItemTextview.setText(getString(R.string.v2_schedule_every) + " 30 " + getString(R.string.v2_minute))
            conditionItemAreaTextview.setText("")
            conditionDescTextview.setText("")
        } else if (condition.type.equals(RuleConditionParser.SCHEDULE_EVERY20MINS)) {
            conditionItemTextview.setText(getString(R.string.v2_schedule_every) + " 20 " + getString(R.string.v2_minute))
            conditionItemAreaTextview.setText("")
            conditionDescTextview.setText("")
        } else if (condition.type.equals(RuleConditionParser.SCHEDULE_EVERY15MINS)) {
            conditionItemTextview.setText(getString(R.string.v2_schedule_every) + " 15 " + getString(R.string.v2_minute))
            conditionItemAreaTextview.setText("")
            conditionDescTextview.setText("")
        } else if (condition.type.equals(RuleConditionParser.SCHEDULE_EVERY10MINS)) {
            conditionItemTextview.setText(getString(R.string.v2_schedule_every) + " 10 " + getString(R.string.v2_minute))
            conditionItemAreaTextview.setText("")
            conditionDescTextview.setText("")
        }
    }

    /**
     * Every result needs non-null data, RESULT_OK and the extra; any other return, such as leaving
     * the editor with back, leaves the rule unchanged. Each accepted result changes a string on
     * mRule, regenerates mConditionRawString, parses it and redraws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //if the edit activity returns with correct result code.
        if (data != null) {
            if (requestCode == ADD_NEW_CONDITION_ACTIVITY_REQUEST) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data.hasExtra(EDIT_CONDITION_RESULT_EXTRA)) {
                        data.getStringExtra(EDIT_CONDITION_RESULT_EXTRA)?.let {

                            // The new condition is added to the conditions after the trigger. For
                            // example, "A" plus a new "B" becomes "A&&B", and updateAllUI shows
                            // the new entry in the next free row.
                            if (mRule.mConditionString.equals("")) {
                                mRule.mConditionString = it
                            } else {
                                mRule.mConditionString += "&&"
                                mRule.mConditionString += it
                            }
                            mRule.mConditionRawString = mRule.generateConditionRawString()
                            parseRule(mRule)
                            updateAllUI()
                        }
                    }
                }
            } else if (requestCode == EDIT_CONDITION_ACTIVITY_REQUEST) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data.hasExtra(EDIT_CONDITION_RESULT_EXTRA)) {
                        data.getStringExtra(EDIT_CONDITION_RESULT_EXTRA)?.let {

                            // assign edited condition to parsed condition in rule
                            mRule.mParsedConditions[mCurrentEditingConditionIndex].mRawString = it

                            //regenerate mRule.mConditionString
                            mRule.mConditionString = ""
                            // Rebuilds the condition string from the entries after the trigger,
                            // now including the replaced raw string, with the same joining as the
                            // delete handler.
                            mRule.mParsedConditions.forEachIndexed { index, condition ->
                                if (index != 0) {
                                    if (index == mRule.mParsedConditions.size - 1) {
                                        mRule.mConditionString += condition.mRawString
                                    } else {
                                        mRule.mConditionString += (condition.mRawString + "&&")
                                    }
                                }
                            }

                            mRule.mConditionRawString = mRule.generateConditionRawString()
                            parseRule(mRule)
                            updateAllUI()
                        }
                    }
                }
            } else if (requestCode == EDIT_TRIGGER_ACTIVITY_REQUEST) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data.hasExtra(EDIT_CONDITION_RESULT_EXTRA)) {
                        data.getStringExtra(EDIT_CONDITION_RESULT_EXTRA)?.let {

                            // Only the trigger string is replaced; the conditions after it are
                            // kept, and generateConditionRawString combines the two again.
                            mRule.mTriggerString = it
                            mRule.mConditionRawString = mRule.generateConditionRawString()
                            parseRule(mRule)
                            updateAllUI()
                        }
                    }
                }
            }
        }
    }

    /**
     * Areas "1" to "5" become the area label followed by the number. Any other value, including an
     * empty one, gives an empty string, so no area is shown.
     */
    private fun toAreaString(area: String) : String {
        when(area) {
            "1" -> {
                return getString(R.string.v2_area) + " 1"
            }
            "2" -> {
                return getString(R.string.v2_area) + " 2"
            }
            "3" -> {
                return getString(R.string.v2_area) + " 3"
            }
            "4" -> {
                return getString(R.string.v2_area) + " 4"
            }
            "5" -> {
                return getString(R.string.v2_area) + " 5"
            }
            else -> {
                return ""
            }
        }
    }

    private fun toModeString(mode : String) : String {
        return FlavorFactory.getFlavorInstance().toModeString(context, mode)
    }

    /**
     * The stored value is divided by 100, so "2350" becomes 23.5 and "0" becomes 0.0 before the
     * unit is applied. Without a matching device, or when the value is shorter than three
     * characters and is not "0", the result is empty. The value must parse as a number, or toFloat
     * throws.
     */
    private fun getTemperatureString(area: String, zone: String, temp : String) : String {
        val device = DevicesCenter.getInstace().getDeviceByZoneAndArea(zone, area)

        if ((device != null && temp.length >= 3) || (device != null && temp == "0")) {
            val temperature = temp.toFloat()
            val displayTemperature = (temperature / 100).toString()
            return UIHelper.getDegreeWithCurrentMeasurementUnit(device, displayTemperature, resources)
        } else {
            return ""
        }
    }

    /**
     * The stored date is expected in yyyy/MM/dd form, and parse throws if it does not match. Date
     * format 1 reorders it to dd/MM/yyyy and format 2 to MM/dd/yyyy; format 0 and any other value
     * return the stored string.
     */
    private fun getScheduleOnceDate(trigger: ParsedRuleCondition) : String {
        when (GlobalInfo.sUserInfo.mDateFormat) {
            1 -> {
                val input = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).parse(trigger.mScheduleOnceDate)
                return SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(input)
            }
            2 -> {
                val input = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).parse(trigger.mScheduleOnceDate)
                return SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(input)
            }
            0 -> {
                return trigger.mScheduleOnceDate
            }
            else -> {
                return trigger.mScheduleOnceDate
            }
        }
    }

    /**
     * Once gives the date and start time, and monthly gives the day number with "th" and the start
     * time, for example "15th / 08:00". Daily and weekly give the start time, plus " ~ " and the
     * end time when isTrigger is false. Every other type gives an empty string.
     */
    private fun getScheduleDisplayString(trigger: ParsedRuleCondition, isTrigger : Boolean) : String {
        if (trigger.type.equals(RuleConditionParser.SCHEDULE_ONCE)) {
            return getScheduleOnceDate(trigger) + " / " + trigger.mScheduleTimeStart
        } else if (trigger.type.equals(RuleConditionParser.SCHEDULE_EVERYMONTH)) {
            return trigger.mScheduleEveryMonthDate + "th / " + trigger.mScheduleTimeStart
        } else if (trigger.type.equals(RuleConditionParser.SCHEDULE_EVERYDAY)) {
            return if (isTrigger) {
               trigger.mScheduleTimeStart
            } else {
               trigger.mScheduleTimeStart + " ~ " + trigger.mScheduleTimeEnd
            }
        } else if (trigger.type.equals(RuleConditionParser.SCHEDULE_EVERYWEEK)) {
            // Each weekday code adds its short name and a space, in stored order; codes that match
            // no weekday are skipped. With no days, the result starts with " / ".
            var days = ""
            trigger.mScheduleEveryWeekDays.forEach {
                if (it == RuleConditionParser.SCHEDULE_EVERYWEEK_SUNDAY) {
                    days += getString(R.string.v2_weekday_sun) + " "
                } else if (it == RuleConditionParser.SCHEDULE_EVERYWEEK_MONDAY) {
                    days += getString(R.string.v2_weekday_mon) + " "
                } else if (it == RuleConditionParser.SCHEDULE_EVERYWEEK_TUESDAY) {
                    days += getString(R.string.v2_weekday_tue) + " "
                } else if (it == RuleConditionParser.SCHEDULE_EVERYWEEK_WEDNESDAY) {
                    days += getString(R.string.v2_weekday_wed) + " "
                } else if (it == RuleConditionParser.SCHEDULE_EVERYWEEK_THURSDAY) {
                    days += getString(R.string.v2_weekday_thu) + " "
                } else if (it == RuleConditionParser.SCHEDULE_EVERYWEEK_FRIDAY) {
                    days += getString(R.string.v2_weekday_fri) + " "
                } else if (it == RuleConditionParser.SCHEDULE_EVERYWEEK_SATURDAY) {
                    days += getString(R.string.v2_weekday_sat) + " "
                }
            }

            if (isTrigger) {
                return days + " / " + trigger.mScheduleTimeStart
            } else {
                return days + " / " + trigger.mScheduleTimeStart + " ~ " + trigger.mScheduleTimeEnd
            }

        } else {
            return ""
        }
    }

    /**
     * The candidates are "1" to "100" as strings. Numbers used by the loaded rules are removed and
     * the lowest free one is returned; for example, with rules 1, 2 and 4 loaded it returns "3".
     * When all 100 are used it returns null, and doPostRule then sends nothing.
     */
    private fun findAvailableRuleIndex() : String? {
        var ruleIndexArray = (1..100).map {it.toString()}.toMutableList()
        for (rule in RulesCenter.getInstace().rules) {
            ruleIndexArray.remove(rule.mNo)
        }

        return ruleIndexArray.firstOrNull()
    }

    private fun doPostRule(index: String?) {
        // A null index marks a new rule, which gets a free number and POST; a given index is kept
        // and sent with PUT.
        val ruleIndex = if (index == null) findAvailableRuleIndex() else index
        val method = if (index == null) HomePortalCommands.HA_RULE_POST else HomePortalCommands.HA_RULE_PUT

        if (ruleIndex != null) {
            // The number is stored on mRule before the request, so the reload after success finds
            // the rule by it. For a new rule, the error listener clears it again so a later save
            // is still treated as new.
            mRule.mNo = ruleIndex

            val jsonObj = JSONObject()

            try {
                jsonObj.put("no", mRule.mNo)
                jsonObj.put("name", mRuleNameEditText.text.toString())
                // The name comes from the edit field, not from mRule.mName. The condition is the
                // regenerated raw string, and the action string comes from the action fragment. A
                // JSONException is only logged, and the request is still sent with whatever keys
                // were already put.
                jsonObj.put("cond", mRule.generateConditionRawString())
                jsonObj.put("action", mActionDisplayFragment.mActionString)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }

            sendRESTCommand(
                    method,
                    GlobalInfo.sToken,
                    jsonObj,
                    object : VolleyResponseListener(this@RuleDetailFragment, true) {
                        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                            // reload the rules so the saved rule is shown in view mode
                            if (mRulesCenterListener != null) {
                                RulesCenter.getInstace().requestDataUpdate(null, this@RuleDetailFragment, mRulesCenterListener!!, true)
                            }
                        }
                    },
                    object : VolleyErrorListener(this@RuleDetailFragment, true, method) { override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) { if (index == null) mRule.mNo = "" } }, true, null
            )
        }
    }

    /**
     * Makes sure the raw condition string begins with the enable flag, then passes everything
     * after that flag to parseConditionRawString. When fewer than two parts are found,
     * mParsedConditions is left as it was.
     */
    private fun parseRule(rule: Rule) {
        /* a complete condition string should be
         *
         * ruleEnable && trigger && condition (req)
         * ruleEnable && condition (opt)
         *
         * 1 = enable, 0 = disable
         *
         * */

        // prepend the enable flag when it is missing
        if (rule.mConditionRawString.contains("&&") == false) {
            if (rule.mEnable) {
                rule.mConditionRawString = "1&&" + rule.mConditionRawString
            } else {
                rule.mConditionRawString = "0&&" + rule.mConditionRawString
            }
        }

        // Trailing empty parts are dropped before counting. For example, an empty raw string with
        // mEnable false becomes "0&&", which splits into ["0", ""] and then ["0"], so nothing is
        // parsed. "1&&T&&C" splits into three parts, and "T&&C" is parsed.
        val splits = rule.mConditionRawString.split(Regex("&&"))
        val conditionArray = splits.dropLastWhile { condition -> condition.isEmpty() }

        if (conditionArray.size >= 2) {
            // Only a leading "0&&" or "1&&" is removed; a string that starts any other way is
            // parsed whole.
            val head = rule.mConditionRawString.substring(0, 3)
            var triggerAndConditions = rule.mConditionRawString

            if (head.equals("0&&") || head.equals("1&&"))
                triggerAndConditions = rule.mConditionRawString.substring(3)

            parseConditionRawString(rule, triggerAndConditions)
        }
    }

    /**
     * Rebuilds mParsedConditions from scratch. The first decoded condition becomes entry 0, the
     * trigger, and sets mTriggerString and mConditionString. Each remainder is then decoded in
     * turn and appended until mRawStringRemains is empty.
     */
    private fun parseConditionRawString(rule: Rule, triggerAndConditions: String) {

        rule.mParsedConditions.clear()

        val trigger = RuleConditionParser.decodeRuleCondition(triggerAndConditions)
        rule.mParsedConditions.add(trigger)

        rule.mTriggerString = trigger.mRawString
        rule.mConditionString = trigger.mRawStringRemains

        if (trigger.mRawStringRemains != "") {
            var parsedString = RuleConditionParser.decodeRuleCondition(trigger.mRawStringRemains)
            rule.mParsedConditions.add(parsedString)

            // Ends the loop after 100 further decodes even if mRawStringRemains never becomes
            // empty.
            var count = 100

            while (parsedString.mRawStringRemains != "" && count > 0) {
                parsedString = RuleConditionParser.decodeRuleCondition(parsedString.mRawStringRemains)
                rule.mParsedConditions.add(parsedString)
                count--
            }
        }

    }

    /**
     * In Fahrenheit the value goes through ThermostatController.converCtoF. Otherwise the last two
     * characters are dropped, so "2350" shows as 23 with the Celsius sign, and values shorter than
     * three characters, such as "5", are shown unchanged.
     */
    private fun toCelciusDegree(temp: String) : String {
        if (GlobalInfo.sTempertureFormat == "F") {
            return ThermostatController.converCtoF(temp).toString() +
                    MyApplication.getInstance().resources.getString(R.string.v2_degree_f)
        } else {
            if (temp.length >= 3) {
                return temp.substring(0, temp.length-2) +
                        MyApplication.getInstance().resources.getString(R.string.v2_degree_c)
            } else {
                return temp + MyApplication.getInstance().resources.getString(R.string.v2_degree_c)
            }
        }
    }

    /**
     * Values up to 100 are shown in seconds. Larger values are divided by 60 with integer division
     * and shown in minutes only when the result is 2, 3, 4, 5, 10, 15, 20, 25 or 30. So "600"
     * shows as 10 minutes, while "720" gives 12 and is shown as 720 seconds. The value must be an
     * integer string, or toInt throws.
     */
    private fun toTimePeriodDegree(temp: String) : String {
        val time = temp.toInt()

        if (time <= 100) {
            return temp + " " + getString(R.string.v2_second)
        } else {
            val mTime = time / 60
            if (mTime == 2 || mTime == 3 || mTime == 4 || mTime == 5 || mTime == 10 || mTime == 15 || mTime == 20 || mTime == 25 || mTime == 30) {
                return mTime.toString() + " " + getString(R.string.v2_minute)
            } else {
                return temp + " " + getString(R.string.v2_second)
            }
        }
    }
}
