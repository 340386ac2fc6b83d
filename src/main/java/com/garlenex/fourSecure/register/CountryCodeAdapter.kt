/*
 * Feeds a list of CountryInfo to a spinner-style popup, showing each entry's translated name.
 * setData replaces the backing list and notifies the view, and the constructor calls it when a
 * starting list is given, so count, items and ids all read the same list. The closed view reuses
 * recycled rows through a holder kept in the view's tag, while each drop-down row is inflated
 * anew.
 */
package com.garlenex.fourSecure.register

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.ui.adapter.PopupAdapter

class CountryCodeAdapter(context: Context,
                         private val resource: Int,
                         private val textViewResourceId: Int,
                         objects: ArrayList<CountryInfo>? = null
) : PopupAdapter<CountryInfo?>(context, resource, textViewResourceId)
{
    private val inflater by lazy {LayoutInflater.from(context)}
    private val countries = ArrayList<CountryInfo>()

    init
    {
        objects?.run()
        { this@CountryCodeAdapter.setData(this) }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View
    {
        var view : View? = convertView
        val holder : ViewHolder
        if(convertView == null ){
            view = inflater.inflate(resource, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        }else{
            // A recycled view must be one this method inflated, since only those carry a
            // ViewHolder tag.
            holder = view?.tag as ViewHolder
        }
        holder.textView.text = getItem(position).translation
        return view!!
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View
    {
        val view = inflater.inflate(R.layout.spinner_text_left_aligned, parent, false)
        view.findViewById<TextView>(android.R.id.text1).text = getItem(position).translation
        // Hides the separator under the last row only; a layout without a separator is left alone.
        view.findViewById<View?>(R.id.separator)
            ?.visibility = if(position == this.count - 1){ View.GONE } else { View.VISIBLE }
        return view
    }

    override fun getItem(position: Int) : CountryInfo
    {
        return countries[position]
    }

    override fun getItemId(position: Int): Long
    {
        // Ids are positions, so they change whenever setData reorders the list.
        return position.toLong()
    }

    override fun getCount() : Int
    {
        return countries.size
    }

    fun setData(CountryInfoList: ArrayList<CountryInfo> )
    {
        countries.clear()
        countries.addAll(CountryInfoList)
        notifyDataSetChanged()
    }

    private inner class ViewHolder(rootView: View)
    {
        val textView: TextView = rootView.findViewById(textViewResourceId)
    }
}
