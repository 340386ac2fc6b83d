/*
 * Error callback for a command sent from GroupListFragment. It fixes the base class's toast-hiding
 * flag to true, and onErrorExecute adds no handling of its own.
 */
package com.garlenex.fourSecure.haTab.group

import com.android.volley.VolleyError
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener

class BindViewHolder4ErrorListener(fragment: GroupListFragment, sCommandUrl: String): VolleyErrorListener(fragment, true, sCommandUrl) {
    override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

    }
}
