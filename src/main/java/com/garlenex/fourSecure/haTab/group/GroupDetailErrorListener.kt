/*
 * Error listener for GroupDetailFragment commands that turns the progress dialog on and adds no
 * handling of its own when a request fails.
 */
package com.garlenex.fourSecure.haTab.group

import com.android.volley.VolleyError
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener

class GroupDetailErrorListener(fragment: GroupDetailFragment, command: String) :
    VolleyErrorListener(fragment, true, command) {
    override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
    }
}
