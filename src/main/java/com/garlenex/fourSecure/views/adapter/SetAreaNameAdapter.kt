/*
 * Shows one editable area name per list entry and reports each edit back through an optional
 * listener as a position and text pair. Every bind attaches a new TextWatcher to the row's
 * EditText. The watcher is recorded per view holder, so the next bind of that holder first
 * detaches the old watcher before configuring the row. The watcher tints the field with the error
 * colour while the text is blank or fails the special-character check.
 */
package com.garlenex.fourSecure.views.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.models.AreaName
import com.garlenex.fourSecure.views.viewholder.SetAreaNameViewHolder

import java.util.ArrayList
import java.util.WeakHashMap

class SetAreaNameAdapter(private val mSetAreaNameList: ArrayList<AreaName>, private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnAreaNameEnterListener {
        fun onAreaNameEntered(position: Int, areaName: String)
    }

    private var mOnAreaNameEnterListener: OnAreaNameEnterListener? = null

    /**
     * The map is keyed by view holder, so a recycled holder's previous watcher can be found and
     * removed. Weak keys let an entry disappear once its holder is no longer referenced.
     */
    private val mAreaNameWatchers = WeakHashMap<RecyclerView.ViewHolder, TextWatcher>()

    fun setAreaNameEnterListener(onAreaNameEnterListener: OnAreaNameEnterListener) {
        mOnAreaNameEnterListener = onAreaNameEnterListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.set_area_name_row_item, parent, false)
        return SetAreaNameViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SetAreaNameViewHolder) {
            val selectedAreaName = mSetAreaNameList[position]
            // The old watcher is detached before configureView. Any text change made while
            // configuring then cannot report under the position the holder had before.
            mAreaNameWatchers.remove(holder)?.let { holder.areaNameEditText.removeTextChangedListener(it) }
            holder.configureView(selectedAreaName, mContext)

            val areaNameWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    // Special Characters
                    var showError = false
                    // Only the special-character failure from the deviceName validator is caught
                    // here, and it marks the field as an error.
                    try {
                        s?.toString()?.validated(ValidatorType.deviceName)
                    } catch (e: ValidationException.ContainsSpecialCharException) {
                        showError = true
                    }

                    //Empty Characters
                    if(s.isNullOrBlank() || showError){
                        UIHelper.setColorFilter(holder.areaNameEditText, R.color.input_field_error)
                    }else{
                        UIHelper.setColorFilter(holder.areaNameEditText, null)
                    }
                }

                // Every change is reported, including empty or invalid text, using the position
                // captured at bind time.
                override fun afterTextChanged(editable: Editable?) {
                    editable?.let {
                        mOnAreaNameEnterListener?.onAreaNameEntered(position, it.toString())
                    }
                }
            }
            holder.areaNameEditText.addTextChangedListener(areaNameWatcher)
            // The watcher is stored so the next bind of this holder can remove it.
            mAreaNameWatchers[holder] = areaNameWatcher
        }
    }

    override fun getItemCount(): Int {
        return mSetAreaNameList.size
    }
}
