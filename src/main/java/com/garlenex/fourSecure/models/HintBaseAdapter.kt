/*
 * Extends PopupAdapter so that one position acts as a hint. The closed view shows the supplied
 * defaultView at that position, and the drop-down collapses that row to nothing.
 */
package com.garlenex.fourSecure.models

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garlenex.fourSecure.ui.adapter.PopupAdapter

abstract class HintBaseAdapter<T>(
        private val context: Context,
        private val defaultView: View,
        objects: List<T>
) :
        PopupAdapter<T>(context, items = objects) {

    /**
     * Negative values are ignored. The default 0 hides the first item, and each accepted change
     * asks the adapter to redraw.
     */
    var hiddenPosition = 0
        set(value) {
            if (value >= 0) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return if (position != hiddenPosition) {
            super.getView(position, convertView, parent)
        } else {
            defaultView
        }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return if (position == hiddenPosition) {
            val view = TextView(context)
            view.height = 0
            view.visibility = View.GONE
            view
        } else {
            // Passing null instead of convertView keeps the collapsed hint view from being handed
            // on for reuse.
            super.getDropDownView(position, null, parent)
        }
    }
}
