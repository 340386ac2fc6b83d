/*
 * Response listener for GroupDetailFragment commands that shows the progress dialog and, on a
 * response, only checks it and shows a toast if the server reported an error.
 */
package com.garlenex.fourSecure.haTab.group

import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyResponseListener

import org.json.JSONObject

class GroupDetailResponseListener(fragment: GroupDetailFragment) :
    VolleyResponseListener(fragment, true) {
    override fun onResponseExecute(
        responseJsonObject: JSONObject,
        referencedFragment: CommandFragment
    ) {
        CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
    }
}
