/*
 * Keeps one process-wide cache of device groups and per-type remaining-slot counts, refreshed from
 * the server. requestDataUpdate sends the group data command through a fragment. On success, the
 * response listener parses the reply into the shared instance and then calls the caller's
 * listener; the error listener only reports failure. Listeners are held weakly, so a caller that
 * has been collected gets no callback. invalidateInstance empties the cache and drops the
 * singleton, so the next getInstace starts over with every counter at -1.
 */
package com.garlenex.fourSecure.models

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GroupsCenter private constructor() : DataCenter.DataService {

    private val groups = ArrayList<Group>()
    /**
     * Remaining counts per group type. The value -1 means the server sent no value or nothing has
     * been parsed yet. These counts change only when the reply's data field is an object.
     */
    private var switchRemain = -1
    private var dimmerRemain = -1
    private var hueRemain = -1
    private var shutterRemain = -1
    private var radiatorRemain = -1
    private var thermostatRemain = -1

    /**
     * A type counts as full only when its count is exactly 0. The value -1 (unknown) or any
     * positive count gives false; for example, switch_remain 3 gives false.
     */
    val isListFull: (GroupType) -> Boolean = {
        when (it) {
            is GroupType.Switch -> switchRemain == 0
            is GroupType.Dimmer -> dimmerRemain == 0
            is GroupType.Hue -> hueRemain == 0
            is GroupType.Shutter -> shutterRemain == 0
            is GroupType.Radiator -> radiatorRemain == 0
            is GroupType.Thermostat -> thermostatRemain == 0
        }
    }

    override fun invalidateInstance() {
        groups.clear()
        sGroupsCenter = null
    }

    /**
     * Returns the live internal list, not a copy, so changes made by callers alter the cache
     * itself.
     */
    fun getGroups(): ArrayList<Group> {
        return groups
    }

    /**
     * Each of these filters builds a new list of the shared Group objects whose mType matches the
     * exact, case-sensitive type string. An empty cache gives an empty list.
     */
    fun getSwitchList(): ArrayList<Group> {
        val list = ArrayList<Group>()
        for (group in groups) {
            if (group.mType == "switch") {
                list.add(group)
            }
        }
        return list
    }

    fun getDimmerList(): ArrayList<Group> {
        val list = ArrayList<Group>()
        for (group in groups) {
            if (group.mType == "dimmer") {
                list.add(group)
            }
        }
        return list
    }

    fun getHueList(): ArrayList<Group> {
        val list = ArrayList<Group>()
        for (group in groups) {
            if (group.mType == "hue") {
                list.add(group)
            }
        }
        return list
    }

    fun getShutterList(): ArrayList<Group> {
        val list = ArrayList<Group>()
        for (group in groups) {
            if (group.mType == "shutter") {
                list.add(group)
            }
        }
        return list
    }

    fun getRadiatorList(): ArrayList<Group> {
        val list = ArrayList<Group>()
        for (group in groups) {
            if (group.mType == "radiator") {
                list.add(group)
            }
        }
        return list
    }

    fun getThermostaList(): ArrayList<Group> {
        val list = ArrayList<Group>()
        for (group in groups) {
            if (group.mType == "thermostat") {
                list.add(group)
            }
        }
        return list
    }

    override fun requestDataUpdate(
        p: JSONObject?, fragment: CommandFragment,
        listener: DataCenter.OnDataCenterUpdatedListener, showWaitingWindow: Boolean
    ) {
        // A null params becomes an empty object. A given object gets the version key added in
        // place, because JSONObject.put changes the object it is called on.
        val params = p ?: JSONObject()

        val listenerWeakReference = WeakReference(listener)

        params.put("version", "2")

        fragment.sendRESTCommand(
            HomePortalCommands.GROUP_GROUP_DATA,
            GlobalInfo.sToken, params, GroupDataResponseListener(fragment, showWaitingWindow, listenerWeakReference),
            GroupDataErrorListener(
                fragment, showWaitingWindow, listenerWeakReference,
                HomePortalCommands.GROUP_GROUP_DATA
            ), showWaitingWindow, null
        )

    }

    override fun requestDataUpdate(params: JSONObject?, listener: DataCenter.OnDataCenterUpdatedListener) {
        // Do nothing
    }

    private class GroupDataResponseListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        private val mListenerWeakReference: WeakReference<DataCenter.OnDataCenterUpdatedListener>
    ) : VolleyResponseListener(
        outerclass,
        mShowProgressDialog
    ) {

        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            // Only a reply that passes the server check is parsed. Otherwise the listener hears
            // failure and the cache is left as it was.
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                // Parses into whatever instance exists when the reply arrives, and creates a fresh
                // one if the old instance was invalidated meanwhile.
                val groupsCenter = getInstace()
                val success = groupsCenter.parseGetGroupsResponse(responseJsonObject)

                val listener = mListenerWeakReference.get()
                // When parsing returns false, the listener is told the update failed.
                if (success) {
                    if (listener != null) {
                        listener.onDataUpdatedSuccessful()
                    }
                } else if (listener != null) {
                    listener.onDataUpdatedFailed()
                }
            } else {
                val listener = mListenerWeakReference.get()
                if (listener != null) {
                    listener.onDataUpdatedFailed()
                }
            }
        }
    }

    /**
     * Reports failure for any Volley error and leaves the cached groups and counts untouched.
     */
    private class GroupDataErrorListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        private val mListenerWeakReference: WeakReference<DataCenter.OnDataCenterUpdatedListener>, mCommandName: String
    ) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            val listener = mListenerWeakReference.get()
            if (listener != null) {
                listener.onDataUpdatedFailed()
            }
        }
    }

    private fun parseGetGroupsResponse(jsonObject: JSONObject): Boolean {
        var group_list: JSONArray? = null
        try {
            // The data field may come in two shapes: an object holding group_list and the remain
            // counts, or a bare array of groups. Any other shape, or a missing data field, leaves
            // group_list null, and the method returns false.
            val tmp = jsonObject.opt("data")
            when {
                tmp is JSONObject -> {
                    val innerData = jsonObject.getJSONObject("data")
                    // A missing group_list throws here, so the method returns false before any
                    // remain count is updated.
                    group_list = innerData.getJSONArray("group_list")
                    switchRemain = innerData.optInt("switch_remain", -1)
                    dimmerRemain = innerData.optInt("dimmer_remain", -1)
                    hueRemain = innerData.optInt("hue_remain", -1)
                    shutterRemain = innerData.optInt("shutter_remain", -1)
                    radiatorRemain = innerData.optInt("radiator_remain", -1)
                    thermostatRemain = innerData.optInt("thermostat_remain", -1)
                }
                tmp is JSONArray -> {
                    group_list = jsonObject.getJSONArray("data")
                }
            }

        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
            return false
        }


        if (group_list != null) {
            // collect into a new list so previous data stays intact if parsing fails
            val parsedGroups = ArrayList<Group>()
            // parse and fill group list
            for (i in 0 until group_list.length()) {
                // Any entry that is not an object, or that lacks tagGroup_id, name or type, aborts
                // the whole parse with false. A reply is therefore taken all or nothing.
                try {
                    val group_json_object = group_list.getJSONObject(i)
                    if (group_json_object != null) {

                        val group_id = group_json_object.getString("tagGroup_id")
                        val group_name = group_json_object.getString("name")
                        val group_type = group_json_object.getString("type")

                        val group = Group(group_id, group_name, group_type)
                        parsedGroups.add(group)
                    }
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                    return false
                }

            }
            // replace previous data
            groups.clear()
            // An empty array is valid input: it clears the cache and still returns true.
            groups.addAll(parsedGroups)
            LogUtils.d("climax.4secure", "parseGetRoomsResponse " + groups.size + " groups")
            return true
        } else {
            return false
        }
    }

    /**
     * Linear search that returns the first group whose mId equals the argument, or null when none
     * does.
     */
    fun getGroupByID(group_id: String): Group? {
        for (group in groups) {
            if (group.mId == group_id) {
                return group
            }
        }
        return null
    }

    companion object {
        @get:JvmName("instaceProperty") val instace: GroupsCenter get() = getInstace() // the property form callers read
        const val MAX_NUM_GROUPS = 10
        private var sGroupsCenter: GroupsCenter? = null

        /**
         * Synchronized so that concurrent first calls create only one instance.
         */
        @Synchronized
        fun getInstace(): GroupsCenter {
            if (sGroupsCenter == null) {
                sGroupsCenter = GroupsCenter()
            }
            return sGroupsCenter!!
        }
    }
}
