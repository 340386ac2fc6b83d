/*
 * Shows up to five scene actions held in one delimited string, and lets the user add, edit and
 * delete them while keeping the edited text in mActionString. updateActionViews is the hub: it
 * stores the string, splits it on the SXML-version delimiter and parses each piece's key=value
 * pairs into a SceneAction. It then merges a hue entry with the switch or group entry before it
 * and fills the matching item view with icon, name, area and state text. Add and edit go through
 * EditActionActivity with startActivityForResult; onActivityResult splices the returned raw action
 * into the string and draws the list again, while the delete dialog calls removeActionByIndex and
 * then updateActionViews. setEditalbe and updateActionViews can run before the view exists: they
 * skip view work until onCreateView has bound the views, and onCreateView then applies both.
 */
package com.garlenex.fourSecure.haTab.scene

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.toFiveDigitSceneNumber
import com.garlenex.fourSecure.helpers.toTwoDigitSceneNumber
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.GroupsCenter
import com.garlenex.fourSecure.models.ScenesCenter
import com.garlenex.fourSecure.models.SceneAction
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Scene
import java.net.URLDecoder

/**
 * Keeps two views of the same actions: mActionString, the public raw delimited text, and
 * mParsedActions, which each updateActionViews call rebuilds from it with the same order as the
 * five item views.
 */
class ActionDisplayFragment : PollingCommandFragment() {

    /**
     * lateinit on purpose: setEditableUI and updateActionViews use its isInitialized check to tell
     * whether onCreateView has bound the views yet.
     */
    private lateinit var mAddActionButton: ImageView
    private var mActionHeaderBlock: View? = null
    /**
     * Cap on actions and the number of item views onCreateView collects; every loop over
     * mActionItemViews runs over exactly this many entries.
     */
    private val NUM_MAX_ACTIONS = 5
    /**
     * Gates the short click on an item (open the editor); set through setEditalbe.
     */
    private var mEditable = false

    /**
     * Position i holds the layout's action_item_(i+1) view, and updateActionViews draws parsed
     * action i into view i.
     */
    private val mActionItemViews = ArrayList<View>()
    /**
     * Set by an item click just before EditActionActivity starts, and read in onActivityResult to
     * know which parsed action the returned text replaces.
     */
    private var mCurrentEditingIndex = 0
    /**
     * Rebuilt by updateActionViews; after a hue merge one entry carries two raw pieces joined by
     * ';' in its mRawActionString.
     */
    private val mParsedActions = ArrayList<SceneAction>()
    /**
     * Raw action text, pieces joined by ';' or a space depending on GlobalInfo.SXML_Version; each
     * piece is '&'-separated key=value pairs such as a=1&z=3&sw=on. It may be assigned before the
     * view exists, and onCreateView draws it then.
     */
    var mActionString = ""
    /**
     * Passed to EditActionActivity on both add and edit. newInstance keeps it in the fragment
     * arguments, and onCreateView reads it back, so a fragment re-created by the system keeps it.
     */
    public var mShowApplyScene = true

    companion object {

        /**
         * The default of true matches the fallback onCreateView uses when no arguments bundle is
         * present.
         */
        fun newInstance(showApplyScene: Boolean = true): ActionDisplayFragment {
            val fragment = ActionDisplayFragment()
            val args = Bundle()
            args.putBoolean("showApplyScene", showApplyScene)
            fragment.arguments = args
            return fragment
        }

        /**
         * Request codes given to startActivityForResult; onActivityResult uses them to tell an
         * added action from an edited one.
         */
        val ADD_NEW_ACTION_ACTIVITY_REQUEST = 500
        val EDIT_CURRENT_ACTION_ACTIVITY_REQUEST = 600
    }

    /**
     * Binds the views, wires the click handlers, then applies the current editable state and any
     * mActionString set earlier; the start and stop times feed a log line with the elapsed
     * seconds.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var started = System.currentTimeMillis()
        // A fragment built without arguments falls back to true, the same default newInstance
        // uses.
        mShowApplyScene = arguments?.getBoolean("showApplyScene", true) ?: true
        val view = inflater.inflate(R.layout.fragment_actiondisplay, container, false)

        mAddActionButton = view.findViewById(R.id.add_action_button) as ImageView
        mActionHeaderBlock = view.findViewById(R.id.header_action)

        // Cleared first so that a second onCreateView on the same instance replaces the five views
        // instead of appending five more after them.
        mActionItemViews.clear()
        mActionItemViews.add(view.findViewById(R.id.action_item_1))
        mActionItemViews.add(view.findViewById(R.id.action_item_2))
        mActionItemViews.add(view.findViewById(R.id.action_item_3))
        mActionItemViews.add(view.findViewById(R.id.action_item_4))
        mActionItemViews.add(view.findViewById(R.id.action_item_5))

        // Each listener captures its own i, so a tap on item i always refers to parsed action i.
        for (i in 0..NUM_MAX_ACTIONS - 1) {
            // Long press offers deletion of that item; it only fires while isLongClickable is
            // true, which setActionItemsClickable switches with edit mode.
            mActionItemViews[i].setOnLongClickListener {
                showDeleteActionDialog(i)
                true
            }

            // Short click is not switched by setActionItemsClickable; instead mEditable is checked
            // at the moment of the click.
            mActionItemViews[i].setOnClickListener(View.OnClickListener { v ->
                if (mEditable == false) {
                    //do nothing
                } else {

                    // updateActionViews sets item views without a parsed action to GONE, so a view
                    // that can be tapped has an entry at index i in mParsedActions.
                    mCurrentEditingIndex = i

                    val action = mParsedActions[i]
                    startActivityForResult(EditActionActivity.newIntent(context, mParsedActions[mCurrentEditingIndex],mShowApplyScene), EDIT_CURRENT_ACTION_ACTIVITY_REQUEST)
                }

            })
        }

        // Counts the current actions with each hue piece folded into the piece before it, so a
        // switch plus its hue entry counts once; at five or more a notice dialog is shown instead
        // of the editor.
        mAddActionButton.setOnClickListener {
            //create this action and open a new intent to edit this action
            if(numberOfActions(mActionString) < NUM_MAX_ACTIONS){
                // A new SceneAction is handed to the editor; nothing is added to mActionString
                // until the editor returns RESULT_OK with a result.
                startActivityForResult(EditActionActivity.newIntent(context, SceneAction(true),mShowApplyScene),
                                        ADD_NEW_ACTION_ACTIVITY_REQUEST)

            }
            else{
                val builder = AlertDialog.Builder(context)
                builder.setTitle("")
                builder.setMessage(R.string.v2_mg_max_limit_reached)
                val alert = builder.create()

                mDialogs.add(alert)
                alert.show()

                // The cancel settings are applied after show(); back or a tap outside closes the
                // notice.
                alert.setCancelable(true)
                alert.setCanceledOnTouchOutside(true)
            }

        }

        // Applies any setEditalbe call made before the view existed, since that call could not
        // touch the views.
        setEditableUI()

        // With an empty string updateActionViews is not called here, so the item views keep
        // whatever visibility the layout gives them.
        if (!mActionString.equals("")) {
            updateActionViews(mActionString)
        }

        var stopped = System.currentTimeMillis()
        // Elapsed milliseconds divided by 1000 give seconds for the log, e.g. 1234 ms logs 1.234.
        val diff = (stopped - started).toDouble()/1000
        LogUtils.w("climax.4secure", "[ActionDisplayFragment][onCreate] time used = $diff secs")

        return view
    }

    /**
     * Only a RESULT_OK result with a non-null Intent changes anything; cancel or any other result
     * code returns early and leaves mActionString and the list as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ADD_NEW_ACTION_ACTIVITY_REQUEST) {
            if (resultCode != Activity.RESULT_OK) {
                return
            }
            if (data != null) {
                if (data.hasExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA)) {
                    val action = data.getStringExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA)
                    // For the first action the string becomes the result alone, with no delimiter
                    // in front: "" plus a=1&z=3&sw=on gives a=1&z=3&sw=on.
                    if (mActionString.equals("")) {
                        mActionString = action.toString()
                    } else {
                        // Joins with a space for SXML version 2 and ';' otherwise. updateActionViews
                        // then splits the string again and rebuilds mActionString with its own separator.
                        mActionString = mActionString + (if (GlobalInfo.SXML_Version == 2) " " else ";") + action
                    }

                    // Parses the whole string again and redraws, so the new action appears after
                    // the existing ones.
                    updateActionViews(mActionString)
                }
            }
        }
        else if(requestCode == EDIT_CURRENT_ACTION_ACTIVITY_REQUEST){

            if (resultCode != Activity.RESULT_OK) {
                return
            }
            if (data != null) {
                // A result without the extra becomes an empty raw string; the rejoin below then
                // leaves an empty piece between delimiters, which the isNotEmpty filters in
                // updateActionViews drop, so that item leaves the list.
                val action: String?
                if (data.hasExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA)) {
                    action = data.getStringExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA)
                } else {
                    action = ""
                }
                val delimiter = if (GlobalInfo.SXML_Version == 2) " " else ";"

                if(action!= null) {
                    // Replaces only the raw text of the edited entry; its parsed fields are
                    // recomputed from that text by the updateActionViews call below.
                    mParsedActions[mCurrentEditingIndex].mRawActionString = action
                }
                mActionString = ""
                // Rejoins every entry's raw text with the delimiter between entries and none after
                // the last: raws A, B, C give A;B;C when the version is not 2, or A B C when it
                // is.
                var i = 0
                for ( action1 in mParsedActions) {
                    i++
                    if ((i - 1) == mParsedActions.size - 1) {
                        mActionString = mActionString + action1.mRawActionString
                    } else {
                        mActionString = mActionString + action1.mRawActionString + delimiter
                    }
                }
                updateActionViews(mActionString)
            }

        }
    }

    /**
     * Can be called before the view exists; setEditableUI then does nothing and onCreateView
     * applies the flag later.
     */
    fun setEditalbe(editalbe : Boolean)
    {
        mEditable = editalbe
        setEditableUI()
    }


    /**
     * Does nothing until onCreateView has found the views; onCreateView calls it again.
     */
    private fun setEditableUI(){
        // In edit mode the add button is shown and long press (delete) is enabled; otherwise the
        // button is INVISIBLE, keeping its layout space, and long press is off.
        if (::mAddActionButton.isInitialized){
            if(mEditable){
                mAddActionButton.visibility = View.VISIBLE
                setActionItemsClickable(true)
            }
            else{
                mAddActionButton.visibility = View.INVISIBLE
                setActionItemsClickable(false)
            }

        }
    }

    /**
     * actionIndex is the on-screen position; removeActionByIndex pairs each hue piece with the
     * piece before it before indexing, so a switch-plus-hue pair counts as one position there as
     * well.
     */
    fun showDeleteActionDialog(actionIndex: Int) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.v2_mg_confirm_delete)
        // Only the Yes button acts: the entry is removed from mActionString and the whole list is
        // drawn again from it; dismissing the dialog changes nothing.
        builder.setPositiveButton(R.string.v2_yes, DialogInterface.OnClickListener { dialog, which ->
            removeActionByIndex(actionIndex)
            updateActionViews(mActionString)
        })

        val alert = builder.create()
        alert.setCancelable(true)
        alert.setCanceledOnTouchOutside(true)
        mDialogs.add(alert)
        alert.show()
    }

    // Removes the action at the given index from mActionString
    fun removeActionByIndex(indexInActionString: Int) {

        // An empty string has nothing to remove and is left as it is.
        if (!mActionString.equals("")) {

            // The leading and trailing trim always uses ';', even when the split below uses a
            // space for SXML version 2; only one character is trimmed at each end.
            var seperator = ";"
            //remove starting ";' or ending ";"
            if(mActionString.startsWith(seperator)){
                mActionString = mActionString.substring(1);
            }

            if(mActionString.endsWith(seperator)){
                mActionString = mActionString.substring(0,mActionString.length-1)
            }

            if (GlobalInfo.SXML_Version == 2) {
                seperator = " "
            }

            // dropLastWhile removes only trailing empty pieces, so an empty piece in the middle of
            // the string stays in the array.
            var ruleActions = mActionString.split(seperator.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // With hue present each hue piece is glued to the piece before it and the separate
            // copy of that earlier piece is removed, so a pair takes one index: [a=1&z=0&sw=on,
            // a=1&z=0&hue=64,254, a=2&z=1&sw=off] becomes [a=1&z=0&sw=on;a=1&z=0&hue=64,254;,
            // a=2&z=1&sw=off;], two entries, each ending in ';'.
            if (mActionString.contains("hue=")) {
                val hueActions = ArrayList<String>()

                for (i in ruleActions.indices) {
                    if (ruleActions[i].contains("hue=")) {
                        hueActions.add(ruleActions[i - 1] + ";" + ruleActions[i] + ";")
                        hueActions.remove(ruleActions[i - 1] + ";")
                    } else if (!ruleActions[i].equals("")) {
                        hueActions.add(ruleActions[i] + ";")
                    }
                }
                ruleActions = hueActions.toTypedArray()
            }

            // An index past the end leaves the string unchanged; otherwise every other entry is
            // rejoined with the separator. In the hue case entries already end in ';', so ';;' can
            // appear, and updateActionViews drops those empty pieces when it splits on ';'.
            if (ruleActions.size > indexInActionString) {
                mActionString = ""
                for (i in ruleActions.indices.filter{last -> last != indexInActionString}) {
                    if (mActionString.equals(""))
                        mActionString = ruleActions[i]
                    else
                        mActionString = mActionString + seperator + ruleActions[i ]
                }
            }


        }
    }

    // Parses the action string into SceneActions and shows one item view per action
    fun updateActionViews (actionString: String) {
        // Start time for the log line at the end; elapsed milliseconds are divided by 1000, e.g.
        // 250 ms logs 0.25 secs.
        var started = System.currentTimeMillis()
        // Stored before the views are checked, so a string given before the view exists is kept
        // for onCreateView.
        mActionString = actionString
        if (!::mAddActionButton.isInitialized) {
            return
        }
        // All five views are hidden first so views past the new action count stay hidden; an empty
        // string leaves the list empty and mParsedActions as it was.
        hideAllActionViews()
        if (!actionString.equals("")) {
            // ';' is used only for SXML versions 3 and 9; every other version splits on a space
            // here.
            val delimiter = if (GlobalInfo.SXML_Version == 3 || GlobalInfo.SXML_Version == 9) ";" else " "
            mParsedActions.clear()
            // Normalizes mActionString: empty pieces are dropped and the rest rejoined with single
            // delimiters, so ;a=1&z=3&sw=on;;a=2&z=4&sw=off; becomes a=1&z=3&sw=on;a=2&z=4&sw=off.
            var ruleStrings = actionString.split(delimiter.toRegex()).filter { it.isNotEmpty() }.toTypedArray()

            mActionString = ""
            for (j in ruleStrings.indices) {
                val ruleActionString = ruleStrings[j]

                if (j == ruleStrings.size - 1) {
                    mActionString += ruleActionString
                } else {
                    mActionString = mActionString + ruleActionString + delimiter
                }
            }

            // Each non-empty piece becomes one SceneAction, with the piece itself kept in
            // mRawActionString for editing and rejoining later.
            for (l in mActionString.split(delimiter.toRegex()).filter { it.isNotEmpty() }){
                if (!l.equals("")) {

                    var action = SceneAction()

                    action.mRawActionString = l
                    // Keys are matched by prefix on each '&' part, and a part that matches no
                    // prefix is not stored here; the whole piece still goes to
                    // AutomationActionParser below. Example: a=1&z=3&sw=on sets mArea to 1 and
                    // mZone to 3.
                    val keyValuePairs = l.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (keyValueString in keyValuePairs) {
                        // parsing area
                        if (keyValueString.startsWith("a=")) {
                            action.mArea = keyValueString.substring("a=".length)
                        }

                        // parsing zone
                        if (keyValueString.startsWith("z=")) {
                            action.mZone = keyValueString.substring("z=".length)
                        }

                        // parsing type
                        if (keyValueString.startsWith("type=")) {
                            action.mType = keyValueString.substring("type=".length)
                        }

                        // parsing name
                        if (keyValueString.startsWith("name=")) {
                            action.mName = keyValueString.substring("name=".length)
                        }

                        // parsing HUE
                        // example: hue=88,254
                        if (keyValueString.startsWith("hue=")) {
                            var huePart = keyValueString.substring("hue=".length)
                            // Only a value with exactly two comma parts is taken, the first as hue
                            // and the second as saturation: hue=64,254 gives 64 and 254; any other
                            // shape leaves both fields unset.
                            val huePartParts = huePart.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (huePartParts.size == 2) {
                                action.mHueValue = huePartParts[0]
                                action.mSaturationValue = huePartParts[1]
                            }
                        }

                        // parsing Taiseia
                        // example: saanet=01800001,018101,018200,0183000E
                        if (keyValueString.startsWith("saanet=")) {
                            val saanetPart = keyValueString.substring("saanet=".length)
                            val saanetPartParts = saanetPart.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            for (saanetPartString in saanetPartParts) {
                                // 018000: on off
                                // 018100: HVAC mode
                                // 018200: fan speed, 0 = auto
                                // 018300: set point
                                val field = saanetPartString.substring(0, 6)
                                val value = saanetPartString.substring(6)
                                when (field) {
                                    "018000" -> action.mTaiseiaPower = value
                                    "018100" -> action.mTaiseiaMode = value
                                    "018200" -> action.mTaiseiaFanspeed = value
                                    "018300" -> action.mTaiseiaSetpoint = value
                                }
                            }
                        }

                        // parsing thermostat implementation
                        // example: tmst=0,10,20,1,0,0
                        if (keyValueString.startsWith("tmst=")) {

                            val thermostatPart = keyValueString.substring("tmst=".length)
                            val thermoParts = thermostatPart.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            // Fields are positional: tmst=0,10,20,1,0,0 gives mode 0, heat 10,
                            // cool 20, schedule 1, fan mode 0 and offset 0; fields past the sixth
                            // are ignored and missing ones stay unset.
                            for ((i,thermostatString) in thermoParts.withIndex()) {
                                when (i) {
                                    0 -> action.mThermoMode = thermostatString
                                    1 -> action.mThermoHeatTemp = thermostatString
                                    2 -> action.mThermoCoolTemp = thermostatString
                                    3 -> action.mThermoSchedule = thermostatString
                                    4 -> action.mThermoFanMode = thermostatString
                                    5 -> action.mThermoOffset = thermostatString
                                }
                            }
                            // Power follows the mode: mode 0 means off and any other mode means
                            // on, so the example above is off.
                            action.mThermoPower = !(action.mThermoMode == "0")
                        }

                    }

                    // A device is looked up only when both zone and area are set; it supplies a
                    // missing name and the device type passed to the decoder. Without them, the
                    // group with id mGroupID can supply the name.
                    var selectedDevice: Device? = null
                    //get instance of selected devide
                    if(action.mZone != "" && action.mArea != "") {
                        selectedDevice = DevicesCenter.getInstace().getDeviceByZoneAndArea(action.mZone, action.mArea)

                        if (action.mName == "") {
                            if(selectedDevice != null){
                                action.mName = selectedDevice.name
                            }
                        }

                        if(selectedDevice != null) {
                            action.mActionResult.deviceType = selectedDevice.type
                        }
                    }
                    else{
                        if(action.mGroupID != "") {

                            val selectedGroup = GroupsCenter.getInstace().getGroupByID(action.mGroupID)
                            if (action.mName == "") {
                                if(selectedGroup != null){
                                    action.mName = selectedGroup.mName
                                }
                            }
                        }
                    }

                    // Replaces mActionResult with the decoder's result for the raw piece; the
                    // device type set just above is read and passed in as an argument before the
                    // replacement.
                    action.mActionResult = AutomationActionParser.decodeSceneAction(context, l, action.mActionResult.deviceType, selectedDevice)

                    //For sceneXML hue, it will be two object shown in the action list. For example: sw=on and hue=64,254
                    //however, in UPIC, we only show one item, that is hue=49,254 while the action combines on/off & brightness level

                    // below handle process hue on/off and brightness action, actually, HUE brightness action = on/off + brightness

                    if(l.contains("hue=")){
                        //As To 2 HUE actions were put one after another, so if the previous hue is for sw, then we create a new action (include previous one)
                        //e.g. a=1&z=0&sw=on;a=1&z=0&hue=64,254;
                        var sameHueActionOverrided = false
                        var overridedIndex = 0
                        // Looks only at the most recently parsed action. A hue piece with no
                        // brightness of its own merges into it when that entry is a sw= entry on
                        // the same zone without tag=, or a tag= entry whose group has type hue;
                        // the merged entry takes the earlier brightness, joins both raws with ';'
                        // and replaces the earlier entry.
                        for (i in 0 until mParsedActions.size){
                            if (mParsedActions[mParsedActions.size - 1].mRawActionString.contains("sw=")) {
                                if(mParsedActions[mParsedActions.size - 1].mZone == action.mZone) {
                                    //only combine HUE brightness if brightness level has not been set before
                                    if(!mParsedActions[mParsedActions.size - 1].mRawActionString.contains("tag=")){
                                        if(action.mActionResult.hueBrightnessLevel == "") {
                                            action.mActionResult.hueBrightnessLevel = mParsedActions[mParsedActions.size - 1].mActionResult.hueBrightnessLevel
                                            action.mRawActionString = mParsedActions[mParsedActions.size - 1].mRawActionString + ";" + action.mRawActionString
                                            //replace the previous parsed action
                                            overridedIndex = mParsedActions.size - 1;
                                            sameHueActionOverrided = true;
                                        }
                                    }
                                }
                            }
                            //Check hue group brightness action
                            if(mParsedActions[mParsedActions.size - 1].mRawActionString.startsWith("tag=")){
                                // A previous tag entry naming a group that GroupsCenter does not
                                // have is not merged.
                                var group = GroupsCenter.getInstace().getGroupByID(mParsedActions[mParsedActions.size - 1].mActionResult.mGroupID);
                                if(group?.mType == "hue"){
                                    if(action.mActionResult.hueBrightnessLevel == "") {
                                        action.mActionResult.hueBrightnessLevel = mParsedActions[mParsedActions.size - 1].mActionResult.hueBrightnessLevel
                                        action.mRawActionString = mParsedActions[mParsedActions.size - 1].mRawActionString + ";" + action.mRawActionString
                                        //replace the previous parsed action
                                        overridedIndex = mParsedActions.size - 1;
                                        sameHueActionOverrided = true;
                                    }
                                }
                            }
                        }
                        // A hue piece that matches neither case is not added to mParsedActions, so
                        // it gets no item view of its own.
                        if(sameHueActionOverrided== true){
                            mParsedActions.removeAt(overridedIndex)
                            mParsedActions.add(action)
                        }
                    }
                    //if current action is not hue action, just add it
                    else {
                        mParsedActions.add(action)
                    }
                }
            }

            // The m-th parsed action fills the m-th item view. The hue block and state visibility
            // are reset first because the same views are reused on each redraw.
            for (m in mParsedActions.indices) {
                val actionItemView = mActionItemViews[m]

                val action_device_name = actionItemView.findViewById(R.id.action_device_name) as TextView
                val action_device_area = actionItemView.findViewById(R.id.action_device_area_text) as TextView
                val action_device_state = actionItemView.findViewById(R.id.action_device_action_text) as TextView
                val action_icon_image_view = actionItemView.findViewById(R.id.icon_image_view) as ImageView

                val shape_hue_status = actionItemView.findViewById(R.id.shape_hue_status) as ImageView
                val hue_status_block = actionItemView.findViewById<View>(R.id.hue_status_block)
                val hue_color_bg = actionItemView.findViewById(R.id.hue_color_bg) as ImageView

                // Area text visibility is decided per flavor first; an apply-scene action can
                // still switch it to INVISIBLE below.
                val flavorInstance = FlavorFactory.getFlavorInstance();
                if (flavorInstance.isShowAreaType()) {
                    action_device_area.visibility = View.VISIBLE
                }else{
                    action_device_area.visibility = View.GONE
                }
                hue_status_block.visibility = View.GONE
                action_device_state.visibility = View.VISIBLE

                val action = mParsedActions[m]
                actionItemView.visibility = View.VISIBLE

                // A device found by zone and area sets the icon: the two dio52 types use fixed
                // drawables and all other types go through UIHelper. Without a device the icon
                // stays as it was unless a later branch sets one.
                val selectedDevice = DevicesCenter.getInstace().getDeviceByZoneAndArea(action.mZone, action.mArea)
                if(selectedDevice!= null) {
                    val dt = selectedDevice.type
                    if (dt.equals("device_type.dio52_di")) {
                        action_icon_image_view.setImageResource(R.drawable.device_dio52_di_m2)
                    }
                    else if (dt.equals("device_type.dio52_do")) {
                        action_icon_image_view.setImageResource(R.drawable.device_dio52_do_m2)
                    }
                    else {
                        action_icon_image_view.setImageResource(UIHelper.mapTypeToDeviceIconResourceID(selectedDevice))
                    }
                }
                // An empty area leaves the area text as it was.
                if (action.mArea != "") {
                    if (action.mActionResult.actionType == EditActionFragment.APPLY_SCENE) {
                        action_device_area.visibility = View.INVISIBLE
                    }
                    else {
                        action_device_area.setText(UIHelper.getResString(R.string.v2_area) + " " + action.mArea)
                    }
                }


                // Name choice: the URL-decoded mName (Living%20Room or Living+Room shows as Living
                // Room), else the v2_zone string plus the zone, else the zone from the decoder
                // result; group branches below can replace it.
                if (action.mName != "") {
                    action_device_name.text = URLDecoder.decode(action.mName, "UTF-8")
                }
                else if (action.mZone != "") {
                    action_device_name.text = UIHelper.getResString(R.string.v2_zone) + " " + action.mZone
                }
                else{
                    action_device_name.text = action.mActionResult.zone
                }

                //set apply scene info as specialcase here since it's shown differently
                if (action.mActionResult.actionType == EditActionFragment.APPLY_SCENE) {
                    val selectedScene: Scene?
                    // Find the scene with the right scene number
                    val scenes = ScenesCenter.getInstace().scenes

                    selectedScene = scenes.firstOrNull { n ->
                        if(GlobalInfo.SXML_Version == 2){
                            n.mNo == action.mActionResult.sceneNo.toTwoDigitSceneNumber()
                        }
                        else
                            n.mNo == action.mActionResult.sceneNo.toFiveDigitSceneNumber()
                    }

                    if(selectedScene!=null) {
                        action_device_state.text = selectedScene.mName
                        action_icon_image_view.setImageResource(UIHelper.getSceneIconResourceID(selectedScene.mType))
                    }
                }
                else {
                    // Hue entries with a hue level show the brightness as a percentage and a
                    // colored dot; a brightness of 80 displays as 80%.
                    if(action.mRawActionString.contains("hue=") && (action.mActionResult.hueHueLevel != "")) {
                        action_device_state.text = action.mActionResult.hueBrightnessLevel+"%"
                        hue_status_block.visibility = View.VISIBLE
                        shape_hue_status.visibility = View.VISIBLE
                        hue_color_bg.visibility = View.GONE
                        // ctemp means the dot shows a color temperature: 1000000 divided by the
                        // mirek value in hueSaturationLevel (250 gives 4000) is turned into RGB by
                        // UIHelper.temptoRGB, then into a color through HSV.
                        if(action.mActionResult.hueHueLevel == "ctemp"){
                            val shapeDrawable = shape_hue_status.background as GradientDrawable
                            val mirek = action.mActionResult.hueSaturationLevel.toInt()
                            val tempNum = Math.round(1000000.0 / mirek).toDouble()
                            val c = UIHelper.temptoRGB(tempNum)
                            val a = FloatArray(3)
                            Color.RGBToHSV(c[0].toInt(), c[1].toInt(), c[2].toInt(), a)
                            shapeDrawable.setColor(Color.HSVToColor(a))
                        }
                        else{
                            // Otherwise the hue comes from UIHelper.mapHueValueToColor and the
                            // saturation is mSaturationValue over 254 at full brightness, so 254
                            // gives 1.0 and 127 gives 0.5.
                            val shapeDrawable = shape_hue_status.background as GradientDrawable
                            val hueValue = action.mActionResult.hueHueLevel.toInt()
                            shapeDrawable.setColor(Color.HSVToColor(floatArrayOf(UIHelper.mapHueValueToColor(hueValue), action.mSaturationValue.toInt().toFloat() / 254, 1f)))
                        }

                        // Group hue actions use the hue group icon and the group's name, and clear
                        // the area text.
                        if (action.mActionResult.actionType == EditActionFragment.GROUP_ACTION) {
                            val selectedGroup = GroupsCenter.getInstace().getGroupByID(action.mActionResult.mGroupID)
                            action_icon_image_view.setImageResource(R.drawable.group_hue)
                            if(selectedGroup!= null) {
                                action_device_name.text = selectedGroup.mName
                            }
                            action_device_area.text = ""
                        }
                    }
                    else if(action.mRawActionString.contains("tag=") && GroupsCenter.getInstace().getGroupByID(action.mActionResult.mGroupID)?.mType == "hue" && (action.mActionResult.hueHueLevel != "")){
                        action_device_state.text = action.mActionResult.hueBrightnessLevel+"%"
                        hue_status_block.visibility = View.VISIBLE
                        shape_hue_status.visibility = View.VISIBLE
                        hue_color_bg.visibility = View.GONE
                        if (action.mActionResult.hueHueLevel == "ctemp") {
                            val shapeDrawable = shape_hue_status.background as GradientDrawable
                            val mirek = action.mActionResult.hueSaturationLevel.toInt()
                            val tempNum = Math.round(1000000.0 / mirek).toDouble()
                            val c = UIHelper.temptoRGB(tempNum)
                            val a = FloatArray(3)
                            Color.RGBToHSV(c[0].toInt(), c[1].toInt(), c[2].toInt(), a)
                            shapeDrawable.setColor(Color.HSVToColor(a))
                        } else {
                            val shapeDrawable = shape_hue_status.background as GradientDrawable
                            val hueValue = action.mActionResult.hueHueLevel.toInt()
                            shapeDrawable.setColor(Color.HSVToColor(floatArrayOf(UIHelper.mapHueValueToColor(hueValue), action.mSaturationValue.toInt().toFloat() / 254, 1f)))
                        }

                        if (action.mActionResult.actionType == EditActionFragment.GROUP_ACTION) {
                            val selectedGroup = GroupsCenter.getInstace().getGroupByID(action.mActionResult.mGroupID)
                            action_icon_image_view.setImageResource(R.drawable.group_hue)
                            if (selectedGroup != null) {
                                action_device_name.text = selectedGroup.mName
                            }
                            action_device_area.text = ""
                        }
                    }
                    else if (action.mTaiseiaPower != null && !action.mTaiseiaPower!!.trim().isEmpty()) {
                        if (action.mTaiseiaPower == "00") {
                            action_device_state.text = context!!.getString(R.string.v2_ha_action_switch_off)
                        } else {
                            var temperature = ""
                            // only these modes show a set point
                            if (action.mTaiseiaMode == "00" || action.mTaiseiaMode == "01" || action.mTaiseiaMode == "04") {
                                if (selectedDevice != null) {
                                    // The set point is hex, so 1A gives 26; UIHelper formats it in
                                    // the device's unit, and with no device found the
                                    // device_sannet_a_c icon is set and the Celsius degree string
                                    // is appended.
                                    temperature = UIHelper.getDegreeWithCurrentMeasurementUnit(selectedDevice, Integer.parseInt(action.mTaiseiaSetpoint, 16).toString(), resources)
                                } else {
                                    action_icon_image_view.setImageResource(R.drawable.device_sannet_a_c)
                                    temperature = Integer.parseInt(action.mTaiseiaSetpoint, 16).toString() + resources.getString(R.string.v2_degree_c)
                                }
                            }

                            // Mode codes pick the label: 01 uses hvac_mode_1, 02 hvac_mode_2, 04
                            // heat, 00 cool and 03 auto, and 02 and 03 leave out the set point.
                            // For 04, 00 and 03 a fan speed of 0 shows the auto string, while 01
                            // and 02 show the number, e.g. hex 0A as 10; any other code leaves the
                            // state text unchanged.
                            when (action.mTaiseiaMode) {
                                "01" -> {
                                    val fanspeedValue = Integer.parseInt(action.mTaiseiaFanspeed, 16).toString()
                                    action_device_state.text = context!!.getString(R.string.v2_ha_action_switch_on) + " / " + context!!.getString(R.string.v2_ha_taiseia_hvac_mode_1) + " / " + temperature + " / " + context!!.getString(R.string.v2_ha_upic_control_button_fan_speed) + " " + fanspeedValue
                                }
                                "02" -> {
                                    val fanspeedValue = Integer.parseInt(action.mTaiseiaFanspeed, 16).toString()
                                    action_device_state.text = context!!.getString(R.string.v2_ha_action_switch_on) + " / " + context!!.getString(R.string.v2_ha_taiseia_hvac_mode_2) + " / " + context!!.getString(R.string.v2_ha_upic_control_button_fan_speed) + " " + fanspeedValue
                                }
                                "04" -> {
                                    var fanspeedValue = Integer.parseInt(action.mTaiseiaFanspeed, 16).toString()
                                    if (Integer.parseInt(fanspeedValue) == 0) {
                                        fanspeedValue = context!!.getString(R.string.v2_ha_thermostat_auto)
                                    }
                                    action_device_state.text = context!!.getString(R.string.v2_ha_action_switch_on) + " / " + context!!.getString(R.string.v2_ha_thermostat_heat) + " / " + temperature + " / " + context!!.getString(R.string.v2_ha_upic_control_button_fan_speed) + " " + fanspeedValue
                                }
                                "00" -> {
                                    var fanspeedValue = Integer.parseInt(action.mTaiseiaFanspeed, 16).toString()
                                    if (Integer.parseInt(fanspeedValue) == 0) {
                                        fanspeedValue = context!!.getString(R.string.v2_ha_thermostat_auto)
                                    }
                                    action_device_state.text = context!!.getString(R.string.v2_ha_action_switch_on) + " / " + context!!.getString(R.string.v2_ha_thermostat_cool) + " / " + temperature + " / " + context!!.getString(R.string.v2_ha_upic_control_button_fan_speed) + " " + fanspeedValue
                                }
                                "03" -> {
                                    var fanspeedValue = Integer.parseInt(action.mTaiseiaFanspeed, 16).toString()
                                    if (Integer.parseInt(fanspeedValue) == 0) {
                                        fanspeedValue = context!!.getString(R.string.v2_ha_thermostat_auto)
                                    }
                                    action_device_state.text = context!!.getString(R.string.v2_ha_action_switch_on) + " / " + context!!.getString(R.string.v2_ha_thermostat_auto) + " / " + context!!.getString(R.string.v2_ha_upic_control_button_fan_speed) + " " + fanspeedValue
                                }
                            }
                        }
                    }
                    //new Thermol Format
                    else if (action.mActionResult.mThermoMode != null && !action.mActionResult.mThermoMode!!.trim().isEmpty()) {

                        if (action.mActionResult.actionType == EditActionFragment.GROUP_ACTION) {
                            val selectedGroup = GroupsCenter.getInstace().getGroupByID(action.mActionResult.mGroupID)
                            if (selectedGroup != null) {
                                if (selectedGroup.mType == "radiator") {
                                    action_icon_image_view.setImageResource(R.drawable.group_radiator)
                                } else {
                                    action_icon_image_view.setImageResource(R.drawable.group_thermostat)
                                }

                                action_device_name.text = selectedGroup.mName
                            } else {
                                action_icon_image_view.setImageResource(R.drawable.group_thermostat)
                                action_device_name.text = ""
                            }

                            action_device_area.text = ""

                            // Power false shows the off status whatever the mode is.
                            if (!action.mActionResult.mThermoPower!!) {
                                action_device_state.text = context!!.getString(R.string.v2_de_status_off)
                            } else {
                                // True when the global temperature format is F; the raw values
                                // then go through ThermostatController.converCtoF.
                                val unit = GlobalInfo.STempertureFormat.equals("F")
                                // Mode 1 shows auto with cool and heat, 240 away with cool and
                                // heat, 3 cool only and 4 heat only; any other mode leaves the
                                // state text unchanged.
                                when (action.mActionResult.mThermoMode) {
                                    "1" -> {
                                        var cooltemp: String
                                        var heattemp: String

                                        if (unit) {
                                            cooltemp = ThermostatController.converCtoF(action.mActionResult.mThermoCoolTemp).toString()
                                            heattemp = ThermostatController.converCtoF(action.mActionResult.mThermoHeatTemp).toString()
                                            cooltemp = cooltemp + resources.getString(R.string.v2_degree_f)
                                            heattemp = heattemp + resources.getString(R.string.v2_degree_f)
                                        } else {
                                            // Celsius here uses integer division by 100, dropping
                                            // the fraction: 2150 shows as 21 followed by the
                                            // degree string.
                                            cooltemp = (Integer.parseInt(action.mActionResult.mThermoCoolTemp) / 100).toString() + resources.getString(R.string.v2_degree_c)
                                            heattemp = (Integer.parseInt(action.mActionResult.mThermoHeatTemp) / 100).toString() + resources.getString(R.string.v2_degree_c)
                                        }

                                        action_device_state.text = context!!.getString(R.string.v2_ha_thermostat_auto) + " / " + cooltemp + " / " + heattemp
                                    }
                                    "240" -> {
                                        var cooltemp: String
                                        var heattemp: String

                                        if (unit) {
                                            cooltemp = ThermostatController.converCtoF(action.mActionResult.mThermoCoolTemp).toString()
                                            heattemp = ThermostatController.converCtoF(action.mActionResult.mThermoHeatTemp).toString()
                                            cooltemp = cooltemp + resources.getString(R.string.v2_degree_f)
                                            heattemp = heattemp + resources.getString(R.string.v2_degree_f)
                                        } else {
                                            cooltemp = (Integer.parseInt(action.mActionResult.mThermoCoolTemp) / 100).toString() + resources.getString(R.string.v2_degree_c)
                                            heattemp = (Integer.parseInt(action.mActionResult.mThermoHeatTemp) / 100).toString() + resources.getString(R.string.v2_degree_c)
                                        }

                                        action_device_state.text = context!!.getString(R.string.v2_ha_thermostat_away) + " / " + cooltemp + " / " + heattemp
                                    }
                                    "3" -> {

                                        var cooltemp: String
                                        if (unit) {
                                            cooltemp = ThermostatController.converCtoF(action.mActionResult.mThermoCoolTemp).toString()
                                            cooltemp = cooltemp + resources.getString(R.string.v2_degree_f)
                                        } else {
                                            cooltemp = (Integer.parseInt(action.mActionResult.mThermoCoolTemp) / 100).toString() + resources.getString(R.string.v2_degree_c)
                                        }
                                        action_device_state.text = context!!.getString(R.string.v2_ha_thermostat_cool) + " / " + cooltemp
                                    }
                                    "4" -> {
                                        var heattemp: String
                                        if (unit) {
                                            heattemp = ThermostatController.converCtoF(action.mActionResult.mThermoHeatTemp).toString()
                                            heattemp = heattemp + resources.getString(R.string.v2_degree_f)
                                        } else if (selectedGroup != null && selectedGroup.mType != "radiator") {
                                            heattemp = (Integer.parseInt(action.mActionResult.mThermoHeatTemp) / 100).toString() + resources.getString(R.string.v2_degree_c)
                                        } else {
                                            heattemp = (action.mActionResult.mThermoHeatTemp.toFloat() / 100).toString() + resources.getString(R.string.v2_degree_c)
                                        }
                                        action_device_state.text = context!!.getString(R.string.v2_ha_thermostat_heat) + " / " + heattemp
                                    }
                                }
                            }
                        } else {
                            // For a device action that is on, nothing is written to the state text
                            // when no device was found by zone and area.
                            if (!action.mActionResult.mThermoPower!!) {
                                action_device_state.text = context!!.getString(R.string.v2_de_status_off)
                            } else {
                                if (selectedDevice != null) {
                                    when (action.mActionResult.mThermoMode) {
                                        "1" -> {
                                            var cooltemp: String
                                            var heattemp: String
                                            // Raw values are hundredths: 2150 becomes 21.5 before
                                            // UIHelper formats it in the device's unit.
                                            cooltemp = UIHelper.getDegreeWithCurrentMeasurementUnit(selectedDevice, (action.mActionResult.mThermoCoolTemp.toDouble() / 100).toString(), resources)
                                            heattemp = UIHelper.getDegreeWithCurrentMeasurementUnit(selectedDevice, (action.mActionResult.mThermoHeatTemp.toDouble() / 100).toString(), resources)
                                            action_device_state.text = context!!.getString(R.string.v2_ha_thermostat_auto) + " / " + cooltemp + " / " + heattemp
                                        }
                                        "240" -> {
                                            var cooltemp: String
                                            var heattemp: String
                                            cooltemp = UIHelper.getDegreeWithCurrentMeasurementUnit(selectedDevice, (action.mActionResult.mThermoCoolTemp.toDouble() / 100).toString(), resources)
                                            heattemp = UIHelper.getDegreeWithCurrentMeasurementUnit(selectedDevice, (action.mActionResult.mThermoHeatTemp.toDouble() / 100).toString(), resources)
                                            action_device_state.text = context!!.getString(R.string.v2_ha_thermostat_away) + " / " + cooltemp + " / " + heattemp
                                        }
                                        "3" -> {
                                            var cooltemp: String
                                            cooltemp = UIHelper.getDegreeWithCurrentMeasurementUnit(selectedDevice, (action.mActionResult.mThermoCoolTemp.toDouble() / 100).toString(), resources)
                                            action_device_state.text = context!!.getString(R.string.v2_ha_thermostat_cool) + " / " + cooltemp
                                        }
                                        "4" -> {
                                            var heattemp: String
                                            heattemp = UIHelper.getDegreeWithCurrentMeasurementUnit(selectedDevice, (action.mActionResult.mThermoHeatTemp.toDouble() / 100).toString(), resources)
                                            action_device_state.text = context!!.getString(R.string.v2_ha_thermostat_heat) + " / " + heattemp
                                        }
                                    }
                                }
                            }
                        }
                    } else {

                        // A plain switch with no hue level: a raw string ending in off shows the
                        // dot in the default color; any other ending shows the color background
                        // image instead.
                        if (action.mRawActionString.contains("sw=") && (action.mActionResult.hueHueLevel == "")) {
                            hue_status_block.visibility = View.VISIBLE
                            val shapeDrawable = shape_hue_status.background as GradientDrawable
                            if (action.mRawActionString.endsWith("off")) {
                                shape_hue_status.visibility = View.VISIBLE
                                hue_color_bg.visibility = View.GONE

                                shapeDrawable.setColor(ContextCompat.getColor(context!!, R.color.hue_default_corlor))
                            } else {
                                shape_hue_status.visibility = View.GONE
                                hue_color_bg.visibility = View.VISIBLE

                            }
                        }

                        // identify= entries show the color background image and hide the dot.
                        if (action.mRawActionString.contains("identify=")) {

                            hue_status_block.visibility = View.VISIBLE
                            shape_hue_status.visibility = View.GONE
                            hue_color_bg.visibility = View.VISIBLE
                        }

                        // The decoder's actionString holds one or more parts split by
                        // AutomationActionParser.DELIMITER_CHARACTER, and they are rejoined one
                        // per line. For actions without a zone each part sets the icon in turn, so
                        // the last part's icon is the one shown.
                        val rule = action.mActionResult.actionString.split(AutomationActionParser.DELIMITER_CHARACTER.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        var ruleActionString = ""
                        //rule is like this "Alert On \n Override"
                        for (r in rule) {
                            ruleActionString += r;
                            //non-device sensor action, should get specific icons.
                            if (action.mZone == "") {
                                action_icon_image_view.setImageResource(UIHelper.mapSceneNonDeviceTypeToIconResourceID(context, r))
                            }

                            //if not last entry, go to next line
                            if (r !== rule[rule.size - 1]) {
                                ruleActionString += "\n"
                            }
                        }

                        // External output actions get a fixed icon; zone 97 is labeled output 2
                        // and every other zone output 1.
                        if (action.mActionResult.actionType == EditActionFragment.EXTERNAL_OUTPUT) {
                            action_icon_image_view.setImageResource(R.drawable.device_external_output)
                            if (action.mZone == "97") {
                                action_device_name.text = context!!.getString(R.string.v2_ha_action_external_output) + " 2"
                            } else {
                                action_device_name.text = context!!.getString(R.string.v2_ha_action_external_output) + " 1"
                            }
                        }

                        // The door-lock icon is chosen by comparing the whole joined text with
                        // EditActionFragment.DOOR_LOCK_RULE.
                        if (ruleActionString == EditActionFragment.DOOR_LOCK_RULE){
                            action_icon_image_view.setImageResource(R.drawable.device_doorlock_lock);
                        }

                        // Group actions take a type-specific group icon, and a type not listed
                        // keeps the icon set earlier; a missing group blanks the name.
                        if (action.mActionResult.actionType == EditActionFragment.GROUP_ACTION) {

                            val selectedGroup = GroupsCenter.getInstace().getGroupByID(action.mActionResult.mGroupID)
                            if (selectedGroup != null) {
                                when (selectedGroup.mType) {
                                    "dimmer" -> action_icon_image_view.setImageResource(R.drawable.group_dimmer)
                                    "switch" -> action_icon_image_view.setImageResource(R.drawable.group_switch)
                                    "radiator" -> action_icon_image_view.setImageResource(R.drawable.group_radiator)
                                    "hue" -> action_icon_image_view.setImageResource(R.drawable.group_hue)
                                    "thermostat" -> action_icon_image_view.setImageResource(R.drawable.group_thermostat)
                                    "shutter" -> action_icon_image_view.setImageResource(R.drawable.group_shutter)
                                }

                                action_device_name.text = selectedGroup.mName
                            } else {
                                action_device_name.text = ""
                            }
                        }

                        // Set last, so in this branch the joined rule text is always the state
                        // that is shown.
                        action_device_state.text = ruleActionString
                    }
                }
            }
        }

        var stopped = System.currentTimeMillis()
        val diff = (stopped - started).toDouble()/1000
        LogUtils.w("climax.4secure", "[ActionDisplayFragment][updateActionViews] time used = $diff secs")
    }


    /**
     * Hides all five item views; updateActionViews then shows again only those with a parsed
     * action.
     */
    fun hideAllActionViews() {
        for (i in 0..NUM_MAX_ACTIONS - 1) {
            mActionItemViews[i].visibility = View.GONE
        }
    }

    /**
     * Switches only long click (delete); short click (edit) is checked against mEditable inside
     * its own listener.
     */
    fun setActionItemsClickable (canClick: Boolean) {
        for (i in 0..NUM_MAX_ACTIONS - 1) {
            mActionItemViews[i].isLongClickable = canClick
        }
    }


    /**
     * Counts actions the same way removeActionByIndex indexes them: split on a space for version 2
     * and ';' otherwise, drop empty pieces, and when hue= is present fold each hue piece into the
     * one before it. Pieces sw, hue, sw therefore count as 2.
     */
    private fun numberOfActions(actionString: String): Int {
        val delimiter = if (GlobalInfo.SXML_Version == 2) " " else ";"
        var ruleActions = actionString.split(delimiter.toRegex()).filter { it.isNotEmpty() }.toTypedArray()

        if (mActionString.contains("hue=")) {
            val hueActions = java.util.ArrayList<String>()

            for (i in ruleActions.indices) {
                if (ruleActions[i].contains("hue=")) {
                    hueActions.add(ruleActions[i - 1] + ";" + ruleActions[i] + ";")
                    hueActions.remove(ruleActions[i - 1] + ";")
                } else if (!ruleActions[i].equals("")) {
                    hueActions.add(ruleActions[i] + ";")
                }
            }
            ruleActions = hueActions.toTypedArray()
        }
        return ruleActions.size
    }

    /**
     * Finds the last entry whose raw text contains hue= and the last whose raw text equals value,
     * and returns true when value's index is not the one right after that hue entry. Entries sw,
     * hue, x with value x give 2 and 2, so false; with no hue entry and no match both indexes stay
     * 0, also false.
     */
    private fun isNotHueDimlevel(value: String): Boolean {
        var index0 = 0
        var index1 = 0
        for (i in mParsedActions.indices) {
            if (mParsedActions[i].mRawActionString.contains("hue=")) {
                index1 = i + 1
            }
            if (mParsedActions[i].mRawActionString == value) {
                index0 = i
            }
        }
        return index0 != index1
    }


}
