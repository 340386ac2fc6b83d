/*
 * Holds the views of one scene list row, found by id. At construction it shows either the favorite
 * checkbox or a spacer, depending on AppType.current. After init, exactly one of the two is
 * visible.
 */
package com.garlenex.fourSecure.haTab.scene

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.AppType

class SceneListRowViewHolder(var mRoot: View) : RecyclerView.ViewHolder(mRoot) {

    var mNameTextView: TextView = mRoot.findViewById(R.id.name_text_view)
    var mApplyButton: ImageView = mRoot.findViewById(R.id.toggle)
    var mFavoriteIcon: CheckBox = mRoot.findViewById(R.id.favorite_checkbox)
    var mIcon: ImageView = mRoot.findViewById(R.id.icon_image_view)
    var mIconExtend: ImageView = mRoot.findViewById(R.id.more_marker)
    var mSpaceHolder: View = mRoot.findViewById(R.id.spaceholder)
    val separator: View = mRoot.findViewById(R.id.item_separator)

    /**
     * A holder is created once and then reused, so this choice is made only once per holder.
     * SceneListAdapterDelegate sets the checkbox visible again on each bind for _4Control.
     */
    init {
        setHasFavorite(AppType.current == AppType._4Control)
    }

    /**
     * The spacer takes the checkbox's place so rows keep their layout when favorites are off.
     */
    private fun setHasFavorite(hasFavorite: Boolean) {
        if (!hasFavorite) {
            mFavoriteIcon.visibility = View.GONE
            mSpaceHolder.visibility = View.VISIBLE
        } else {
            mFavoriteIcon.visibility = View.VISIBLE
            mSpaceHolder.visibility = View.GONE
        }
    }

}
