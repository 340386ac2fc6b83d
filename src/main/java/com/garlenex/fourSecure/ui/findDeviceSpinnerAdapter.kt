/*
 * Adds a placeholder entry at position 0 in front of the given strings, so getCount is one more
 * than the list size. Position 0 shows an empty TextView, with zero height in the dropdown so it
 * takes no visible row there. The collapsed spinner shows an inflated spinner_text_hide view for
 * every other position, and dropdown row n shows list entry n-1 followed by a space and the
 * v2_second string.
 */
package com.garlenex.fourSecure.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R

class findDeviceSpinnerAdapter(context: Context, resourceId: Int,
                               objects: List<String>) : ArrayAdapter<String>(context, resourceId, objects) {
    private val mArrayList: List<String>
    override fun getDropDownView(position: Int, cnvtView: View?, prnt: ViewGroup): View {
        return if (position == 0) {
            initialSelection(true)
        } else getCustomView(position, cnvtView, prnt)
    }

    override fun getView(pos: Int, cnvtView: View?, prnt: ViewGroup): View {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.spinner_text_hide, null)
        return if (pos == 0) initialSelection(false) else itemView
    }

    override fun getCount(): Int {
        return super.getCount() + 1
    }

    private fun initialSelection(dropdown: Boolean): View {
        val view = TextView(context)
        view.setPadding(0, 0, 0, 0)
        if (dropdown) { // Hidden when the dropdown is opened
            view.setHeight(0)
        }
        return view
    }

    fun getCustomView(position: Int, cv: View?, parent: ViewGroup): View {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val mySpinner: View = inflater.inflate(R.layout.custom_spinner_text_center, null)
        val main_text: TextView = mySpinner.findViewById<View>(R.id.spinner_center_text) as TextView
        // The index is shifted by one for the placeholder: dropdown row 1 shows mArrayList[0], and
        // the last row, count minus one, shows the last entry.
        val content = mArrayList[position - 1] + " " + MyApplication.instance.getString(R.string.v2_second);
        main_text.setText(content)
        return mySpinner
    }

    init {
        mArrayList = objects //keep the list from the constructor parameter
    }
}
