/*
 * Error listener for the group-rename request on GroupListFragment; it passes the fragment, the
 * server-message flag and the tag id to VolleyErrorListener, adding no handling of its own.
 */
package com.garlenex.fourSecure.haTab.group

import com.android.volley.VolleyError
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener

class RenameGroupNameErrorListener(fragment: GroupListFragment, toShowServerErrorResponseMessage: Boolean, tagId: String) : VolleyErrorListener(fragment, toShowServerErrorResponseMessage, tagId) {

    override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
    }
}
