/*
 * Supplies the rows of a popup list of offset labels, each showing a label, a unit text and a
 * radio button. A row's radio button is checked only when its position equals the one last passed
 * to setChecked. Rows are inflated once and then reused through a ViewHolder kept in the view's
 * tag. getView reads the checked position each time a row is bound, so a new choice shows only on
 * rows bound after setChecked.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail.radiator

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.ui.adapter.PopupAdapter

class OffsetAdapter(context: Context, arrayList: List<String>) : PopupAdapter<String>(context) {

    private val mLayInf by lazy {
        LayoutInflater.from(context)
    }
    private val mItemList = arrayList
    /**
     * -1 matches no position, so no row starts checked. setChecked replaces the single stored
     * position, so at most one row is checked.
     */
    private var mLastChecked = -1

    override fun getCount(): Int {
        return mItemList.size
    }

    override fun getItem(position: Int): String {
        return mItemList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is. Otherwise a new row is inflated and its holder is
        // attached as the tag, so later binds skip the findViewById lookups.
        val v = view ?: mLayInf.inflate(R.layout.item_trv_offset, parent, false).apply {
            ViewHolder().also { holder ->
                holder.temperatureTexView = findViewById(R.id.temperature_text_view)
                holder.unitTexView = findViewById(R.id.unit_text_view)
                holder.radioButton = findViewById(R.id.trv_radio_button)

                tag = holder
            }
        }

        // The cast relies on each row handed back having been built by the inflate branch above,
        // which sets the tag.
        val holder = v.tag as ViewHolder

        // The unit text is replaced only in Fahrenheit mode. In any other mode the row keeps
        // whatever unit text it already has.
        if (GlobalInfo.sTempertureFormat == "F") {
            holder.unitTexView.text = UIHelper.getResString(R.string.v2_degree_f)
        }

        holder.run {
            temperatureTexView.text = mItemList[position]
            // For example, after setChecked(3) only row 3 binds as checked.
            radioButton.isChecked = position == mLastChecked
        }


        return v
    }

    /**
     * Visible rows are not redrawn here. The change appears the next time getView binds them.
     */
    fun setChecked(position: Int) {
        mLastChecked = position
    }

    private class ViewHolder {
        lateinit var temperatureTexView: TextView
        lateinit var unitTexView: TextView
        lateinit var radioButton: RadioButton
    }

}
