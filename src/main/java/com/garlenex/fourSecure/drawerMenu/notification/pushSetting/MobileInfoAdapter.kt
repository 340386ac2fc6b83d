/*
 * Feeds a RecyclerView with one row per phone entry, showing a model or account, a phone name, and
 * a last-login value split into date and time. A Configuration switches between a plain view and a
 * master view that shows the account, and turns delete mode with its checkboxes on or off.
 * Entering delete mode starts a fresh selection list. Checkbox changes edit that shared list and
 * report it to the registered OnCheckedListener, and setItems trims the list to the rows still
 * present.
 */
package com.garlenex.fourSecure.drawerMenu.notification.pushSetting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R

import java.lang.ref.WeakReference

class MobileInfoAdapter(contextWeakRef: WeakReference<Context>) :
    RecyclerView.Adapter<MobileInfoAdapter.MobileViewHolder>() {

    data class MobileInfo(
        val tableId: String,
        val token: String,
        val loginEntry: String,
        val account: String,
        val userId: String,
        val lastLoginTime: String,
        val phoneModel: String,
        val phoneName: String,
        val tableType: String
    )

    data class Configuration(
        val isDeleteMode: Boolean = false,
        val isMaster: Boolean = false
    )

    private var mOnCheckedListener: OnCheckedListener? = null
    private val mItems = arrayListOf<MobileInfo>()
    /**
     * Assigning a new Configuration rebinds every row; turning delete mode on discards any earlier
     * selection, while turning it off leaves mSelection untouched.
     */
    var mConfiguration = Configuration()
        set(value) {
            field = value

            if (field.isDeleteMode) {
                mSelection = arrayListOf()
            }

            notifyDataSetChanged()
        }

    /**
     * Null until delete mode is first enabled; while null, checkbox changes record nothing and the
     * listener receives null.
     */
    private var mSelection: ArrayList<MobileInfo>? = null
    /**
     * Lazy, so the context is read from the weak reference only when the first row view is
     * created.
     */
    private val mLayoutInflater by lazy { LayoutInflater.from(contextWeakRef.get()) }

    class MobileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mCheckBox = itemView.findViewById<CheckBox>(R.id.delete_select_check_box)
        val mTopTextView = itemView.findViewById<TextView>(R.id.top_text_view)
        val mBottomTextView = itemView.findViewById<TextView>(R.id.bottom_text_view)
        val mLastLoginDateTextView = itemView.findViewById<TextView>(R.id.last_login_date_text_view)
        val mLastLoginTimeTextView = itemView.findViewById<TextView>(R.id.last_login_time_text_view)
    }

    /**
     * Receives the whole current selection after each checkbox change, or after setItems drops
     * rows from it.
     */
    interface OnCheckedListener {
        fun onChecked(selection: ArrayList<MobileInfo>?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MobileViewHolder {
        val itemView = mLayoutInflater.inflate(R.layout.mobile_info_item, parent, false)

        return MobileViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: MobileViewHolder, position: Int) {
        val info = mItems[position]
        val mCheckBox = holder.mCheckBox

        mCheckBox.visibility = if (mConfiguration.isDeleteMode) View.VISIBLE else View.GONE

        // Set before isChecked below so a recycled holder no longer edits the previous row's
        // entry; restoring the state may fire it, but the add or remove is then a no-op because
        // the state already matches the selection.
        mCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (mSelection != null) {
                if (isChecked) {
                    // Entries are compared by the data class's field-by-field equality, so each
                    // distinct MobileInfo is kept at most once.
                    if (!mSelection!!.contains(info)) {
                        mSelection!!.add(info)
                    }
                } else {
                    if (mSelection!!.contains(info)) {
                        mSelection!!.remove(info)
                    }
                }
            }

            if (mOnCheckedListener != null) {
                mOnCheckedListener!!.onChecked(mSelection)
            }
        }

        mCheckBox.isChecked = if (mSelection != null) {
            mSelection!!.contains(info)
        } else {
            false
        }

        // An empty model or name is shown as the literal text unknown.
        val phoneModel = if (info.phoneModel.isNotEmpty()) {
            info.phoneModel
        } else {
            "unknown"
        }

        val phoneName = if (info.phoneName.isNotEmpty()) {
            info.phoneName
        } else {
            "unknown"
        }

        // Master view puts the account on top and the model and name below, e.g. ModelX / MyPhone;
        // otherwise the model is on top and the name below.
        holder.mTopTextView.text = if (mConfiguration.isMaster) {
            info.account
        } else {
            phoneModel
        }

        holder.mBottomTextView.text = if (mConfiguration.isMaster) {
            String.format("%s / %s", phoneModel, phoneName)
        } else {
            phoneName
        }

        // Cleared first so a recycled holder never keeps the previous row's date and time when
        // this value has no space.
        holder.mLastLoginDateTextView.text = ""
        holder.mLastLoginTimeTextView.text = ""

        // lastLoginTime holds the date and the time separated by a space
        if (info.lastLoginTime.isNotEmpty() && info.lastLoginTime.contains(" ")) {
            // A value "A B C" shows A as the date and B as the time; anything after a second space
            // is dropped.
            info.lastLoginTime.split(" ").let {
                holder.mLastLoginDateTextView.text = it[0]
                holder.mLastLoginTimeTextView.text = it[1]
            }
        }
    }

    /**
     * Copies the items, so later changes to the caller's list do not reach the adapter.
     */
    fun setItems(items: ArrayList<MobileInfo>) {
        mItems.clear()
        mItems.addAll(items)

        mSelection?.let {
            // retainAll returns true only when something was removed, so the listener is told only
            // when selected rows disappeared.
            if (it.retainAll(mItems) && mOnCheckedListener != null) {
                mOnCheckedListener!!.onChecked(it)
            }
        }

        notifyDataSetChanged()
    }

    fun setOnCheckedListener(listener: OnCheckedListener) {
        mOnCheckedListener = listener
    }
}
