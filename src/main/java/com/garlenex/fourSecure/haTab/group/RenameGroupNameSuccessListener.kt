/*
 * Handles a successful group-rename response by asking GroupsCenter to refresh its data for the
 * GroupListFragment. The refresh runs only when the CommandFragment response check returns true.
 * The referenced fragment is cast to GroupListFragment, so this listener must be attached to one.
 */
package com.garlenex.fourSecure.haTab.group

import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.models.GroupsCenter
import org.json.JSONObject

class RenameGroupNameSuccessListener(fragment: GroupListFragment, toShowServerErrorResponseMessage: Boolean) : VolleyResponseListener(fragment, toShowServerErrorResponseMessage) {

    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
        if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
            val groupListFragment = referencedFragment as GroupListFragment

            // A fragment with no groups listener skips the refresh, because the listener is passed
            // to requestDataUpdate with a non-null assertion.
            if (groupListFragment.mGroupsCenterListener == null) {
                return
            }

            GroupsCenter.getInstace().requestDataUpdate(null, groupListFragment, groupListFragment.mGroupsCenterListener!!, false)
        }
    }
}
