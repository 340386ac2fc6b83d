/*
 * Handles the reply to deleting a group. Once the response passes the server check, it removes the
 * group's tag from the fragment's local tag database. Then, if a groups listener is set, it asks
 * GroupsCenter to reload the group list.
 */
package com.garlenex.fourSecure.haTab.group

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.models.Group
import com.garlenex.fourSecure.models.GroupsCenter
import org.json.JSONObject

class DeleteGroupResponseListener(fragment: GroupListFragment, bHideServerErrorToast: Boolean, val group: Group): VolleyResponseListener(fragment, bHideServerErrorToast) {
    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
        // A failed check leaves both the local tag and the list untouched.
        if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
            val fragment = referencedFragment as GroupListFragment
            val mac_id = GlobalInfo.sMacID
            val userId = GlobalInfo.sUserID
            val tagDb = fragment.mTagDB
            // The tag is found by the global MAC ID, the user ID and the deleted group's mId; the
            // tag is deleted even when no listener is set.
            tagDb.deleteTag(mac_id, userId, group.mId)

            // update group list
            if (fragment.mGroupsCenterListener != null) {
                GroupsCenter.getInstace().requestDataUpdate(null, fragment, fragment.mGroupsCenterListener!!, false)
            }
        }
    }
}
