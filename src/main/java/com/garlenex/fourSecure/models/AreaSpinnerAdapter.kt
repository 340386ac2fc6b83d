/*
 * Backs a spinner with a private list of area names that setData fills and that getItem, getCount
 * and both view methods read. The closed view reuses rows through a ViewHolder kept in the view
 * tag. Each drop-down row is inflated fresh and hides its separator on the last entry.
 */
package com.garlenex.fourSecure.models

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.ui.adapter.PopupAdapter

open class AreaSpinnerAdapter(
    context: Context,
    private val resource: Int,
    private val textViewResourceId: Int,
    objects: ArrayList<String>? = null
) : PopupAdapter<String>(context, resource, textViewResourceId) {

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    /**
     * This is a copy of whatever list the caller passes, so later changes to the caller's list
     * reach the spinner only through another setData call.
     */
    private val areas = ArrayList<String>()

    /**
     * This block must stay below the areas declaration, because property initializers and init
     * blocks run in source order and setData needs areas to exist. A null objects leaves the list
     * empty.
     */
    init {
        objects?.let {
            setData(it)
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder

        if (convertView == null) {
            view = inflater.inflate(resource, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            // Only views inflated by this method carry a ViewHolder tag, so this cast relies on
            // convertView coming from here.
            holder = convertView.tag as ViewHolder
        }

        holder.textView.text = getItem(position)

        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = inflater.inflate(R.layout.spinner_text_left_aligned, parent, false)

        view.findViewById<TextView>(android.R.id.text1).text = getItem(position)

        val separator = view.findViewById<View>(R.id.separator)
        // With three items, only position 2 equals count - 1 and loses its separator. The safe
        // call skips layouts that have no separator view.
        separator?.visibility = if (position == count - 1) View.GONE else View.VISIBLE

        return view
    }

    override fun getItem(position: Int): String {
        return areas[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return areas.size
    }

    /**
     * The list is cleared before copying, so the new list replaces the old one entirely and an
     * empty list empties the spinner.
     */
    fun setData(areaList: ArrayList<String>) {
        areas.clear()
        areas.addAll(areaList)
        notifyDataSetChanged()
    }

    private inner class ViewHolder(rootView: View) {
        val textView: TextView = rootView.findViewById(textViewResourceId)
    }
}
