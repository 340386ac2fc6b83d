/*
 * Holds the views of one rule list row, looked up once when the holder is created so that binding
 * a row reuses them.
 */
package com.garlenex.fourSecure.haTab.rule

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R

class RuleListRowViewHolder(var mRoot: View) : RecyclerView.ViewHolder(mRoot) {

    /**
     * Each cast throws at construction if the row layout lacks the id or the id names a view of
     * another type.
     */
    val mNameTextView: TextView = mRoot.findViewById<View>(R.id.name_text_view) as TextView
    val mToggle: SwitchCompat = mRoot.findViewById<View>(R.id.toggle) as SwitchCompat

    val mIcon: ImageView = mRoot.findViewById<View>(R.id.icon_image_view) as ImageView
    val mIconExtend: ImageView = mRoot.findViewById<View>(R.id.more_marker) as ImageView
    val separator: View = mRoot.findViewById(R.id.item_separator)

}
