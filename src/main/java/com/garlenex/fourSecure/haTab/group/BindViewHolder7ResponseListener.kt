/*
 * Success callback for a command sent from GroupListFragment, with the base class's toast-hiding
 * flag fixed to true.
 */
package com.garlenex.fourSecure.haTab.group

import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyResponseListener
import org.json.JSONObject

class BindViewHolder7ResponseListener(fragment: GroupListFragment): VolleyResponseListener(fragment, true) {
    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
        // The Boolean result is ignored, so a passing check and a server error both end here with
        // no further action.
        CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
    }
}
