/*
 * Serializable record of one view visibility value, defaulting to View.INVISIBLE, plus a fixed key
 * string for storing it.
 */
package com.garlenex.fourSecure.models.viewSavedState

import android.view.View
import java.io.Serializable

data class CodeFragmentInstanceState (
    val crossAreaWebViewVisibility: Int = View.INVISIBLE
) : Serializable {

    companion object {
        const val BUNDLE_KEY_SAVED_STATE: String = "CodeFragmentInstanceState"
    }

}
