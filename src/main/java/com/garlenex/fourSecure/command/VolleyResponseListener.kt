/*
 * Base success callback for JSON commands sent from a CommandFragment. The fragment is held by
 * weak reference, so responses arriving after it is detached or collected are dropped. For
 * requests that showed a progress dialog, it lowers the fragment's shared dialog count and clears
 * the dialog once the count reaches zero. Only then does it pass the JSON to the subclass.
 */
package com.garlenex.fourSecure.command

import com.android.volley.Response

import java.lang.ref.WeakReference

import org.json.JSONObject

abstract class VolleyResponseListener(outerclass: CommandFragment?,
                                      private val mShowProgressDialog : Boolean = false)
    : Response.Listener<JSONObject> {
    private val mOuterClassRef: WeakReference<CommandFragment> = WeakReference(outerclass)

    override fun onResponse(jsonObject: JSONObject) {

        val referencedFragment = mOuterClassRef.get()
        if (referencedFragment != null && referencedFragment.isAdded) {
            if (mShowProgressDialog) {
                referencedFragment.mDialogCount = referencedFragment.mDialogCount - 1
                if (referencedFragment.mDialogCount <= 0) {
                    referencedFragment.clearCommandSentDialog()
                }
            }
            onResponseExecute(jsonObject, referencedFragment)
        }
    }

    abstract fun onResponseExecute(responseJsonObject: JSONObject,
                                   referencedFragment: CommandFragment)
}
