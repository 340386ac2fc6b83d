/*
 * Holds the root view, name text and radio button of one scene selection row, for
 * SceneSelectListAdapterDelegate to bind.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R

class SceneSelectListRowViewHolder(mRoot: View) : RecyclerView.ViewHolder(mRoot) {
    var mRoot: View = mRoot
    var mNameTextView: TextView
    var mRadioButton: RadioButton

    /**
     * Both views are looked up once here, so each rebind reuses them.
     */
    init {
        mNameTextView = mRoot.findViewById(R.id.description_text_view)
        mRadioButton = this.mRoot.findViewById(R.id.radio_button)
    }
}
