/*
 * Handles the reply to adding a named group. After the server check passes, it reloads the group
 * list, records the new group's ID and an added flag on the owning fragment, and stores a matching
 * tag in the local tag database.
 */
package com.garlenex.fourSecure.haTab.group

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.haTab.group.TagGroupDB.TagGroup
import com.garlenex.fourSecure.models.GroupsCenter
import org.json.JSONObject

class EnterGroupNameResponseListener(val owner: GroupListFragment, bHideServerErrorToast: Boolean): VolleyResponseListener(owner, bHideServerErrorToast) {
    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
        val fragment = referencedFragment as GroupListFragment

        if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
            // update group list
            if (fragment.mGroupsCenterListener != null) {
                // Every step in this block runs only when a groups listener is set; without one,
                // the new ID is neither recorded nor tagged locally.
                GroupsCenter.getInstace().requestDataUpdate(null, fragment, fragment.mGroupsCenterListener!!, false)

                //store last add group id
                val jsonArray = responseJsonObject.getJSONArray("data")
                // Only the first entry of the "data" array is read, and a missing array or key
                // throws JSONException.
                val jsonObject = jsonArray.get(0) as JSONObject
                owner.addGroupID = jsonObject.getString("tagGroup_id")
                owner.bAddGroup = true

                //store tag to local DB
                val mac_id = GlobalInfo.sMacID
                val userId = GlobalInfo.sUserID

                // The tag pairs the global MAC ID and user ID with the ID just read from the
                // response.
                val tag = TagGroup(mac_id, userId, owner.addGroupID)
                owner.mTagDB.addTag(tag)
            }
        }
    }
}
