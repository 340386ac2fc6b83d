/*
 * Lists the tag groups of one device type, taken from the shared GroupsCenter, and turns row taps
 * into REST commands that create, rename, delete or drive those groups. Each row's controls use
 * the last values stored per group in TagGroupsDatabaseHandler, keyed by MAC ID, user ID and group
 * ID. A polling listener re-reads the list from GroupsCenter and rebinds the adapter after each
 * successful update. Shutter rows share one overlay: tapping a row records its position in
 * mPosition, and the overlay's up, stop, down and level buttons act on mGroups at that position.
 * mType must be set in onCreate and mTagDB in onCreateView before any row is bound.
 */
package com.garlenex.fourSecure.haTab.group

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.haTab.group.TagGroupDB.TagGroup
import com.garlenex.fourSecure.haTab.group.TagGroupDB.TagGroupsDatabaseHandler
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.setItemDivider
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Group
import com.garlenex.fourSecure.models.GroupType
import com.garlenex.fourSecure.models.GroupsCenter
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar

import kotlin.jvm.internal.Ref
import kotlin.math.pow
import kotlin.math.roundToLong

import org.json.JSONException
import org.json.JSONObject

class GroupListFragment : PollingCommandFragment(), ICustomizeToolbar {

    /**
     * Index into mGroups of the shutter row whose block was tapped last. The overlay buttons read
     * it, so it stays 0 until a shutter row is tapped.
     */
    private var mPosition:Int = 0
    /**
     * Full-screen overlay with the shutter up, stop, down and level controls. Its visibility is
     * switched by a shutter row tap and by a tap on the overlay itself.
     */
    private var mShutterControlMask: RelativeLayout? = null
    /**
     * Group type code from the arguments: 0 switch, 1 dimmer, 2 hue, 3 shutter, 4 radiator, 5
     * thermostat. This is the mapping used both for picking the GroupsCenter list and for the
     * "type" field sent on creation.
     */
    private var mType: Int = 0
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: ListAdapter? = null
    private var mListEmptyView: TextView? = null
    private var mMenuItemAddButton: MenuItem? = null
    /**
     * Assigned in onCreateView. getTagData runs during binding and in click handlers, so any use
     * before the view exists throws UninitializedPropertyAccessException.
     */
    internal lateinit var mTagDB: TagGroupsDatabaseHandler
    /**
     * Evaluated once, when the fragment object is constructed. The set-points sent by the
     * switch-on button follow this captured value, while the radiator label in onBindViewHolder
     * reads GlobalInfo.sTempertureFormat again on every bind.
     */
    private val mIsTemperatureF: Boolean = GlobalInfo.sTempertureFormat == "F"
    private val MAX_NUM_GROUPS = 10
    /**
     * checkEmptyList replaces this reference with GroupsCenter's current list instead of changing
     * its contents. The adapter keeps its own reference, which setTyepList must refresh.
     */
    private var mGroups: ArrayList<Group> = ArrayList()

    companion object {
        // The type code goes in the fragment arguments under "type", which onCreate reads back, so
        // a fragment re-created by the system keeps its type.
        fun newInstance(type: Int): GroupListFragment {
            val fragment = GroupListFragment()
            fragment.arguments = Bundle().apply { putInt("type", type) }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException when the fragment was built without
        // newInstance, because there is then no arguments bundle to read.
        mType = requireArguments().getInt("type")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_group_list, container, false)

        setHasOptionsMenu(true)

        // Built from the current context each time the view is created. Row binding depends on it,
        // so it has to exist before the adapter is attached below.
        mTagDB = TagGroupsDatabaseHandler(context)

        mListEmptyView = view.findViewById<TextView>(R.id.list_empty)
        mListEmptyView?.setText(R.string.v2_mg_no_group)

        initShutterControlMask(view)

        // A type code outside 0..5 matches no branch here, so mGroups keeps its previous value (an
        // empty list on first creation) and the list shows as empty.
        when (mType) {
            0 -> mGroups = GroupsCenter.getInstace().getSwitchList()
            1 -> mGroups = GroupsCenter.getInstace().getDimmerList()
            2 -> mGroups = GroupsCenter.getInstace().getHueList()
            3 -> mGroups = GroupsCenter.getInstace().getShutterList()
            4 -> mGroups = GroupsCenter.getInstace().getRadiatorList()
            5 -> mGroups = GroupsCenter.getInstace().getThermostaList()
        }

        mAdapter = ListAdapter(mType, mGroups)

        mRecyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        mRecyclerView!!.layoutManager = LinearLayoutManager(activity)
        mRecyclerView!!.adapter = mAdapter

        // Kept in the inherited mGroupsCenterListener field, so that onResume can hand the same
        // listener to GroupsCenter when it asks for a refresh.
        mGroupsCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {

                // checkEmptyList re-reads mGroups from GroupsCenter, so it has to run before
                // setTyepList. In the other order the adapter would be given the list from the
                // previous update.
                checkEmptyList()
                mAdapter!!.setTyepList(mType, mGroups)
                mAdapter!!.notifyDataSetChanged()

                // open the add-device screen for a newly created group
                if (bAddGroup) {
                    // addGroupID is looked up in the freshly updated center. If the new group is
                    // not there yet, the add-device screen is simply not opened.
                    var group = GroupsCenter.getInstace().getGroupByID(addGroupID)
                    if (group != null)
                        startNewActivity(false, GroupAddDeviceActivity.newIntent(context, group!!))
                    // The flag is cleared whether or not the group was found. Only the first
                    // successful update after it is set gets a chance to open the add-device
                    // screen.
                    bAddGroup = false
                }
            }

            override fun onDataUpdatedFailed() {

            }

            override fun onDataUpdatedSuccessfulForControl() {

            }

        }

        // Begins the inherited periodic polling. Each successful poll reaches the listener above,
        // which refreshes the rows.
        startPollingGroupsCenterPeriodically(null)

        // Sets the list or empty-view visibility right away from whatever GroupsCenter already
        // holds, without waiting for the first poll.
        checkEmptyList()

        return view
    }

    private fun initShutterControlMask(v: View) {

        // A tap on the overlay area hides it and shows the add action again. Which add control is
        // restored depends on whether the style uses the menu item or the custom toolbar's
        // trailing button.
        mShutterControlMask = v.findViewById<RelativeLayout>(R.id.shutter_control_mask)
        mShutterControlMask?.let { showAndHideShutterControl ->
            showAndHideShutterControl.setOnClickListener { view ->
                if (view.visibility == View.VISIBLE) {
                    view.visibility = View.INVISIBLE
                    if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
                        mMenuItemAddButton?.let { menuItem ->
                            menuItem.isVisible = true
                        }
                    } else {
                        (requireActivity() as SingleFragmentActivity).updateToolbarTrailingButtonVisibility(true)
                    }
                }
            }
        }

        v.findViewById<Button>(R.id.btn_shutter_up)?.let { btnShuttersUp ->
            btnShuttersUp.setOnClickListener {
                // Acts on the group at mPosition in the fragment's current mGroups, which is set
                // when a shutter row is tapped.
                val group = mGroups[mPosition]
                val groupId = group.mId
                val jsonBody = JSONObject()

                getTagData(group)

                try {
                    jsonBody.put("tagGroup_id", groupId)
                    jsonBody.put("switch", "1")
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }
                //shutter to 100
                sendRESTCommand(
                    HomePortalCommands.GROUP_GROUP_SHUTTER_POST,
                    GlobalInfo.sToken,
                    jsonBody,
                    ShutterControlMask2ResponseListener(this),
                    ShutterControlMask2ErrorListener(this, HomePortalCommands.GROUP_GROUP_SHUTTER_POST),
                    true, null
                )
            }
        }

        v.findViewById<Button>(R.id.btn_shutter_stop)?.let { btnShutterStop ->
            btnShutterStop.setOnClickListener {
                val group = mGroups[mPosition]
                val groupId = group.mId
                val jsonBody = JSONObject()
                try {
                    jsonBody.put("tagGroup_id", groupId)
                    jsonBody.put("switch", "2")
                } catch (e: JSONException){
                    Helper.logExecptionStackTrace(e)
                }
                //stop
                sendRESTCommand(
                    HomePortalCommands.GROUP_GROUP_SHUTTER_POST,
                    GlobalInfo.sToken,
                    jsonBody,
                    ShutterControlMask3ResponseListener(this),
                    ShutterControlMask3ErrorListener(this, HomePortalCommands.GROUP_GROUP_SHUTTER_POST),
                    true, null
                )
            }
        }

        v.findViewById<Button>(R.id.btn_shutter_down)?.let { btnShutterDown ->
            btnShutterDown.setOnClickListener {
                val group = mGroups[mPosition]
                val groupId = group.mId
                val jsonBody = JSONObject()
                try {
                    jsonBody.put("tagGroup_id", groupId)
                    jsonBody.put("switch", "0")
                } catch (e: JSONException){
                    Helper.logExecptionStackTrace(e)
                }
                //shutter to 0
                sendRESTCommand(
                    HomePortalCommands.GROUP_GROUP_SHUTTER_POST,
                    GlobalInfo.sToken,
                    jsonBody,
                    ShutterControlMask4ResponseListener(this),
                    ShutterControlMask4ErrorListener(this, HomePortalCommands.GROUP_GROUP_SHUTTER_POST),
                    true, null
                )
            }
        }

        // With the level button not clickable, taps on it pass to the enclosing
        // layout_shutter_level, whose listener below sends the stored level.
        v.findViewById<Button>(R.id.btn_shutter_level).isClickable = false

        v.findViewById<ViewGroup>(R.id.layout_shutter_level)?.let { layoutShutterControl ->
            layoutShutterControl.setOnClickListener {
                val group = mGroups[mPosition]
                val groupId = group.mId
                val jsonBody = JSONObject()
                // The stored shutter value is in tenths. For example, "7" becomes level "70" in
                // the body.
                val tagData = getTagData(group)

                try {
                    jsonBody.put("tagGroup_id", groupId)
                    jsonBody.put("switch", "1")
                    jsonBody.put("level", "" + (tagData.shutter.toInt() * 10))
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }

                //set shutter level
                sendRESTCommand(
                    HomePortalCommands.GROUP_GROUP_SHUTTER_POST,
                    GlobalInfo.sToken,
                    jsonBody,
                    ShutterControlMask5ResponseListener(this),
                    ShutterControlMask5ErrorListener(this, HomePortalCommands.GROUP_GROUP_SHUTTER_POST),
                    true, null
                )
            }
        }

    }

    /**
     * Returns the stored per-group row for the current MAC ID and user ID. When none exists, it
     * creates a default TagGroup, saves it and returns it, so callers never get null and binding a
     * new group writes a row to the database.
     */
    private fun getTagData(group: Group): TagGroup {
        val macId = GlobalInfo.sMacID
        val userId = GlobalInfo.sUserID
        val groupId = group.mId
        var tagData: TagGroup? = mTagDB.getTag(macId, userId, groupId)
        if (tagData == null) {
            tagData = TagGroup(macId, userId, groupId)
            mTagDB.addTag(tagData)
        }
        return tagData
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Styles without a custom toolbar get the add action from the inflated menu. The others
        // get a trailing toolbar button from initToolbarButtons.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            inflater.inflate(R.menu.menu_right_drawer_open_button, menu)

            mMenuItemAddButton = menu.findItem(R.id.add_button)
            mMenuItemAddButton?.let { item ->
                item.setIcon(R.drawable.icon_add_group)
                item.isVisible = true
            }

            val menuDrawer = menu.findItem(R.id.open_drawer)
            // The shared menu resource also holds a drawer button, which this screen hides.
            menuDrawer!!.isVisible = false
        }
        else {
            initToolbarButtons()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.add_button -> {
                // When the list is full, isGroupListFull has already shown the limit dialog. The
                // event is reported as handled either way.
                if (!isGroupListFull()) {
                    showEnterGroupNameDialog()
                }
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Registers the add button with the hosting SingleFragmentActivity, which means the host must
     * be that type. The lambda's true tells the activity that the tap was handled.
     */
    override fun initToolbarButtons() {
        (requireActivity() as SingleFragmentActivity)
            .initToolbarTrailingButton(SingleFragmentActivity.ToolbarButtonType.TYPE_ADD) {
                if (!isGroupListFull()) {
                    showEnterGroupNameDialog()
                }
                true
            }
    }

    override fun onResume() {
        super.onResume()

        // Asks GroupsCenter for an immediate update on every resume, so data changed on another
        // screen shows up without waiting for the next poll. The let skips this when no listener
        // has been created.
        mGroupsCenterListener?.let { groupsCenterListener ->
            GroupsCenter.getInstace().requestDataUpdate(null, this as CommandFragment, groupsCenterListener, true)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    private fun mapProgressToHueValue(progress: Int): Int {
        var value = progress * 254 / 1535
        value = Math.min(value, 254)
        return value
    }

    private fun isGroupListFull(): Boolean {
        // GroupType.from must know the type code, because the !! throws NullPointerException when
        // it returns null.
        val isFull  = GroupsCenter.getInstace().isListFull(GroupType.from(mType)!!)
        if (isFull) {
            DialogUtils.showCommonDialog(context, getString(R.string.v2_mg_max_limit_reached))
            return true
        }

        return false
    }

    /**
     * Compares names case-insensitively against the current list. For example, "kitchen" collides
     * with "Kitchen". When renaming, the group passed in is skipped through ==, which uses
     * Group.equals, so keeping one's own name passes. It shows a dialog on the first collision and
     * returns false, and an empty list returns true.
     */
    private fun checkNameUnique(groupName: String, mGroup: Group?): Boolean {
        for (group in mGroups) {
            val name = group.mName
            if (groupName.equals(name, ignoreCase = true)) {
                if (mGroup != null && group == mGroup) {
                    continue
                }
                DialogUtils.showCommonDialog(context, getString(R.string.v2_mg_name_exists_try_another))
                return false
            }
        }
        return true
    }

    /**
     * Intended to be set once a group has been created. The update listener then opens
     * GroupAddDeviceActivity for addGroupID and clears the flag.
     */
    internal var bAddGroup:Boolean = false
    internal var addGroupID = ""

    private val TAG = "GroupListFragment"
    fun showEnterGroupNameDialog() {
        val dialog: AlertDialog
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val createHomeSensorsView = inflater.inflate(R.layout.dialog_create_group, null)
        val groupNameEditText = createHomeSensorsView.findViewById<EditText>(R.id.group_name_edit_text)
        val submitButton = createHomeSensorsView.findViewById<Button>(R.id.submit_button)
        val cancelButton = createHomeSensorsView.findViewById<Button>(R.id.cancel_button)

        builder.setView(createHomeSensorsView)
        dialog = builder.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // Added to mDialogs before being shown, together with the rename and row-action dialogs.
        mDialogs.add(dialog)
        dialog.show()

        submitButton.setOnClickListener {
            // The dialog is dismissed before validation. A rejected name therefore only shows a
            // toast, and the user has to open the dialog again.
            dialog.dismiss()
            //create group
            val name = groupNameEditText.text.toString()
            try {
                // Each listed validation failure is logged, shown as a toast when it has a
                // message, and ends the handler before any request is sent. Validation exceptions
                // of other types are not caught here and propagate.
                name.validated(ValidatorType.normal)
            } catch (e: ValidationException.IsEmptyException) {
                LogUtils.d(TAG, (e.message ?: ""))
                e.message?.let { msg -> UIHelper.showToast(msg) }
                return@setOnClickListener
            } catch (e: ValidationException.LengthLimitException) {
                LogUtils.d(TAG, (e.message ?: ""))
                e.message?.let { msg -> UIHelper.showToast(msg) }
                return@setOnClickListener
            } catch (e: ValidationException.InvalidFormatException) {
                LogUtils.d(TAG, (e.message ?: ""))
                e.message?.let { msg -> UIHelper.showToast(msg) }
                return@setOnClickListener
            } catch (e: ValidationException.ContainsSpecialCharException) {
                LogUtils.d(TAG, (e.message ?: ""))
                e.message?.let { msg -> UIHelper.showToast(msg) }
                return@setOnClickListener
            } catch (e: ValidationException.ConfirmPasswordNotMatchPasswordException) {
                LogUtils.d(TAG, (e.message ?: ""))
                e.message?.let { msg -> UIHelper.showToast(msg) }
                return@setOnClickListener
            }

            // Reads the field text again rather than using name. The field is not edited in
            // between, so both hold the same string.
            if (!checkNameUnique(groupNameEditText.text.toString(), null)) {
                return@setOnClickListener
            }

            val jsonBody = JSONObject()
            try {
                jsonBody.put("name", groupNameEditText.text.toString())
                // Maps the fragment's type code to the server's type string. With a code outside
                // 0..5 the body carries only "name".
                when (mType) {
                    0 -> jsonBody.put("type", "switch")
                    1 -> jsonBody.put("type", "dimmer")
                    2 -> jsonBody.put("type", "hue")
                    3 -> jsonBody.put("type", "shutter")
                    4 -> jsonBody.put("type", "radiator")
                    5 -> jsonBody.put("type", "thermostat")
                }
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }

            //create group
            sendRESTCommand(
                HomePortalCommands.GROUP_GROUP_DATA_POST,
                GlobalInfo.sToken,
                jsonBody,
                EnterGroupNameResponseListener(this, true),
                EnterGroupNameErrorListener(this, true, HomePortalCommands.GROUP_GROUP_DATA_POST),
                true, null
            )
        }

        cancelButton.setOnClickListener { dialog.dismiss() }
    }

    private fun showRenameGroupNameDialog(group: Group) {
        val dialog: AlertDialog
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val createHomeSensorsView = inflater.inflate(R.layout.dialog_create_group, null)
        val groupNameEditText = createHomeSensorsView.findViewById<EditText>(R.id.group_name_edit_text)
        val submitButton = createHomeSensorsView.findViewById<Button>(R.id.submit_button)
        val cancelButton = createHomeSensorsView.findViewById<Button>(R.id.cancel_button)

        // Prefills the current name. Submitting it unchanged passes checkNameUnique, because the
        // group itself is skipped there.
        groupNameEditText.setText(group.mName)
        createHomeSensorsView.findViewById<TextView>(R.id.title).setText(R.string.v2_ha_group_rename)
        builder.setView(createHomeSensorsView)
        dialog = builder.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        mDialogs.add(dialog)
        dialog.show()

        submitButton.setOnClickListener {
            // Same order as creation: dismiss, validate, check uniqueness, then PUT. The body
            // holds the group ID and the new name.
            dialog.dismiss()
            //rename group
            val name = groupNameEditText.text.toString()
            try {
                name.validated(ValidatorType.normal)
            } catch (e: ValidationException.IsEmptyException) {
                LogUtils.d(TAG, (e.message ?: ""))
                e.message?.let { msg -> UIHelper.showToast(msg) }
                return@setOnClickListener
            } catch (e: ValidationException.LengthLimitException) {
                LogUtils.d(TAG, (e.message ?: ""))
                e.message?.let { msg -> UIHelper.showToast(msg) }
                return@setOnClickListener
            } catch (e: ValidationException.InvalidFormatException) {
                LogUtils.d(TAG, (e.message ?: ""))
                e.message?.let { msg -> UIHelper.showToast(msg) }
                return@setOnClickListener
            } catch (e: ValidationException.ContainsSpecialCharException) {
                LogUtils.d(TAG, (e.message ?: ""))
                e.message?.let { msg -> UIHelper.showToast(msg) }
                return@setOnClickListener
            } catch (e: ValidationException.ConfirmPasswordNotMatchPasswordException) {
                LogUtils.d(TAG, (e.message ?: ""))
                e.message?.let { msg -> UIHelper.showToast(msg) }
                return@setOnClickListener
            }

            if (!checkNameUnique(groupNameEditText.text.toString(), group)) {
                return@setOnClickListener
            }

            val jsonBody = JSONObject()
            try {
                jsonBody.put("tagGroup_id", group.mId)
                jsonBody.put("name", groupNameEditText.text.toString())
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }

            sendRESTCommand(
                HomePortalCommands.GROUP_GROUP_DATA_PUT,
                GlobalInfo.sToken,
                jsonBody,
                RenameGroupNameSuccessListener(this, true),
                RenameGroupNameErrorListener(this, true, HomePortalCommands.GROUP_GROUP_DATA_PUT),
                true, null
            )
        }

        cancelButton.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Refreshes mGroups from GroupsCenter for the current type before deciding visibility. Both
     * views are used with !!, so this must only run after onCreateView has found them.
     */
    private fun checkEmptyList() {
        when (mType) {
            0 -> mGroups = GroupsCenter.getInstace().getSwitchList()
            1 -> mGroups = GroupsCenter.getInstace().getDimmerList()
            2 -> mGroups = GroupsCenter.getInstace().getHueList()
            3 -> mGroups = GroupsCenter.getInstace().getShutterList()
            4 -> mGroups = GroupsCenter.getInstace().getRadiatorList()
            5 -> mGroups = GroupsCenter.getInstace().getThermostaList()
        }

        // Exactly one of the list and the empty-state text is visible at a time. Zero groups shows
        // the text.
        if (mGroups.size > 0) {
            mRecyclerView!!.visibility = View.VISIBLE

            mListEmptyView!!.visibility = View.GONE

        } else {
            mRecyclerView!!.visibility = View.GONE

            mListEmptyView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Inner class, so it reaches the fragment's mTagDB, dialogs and sendRESTCommand. Its own
     * mGroups shadows the fragment's field, and only setTyepList points it at a new list.
     */
    private inner class ListAdapter(private var mGroupType: Int, private var mGroups: ArrayList<Group>) : RecyclerView.Adapter<ListRowViewHolder>() {

        /**
         * Only replaces the stored reference. The caller has to notify the adapter afterwards, as
         * the update listener does.
         */
        fun setTyepList(type: Int, list: ArrayList<Group>) {
            mGroupType = type
            mGroups = list
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListRowViewHolder {
            // Inflates with the fragment's activity as context, so the fragment must be attached
            // while rows are created.
            val inflater = LayoutInflater.from(activity as Context)
            val row = inflater.inflate(R.layout.group_list_row, parent, false)
            return ListRowViewHolder(row)
        }

        override fun onBindViewHolder(holder: ListRowViewHolder, position: Int) {

            var group = mGroups[position]
            // Fetching the tag data here creates a default database row for any group seen for the
            // first time.
            val tagData = getTagData(group)

            holder.mNameTextView.apply {
                setTextAppearance(GlobalInfo.sAppUiStyle.getTextAppearance())
                setTextColor(ContextCompat.getColor(requireContext(), R.color.generalTextColor))

                text = group.mName
            }

            holder.separator.visibility = GlobalInfo.sAppUiStyle.separatorVisibility

            // Holders are recycled between rows of different content. Every optional control is
            // hidden first so that a reused row does not keep controls from its last binding, and
            // each type branch then shows only its own controls.
            holder.mSwitchOffButton.visibility = View.GONE
            holder.mSwitchOnButton.visibility = View.GONE
            holder.mDimmerOffButton.visibility = View.GONE
            holder.mDimmerOnButton.visibility = View.GONE
            holder.mDimmerOnColor.visibility = View.GONE
            holder.mDimmerLevelTextView.visibility = View.GONE
            holder.mShutterBlock.visibility = View.GONE
            holder.mRadiatorHeatTextView.visibility = View.GONE
            holder.mThermoModeImage.visibility = View.GONE

            when (mGroupType) {
                0 -> {
                    holder.mImageView.setImageResource(R.drawable.group_switch)
                    holder.mSwitchOffButton.visibility = View.VISIBLE
                    holder.mSwitchOnButton.visibility = View.VISIBLE
                }
                1 -> {
                    holder.mImageView.setImageResource(R.drawable.group_dimmer)
                    holder.mDimmerOffButton.visibility = View.VISIBLE
                    holder.mDimmerOnButton.visibility = View.VISIBLE
                    holder.mDimmerLevelTextView.visibility = View.VISIBLE
                    // Dimmer levels are stored in tenths and shown as percent. For example, "6" is
                    // shown as "60%".
                    holder.mDimmerLevelTextView.text = (tagData.dimmer.toInt() * 10).toString() + "%"
                }
                2 -> {
                    holder.mImageView.setImageResource(R.drawable.group_hue)
                    holder.mDimmerOffButton.visibility = View.VISIBLE
                    holder.mDimmerOnButton.visibility = View.VISIBLE
                    // The colour swatch is hidden for the ByDemesV2 style but is still coloured
                    // below.
                    holder.mDimmerOnColor.visibility =
                        if (GlobalInfo.sAppUiStyle is AppUiStyle.ByDemesV2) View.GONE else View.VISIBLE

                    // Assumes the swatch's background is a GradientDrawable. The cast throws
                    // ClassCastException when it is not.
                    var gd: GradientDrawable = holder.mDimmerOnColor.background as GradientDrawable
                    // A non-empty stored colour without the "ctemp" marker is used as a packed
                    // colour int. A stored 0 falls back to a fixed colour.
                    if (tagData.hue_color.length > 0 && tagData.hue_hue != "ctemp") {
                        if (tagData.hue_color.toInt() == 0) {
                            gd.setColor(Color.parseColor("#FFA757"))
                        } else {
                            gd.setColor(tagData.hue_color.toInt())
                        }
                    } else {
                        if (tagData.hue_color.toInt() == 0) {
                            gd.setColor(Color.parseColor("#FFA757"))
                        } else {
                            var hsv = FloatArray(3)
                            // hue_sat holds the colour temperature in mireds here
                            var cTemp = (10.0.pow(6.0) / tagData.hue_sat.toInt()).roundToLong().toDouble()
                            val rgb = UIHelper.temptoRGB(cTemp)
                            Color.RGBToHSV(rgb[0].toInt(), rgb[1].toInt(), rgb[2].toInt(), hsv)
                            gd.setColor(Color.HSVToColor(hsv))
                        }
                    }

                    holder.mDimmerLevelTextView.visibility = View.VISIBLE
                    // Hue brightness uses the same tenths scale. For example, "4" is shown as
                    // "40%".
                    holder.mDimmerLevelTextView.text = (tagData.hue_bright.toInt() * 10).toString() + "%"
                }
                3 -> {
                    holder.mImageView.setImageResource(R.drawable.group_shutter)
                    holder.mShutterBlock.visibility = View.VISIBLE
                    // The shutter level is in tenths as well. For example, "3" is shown as "30%".
                    holder.mShutterLevelTextView.text = (tagData.shutter.toInt() * 10).toString() + "%"
                }
                4 -> {
                    holder.mImageView.setImageResource(R.drawable.group_radiator)
                    holder.mSwitchOffButton.visibility = View.VISIBLE
                    holder.mSwitchOnButton.visibility = View.VISIBLE
                    holder.mRadiatorHeatTextView.visibility = View.VISIBLE
                    // Radiator set-points are stored in hundredths. For example, "2150" is shown
                    // as "21.5" followed by the unit string for the current format.
                    holder.mRadiatorHeatTextView.text = if (GlobalInfo.sTempertureFormat == "F") {
                        (tagData.radiator.toFloat() / 100).toString() +
                                resources.getString(R.string.v2_degree_f)
                    } else {
                        (tagData.radiator.toFloat() / 100).toString() +
                                resources.getString(R.string.v2_degree_c)
                    }
                }
                5 -> {
                    holder.mImageView.setImageResource(R.drawable.group_thermostat)
                    holder.mSwitchOffButton.visibility = View.VISIBLE
                    holder.mSwitchOnButton.visibility = View.VISIBLE
                    holder.mThermoModeImage.visibility = View.VISIBLE

                    // The stored mode string picks the icon. Any other value leaves the image as
                    // it was.
                    when (tagData.thermostat_mode) {
                        "0" -> holder.mThermoModeImage.setImageDrawable(resources.getDrawable(R.drawable.icon_group_hvac_auto))
                        "1" -> holder.mThermoModeImage.setImageDrawable(resources.getDrawable(R.drawable.icon_group_hvac_cool))
                        "2" -> holder.mThermoModeImage.setImageDrawable(resources.getDrawable(R.drawable.icon_group_hvac_heat))
                        "3" -> holder.mThermoModeImage.setImageDrawable(resources.getDrawable(R.drawable.icon_group_hvac_away))
                    }
                }
            }

            // A long press offers rename or delete for the row's group, while a plain tap opens
            // its detail screen.
            holder.mRoot.setOnLongClickListener {
                showRenameOrDeleteDialog(group)
                true
            }

            holder.mRoot.setOnClickListener { view ->
                startNewActivity(false, GroupDetailActivity.newIntent(context, group))
            }

            // The visible buttons depend on the list type, but the endpoint is chosen from the
            // group's own mType string. Switch, radiator and thermostat all send "switch" "0" to
            // their own endpoint.
            holder.mSwitchOffButton.setOnClickListener { view ->
                val groupId = group.mId
                val jsonBody = JSONObject()
                var jsonUrl = ""
                when (group.mType) {
                    "switch" -> {
                        try {
                            jsonBody.put("tagGroup_id", groupId)
                            jsonBody.put("switch", "0")
                        } catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                        jsonUrl = HomePortalCommands.GROUP_GROUP_SWITCH_POST
                    }
                    "radiator" -> {
                        try {
                            jsonBody.put("tagGroup_id", groupId)
                            jsonBody.put("switch", "0")
                        } catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                        jsonUrl = HomePortalCommands.GROUP_GROUP_RADIATOR_POST
                    }
                    "thermostat" -> {
                        try {
                            jsonBody.put("tagGroup_id", groupId)
                            jsonBody.put("switch", "0")
                        } catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                        jsonUrl = HomePortalCommands.GROUP_GROUP_THERMOSTAT_POST
                    }
                }

                sendRESTCommand(
                    jsonUrl,
                    GlobalInfo.sToken,
                    jsonBody,
                    BindViewHolder4ResponseListener(this@GroupListFragment),
                    BindViewHolder4ErrorListener(this@GroupListFragment, jsonUrl),
                    true, null
                )
            }

            holder.mSwitchOnButton.setOnClickListener { view ->
                val groupId = group.mId
                val jsonBody = JSONObject()
                var jsonUrl = ""
                // Read at tap time rather than at bind time, so values saved elsewhere since the
                // row was bound are the ones sent.
                val tagData = getTagData(group)
                when (group.mType) {
                    "switch" -> {
                        try {
                            jsonBody.put("tagGroup_id", groupId)
                            jsonBody.put("switch", "1")
                        } catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                        jsonUrl = HomePortalCommands.GROUP_GROUP_SWITCH_POST
                    }
                    "radiator" -> {
                        try {
                            jsonBody.put("tagGroup_id", groupId)
                            jsonBody.put("switch", "1")
                            // In Fahrenheit mode the stored radiator value goes through
                            // mapRadiatorValuetoCelsius before it is sent. Otherwise the stored
                            // string is sent as is.
                            var heat = if (mIsTemperatureF) {
                                var temp = tagData.radiator.toInt()
                                ThermostatController.mapRadiatorValuetoCelsius(temp).toString()
                            } else {
                                tagData.radiator
                            }
                            jsonBody.put("heat", heat)
                        } catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                        jsonUrl = HomePortalCommands.GROUP_GROUP_RADIATOR_POST
                    }
                    "thermostat" -> {
                        try {
                            jsonBody.put("tagGroup_id", groupId)
                            jsonBody.put("switch", "1")
                            var heat: Int
                            var cool: Int
                            // The stored mode is translated into a different wire code: auto →
                            // "1", cool → "3", heat → "4", away → "240". Each sends only the
                            // set-points that mode uses, and away uses the separate away values.
                            // Any other mode sends just the ID and "switch".
                            when (tagData.thermostat_mode.toInt()) {
                                GroupDetailFragment.THERMOSTAT_MODE_AUTO -> {
                                    cool = tagData.thermostat_cool.toInt()
                                    heat = tagData.thermostat_heat.toInt()
                                    if (mIsTemperatureF) {
                                        cool = ThermostatController.mapRadiatorValuetoCelsius(cool)
                                        heat = ThermostatController.mapRadiatorValuetoCelsius(heat)
                                    }
                                    jsonBody.put("mode", "1")
                                    jsonBody.put("cool", cool.toString())
                                    jsonBody.put("heat", heat.toString())
                                }
                                GroupDetailFragment.THERMOSTAT_MODE_COOL -> {
                                    cool = tagData.thermostat_cool.toInt()
                                    if (mIsTemperatureF) {
                                        cool = ThermostatController.mapRadiatorValuetoCelsius(cool)
                                    }
                                    jsonBody.put("mode", "3")
                                    jsonBody.put("cool", cool.toString())
                                }
                                GroupDetailFragment.THERMOSTAT_MODE_HEAT -> {
                                    heat = tagData.thermostat_heat.toInt()
                                    if (mIsTemperatureF) {
                                        heat = ThermostatController.mapRadiatorValuetoCelsius(heat)
                                    }
                                    jsonBody.put("mode", "4")
                                    jsonBody.put("heat", heat.toString())
                                }
                                GroupDetailFragment.THERMOSTAT_MODE_AWAY -> {
                                    cool = tagData.thermostat_cool_away.toInt()
                                    heat = tagData.thermostat_heat_away.toInt()
                                    if (mIsTemperatureF) {
                                        cool = ThermostatController.mapRadiatorValuetoCelsius(cool)
                                        heat = ThermostatController.mapRadiatorValuetoCelsius(heat)
                                    }
                                    jsonBody.put("mode", "240")
                                    jsonBody.put("cool", cool.toString())
                                    jsonBody.put("heat", heat.toString())
                                }
                                else -> {
                                }
                            }
                        } catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                        jsonUrl = HomePortalCommands.GROUP_GROUP_THERMOSTAT_POST
                    }
                }

                sendRESTCommand(
                    jsonUrl,
                    GlobalInfo.sToken,
                    jsonBody,
                    BindViewHolder5ResponseListener(this@GroupListFragment),
                    BindViewHolder5ErrorListener(this@GroupListFragment, jsonUrl),
                    true, null
                )
            }

            // Dimmer and hue groups share the off and on buttons, and the group's mType selects
            // the endpoint. Off sends only the ID and "switch" "0".
            holder.mDimmerOffButton.setOnClickListener { view ->
                val groupId = group.mId
                val jsonBody = JSONObject()
                var jsonUrl = ""
                when (group.mType) {
                    "dimmer" -> {
                        try {
                            jsonBody.put("tagGroup_id", groupId)
                            jsonBody.put("switch", "0")
                        } catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                        jsonUrl = HomePortalCommands.GROUP_GROUP_DIMMER_POST
                    }
                    "hue" -> {
                        try {
                            jsonBody.put("tagGroup_id", groupId)
                            jsonBody.put("switch", "0")
                        } catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                        jsonUrl = HomePortalCommands.GROUP_GROUP_HUE_POST
                    }
                }

                sendRESTCommand(
                    jsonUrl,
                    GlobalInfo.sToken,
                    jsonBody,
                    BindViewHolder6ResponseListener(this@GroupListFragment),
                    BindViewHolder6ErrorListener(this@GroupListFragment, jsonUrl),
                    true, null
                )
            }

            holder.mDimmerOnButton.setOnClickListener {
                val groupId = group.mId
                val jsonBody = JSONObject()
                var jsonUrl = ""
                var tagData = getTagData(group)
                when (group.mType) {
                    "dimmer" -> {
                        try {
                            jsonBody.put("tagGroup_id", groupId)
                            jsonBody.put("switch", "1")
                            // The stored tenths level is scaled to percent. For example, "8" is
                            // sent as level "80".
                            jsonBody.put("level", "" + (tagData.dimmer.toInt() * 10))
                        } catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                        jsonUrl = HomePortalCommands.GROUP_GROUP_DIMMER_POST
                    }
                    "hue" -> {
                        try {
                            jsonBody.put("tagGroup_id", groupId)
                            jsonBody.put("switch", "1")
                            jsonBody.put("level", "" + (tagData.hue_bright.toInt() * 10))
                            // hue_hue doubles as a marker. When it holds "ctemp", hue_sat carries
                            // a colour temperature and is sent as "ctemp". Otherwise it is sent as
                            // saturation along with hue.
                            if (tagData.hue_hue != "ctemp") {
                                jsonBody.put("saturation", tagData.hue_sat)
                                jsonBody.put("hue", tagData.hue_hue)
                            } else {
                                jsonBody.put("ctemp", tagData.hue_sat)
                            }
                        } catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                        jsonUrl = HomePortalCommands.GROUP_GROUP_HUE_POST
                    }
                }

                sendRESTCommand(
                    jsonUrl,
                    GlobalInfo.sToken,
                    jsonBody,
                    BindViewHolder7ResponseListener(this@GroupListFragment),
                    BindViewHolder7ErrorListener(this@GroupListFragment, jsonUrl),
                    true, null
                )
            }

            // The row's shutter buttons are made not clickable so that taps reach mShutterBlock,
            // which opens the shared overlay instead.
            holder.mUpButton.isClickable = false
            holder.mDownButton.isClickable = false
            holder.mShutterButton.isClickable = false
            holder.mStopButton.isClickable = false

            holder.mShutterBlock.setOnClickListener {
                // Records the position for the overlay buttons. It is the position captured when
                // this holder was last bound.
                mPosition = position

                // Shows the stored level in the overlay, on the same tenths-to-percent scale as
                // the row.
                val tvShutterLevel = mShutterControlMask?.findViewById<TextView>(R.id.tv_shutter_level)
                getTagData(group).also { tagData ->
                    tvShutterLevel?.text = "${tagData.shutter.toInt() * 10}%"
                }

                mShutterControlMask?.visibility = View.VISIBLE

                // Hides the add action while the overlay is up. The overlay's own tap listener
                // shows it again.
                if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
                    mMenuItemAddButton?.isVisible = false
                } else {
                    (requireActivity() as SingleFragmentActivity).updateToolbarTrailingButtonVisibility(false)
                }
            }

        }

        /**
         * Counts the adapter's own list, which only changes when setTyepList is called.
         */
        override fun getItemCount(): Int {
            return mGroups.size
        }

        private fun showRenameOrDeleteDialog(group: Group) {
            val groupActionDialog: AlertDialog
            val groupActionAlertDialogBuilder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            val shutterOptions = arrayOf(
                getString(R.string.v2_ha_group_rename),
                getString(R.string.v2_delete)
            )
            // Item index 0 opens rename, and any other index opens the delete confirmation.
            groupActionAlertDialogBuilder.setItems(shutterOptions) { dialogInterface, i ->
                when (i) {
                    0 -> showRenameGroupNameDialog(group)
                    else -> showDeleteGroupDialog(group)
                }
            }
            groupActionDialog = groupActionAlertDialogBuilder.create()
            groupActionDialog.setItemDivider()
            groupActionDialog.setCancelable(true)
            groupActionDialog.setCanceledOnTouchOutside(true)
            mDialogs.add(groupActionDialog)
            groupActionDialog.show()
        }

        private fun showDeleteGroupDialog(group: Group) {
            DialogUtils.showCommonDialog(
                context,
                null,
                getString(R.string.v2_delete),
                getString(R.string.v2_cancel),
                getString(R.string.v2_mg_confirm_delete),
                {
                    // Runs only when the user confirms. The DELETE body holds just the group ID,
                    // and the response listener receives the Group itself.
                    val jsonBody = JSONObject()
                    try {
                        jsonBody.put("tagGroup_id", group.mId)
                    } catch (e: JSONException) {
                        Helper.logExecptionStackTrace(e)
                    }
                    sendRESTCommand(
                        HomePortalCommands.GROUP_GROUP_DATA_DELETE,
                        GlobalInfo.sToken,
                        jsonBody,
                        DeleteGroupResponseListener(
                            this@GroupListFragment, true, group
                        ),
                        DeleteGroupErrorListener(
                            this@GroupListFragment, true, HomePortalCommands.GROUP_GROUP_DATA_DELETE
                        ),
                        true, null
                    )
                }
            )
        }

        /**
         * The VestaV2 and ByDemesV2 styles get the title text appearance for group names, and
         * every other style gets the item-name appearance.
         */
        private fun AppUiStyle.getTextAppearance(): Int {
            return if (this !is AppUiStyle.VestaV2 && this !is AppUiStyle.ByDemesV2) {
                R.style.Typography_Item_ItemName
            } else {
                R.style.Typography_Item_ItemTitle
            }
        }
    }

    /**
     * Looks up every row widget once when the holder is created, and onBindViewHolder reuses them.
     * A layout without one of these IDs makes the cast fail at creation.
     */
    private inner class ListRowViewHolder(var mRoot: View) : RecyclerView.ViewHolder(mRoot) {

        var mNameTextView = mRoot.findViewById(R.id.group_name_text_view) as TextView
        var mImageView = mRoot.findViewById(R.id.group_icon_image_view) as ImageView

        var mSwitchOffButton = mRoot.findViewById(R.id.switch_off) as Button
        var mSwitchOnButton = mRoot.findViewById(R.id.switch_on) as Button

        var mDimmerOffButton = mRoot.findViewById(R.id.dimmer_off) as Button
        var mDimmerOnButton = mRoot.findViewById(R.id.dimmer_on) as ImageView
        var mDimmerOnColor = mRoot.findViewById(R.id.dimmer_on_color) as ImageView
        var mDimmerLevelTextView = mRoot.findViewById(R.id.dimmer_level) as TextView

        var mRadiatorHeatTextView = mRoot.findViewById(R.id.radiator_heat) as TextView

        var mThermoModeImage = mRoot.findViewById(R.id.thermo_mode_image) as ImageView

        /**
         * The shutter block is the tap target that opens the overlay. The up, stop, down and
         * current buttons below are shown but made not clickable during binding.
         */
        var mShutterBlock = mRoot.findViewById(R.id.btn_shutter_block) as View
        var mShutterLevelTextView = mRoot.findViewById(R.id.shutter_level) as TextView

        var mDownButton = mRoot.findViewById(R.id.btn_shutter_down) as Button
        var mStopButton = mRoot.findViewById(R.id.btn_shutter_stop) as Button
        var mUpButton = mRoot.findViewById(R.id.btn_shutter_up) as Button
        var mShutterButton = mRoot.findViewById(R.id.btn_shutter_cur) as Button

        /**
         * Its visibility comes from the active AppUiStyle on each bind.
         */
        val separator: View = mRoot.findViewById(R.id.item_separator)

    }
}
