/*
 * Error callback for the add-group-name command. The caller decides whether server error toasts
 * are hidden, and onErrorExecute adds no handling of its own.
 */
package com.garlenex.fourSecure.haTab.group

import com.android.volley.VolleyError
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener

class EnterGroupNameErrorListener(fragment: GroupListFragment, bHideServerErrorToast: Boolean, sCommandUrl: String): VolleyErrorListener(fragment, bHideServerErrorToast, sCommandUrl) {
    override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

    }
}
