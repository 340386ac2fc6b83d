/*
 * Logs a failed device-data request as a warning, with the VolleyError attached, under the tag of
 * the HCDeviceDetailFragment the request was made for.
 */
package com.garlenex.fourSecure.healthcareTab

import android.util.Log

import com.android.volley.VolleyError
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener

class QueryDeviceDataErrorListener(fragment: HCDeviceDetailFragment, isSuppressible: Boolean, tag: String) : VolleyErrorListener(fragment, isSuppressible, tag) {
    override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
        val TAG = (referencedFragment as HCDeviceDetailFragment).TAG
        Log.w(TAG, "", volleyError)
    }
}
