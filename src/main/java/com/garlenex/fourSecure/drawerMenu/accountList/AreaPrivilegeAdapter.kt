/*
 * Shows area options as checkbox rows in a RecyclerView. Each tap writes the new state back into
 * the option object itself. Callers can read the choices from currentList afterwards.
 */
package com.garlenex.fourSecure.drawerMenu.accountList

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R

class AreaPrivilegeAdapter(context: Context): ListAdapter<AreaPrivilegeOption, AreaPrivilegeAdapter.ViewHolder>(DiffCallback) {
    private val TAG = javaClass.simpleName
    /**
     * The model update and notify are posted to the main thread so that RecyclerView is not
     * notified from inside a checkbox callback, which may run during bind or layout.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val inflater by lazy {
        LayoutInflater.from(context)
    }

    object DiffCallback : DiffUtil.ItemCallback<AreaPrivilegeOption>() {
        override fun areItemsTheSame(oldItem: AreaPrivilegeOption, newItem: AreaPrivilegeOption): Boolean {
            // AreaPrivilegeOption is a data class, so this compares area, areaName and isChecked.
            return newItem == oldItem
        }

        override fun areContentsTheSame(oldItem: AreaPrivilegeOption, newItem: AreaPrivilegeOption): Boolean {
            // Only a changed checked flag makes a matched item rebind.
            return newItem.isChecked == oldItem.isChecked
        }

    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val checkBox = itemView.findViewById<CheckBox>(R.id.delete_select_check_box)
        val nameTextView = itemView.findViewById<TextView>(R.id.account_id_text_view)

        fun bind(areaPrivilegeOption: AreaPrivilegeOption, onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
            // Drop the listener of a recycled item before restoring the check state
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = areaPrivilegeOption.isChecked
            nameTextView.text = areaPrivilegeOption.getAreaName()
            // Attached last, so restoring the saved state above cannot fire it.
            checkBox.setOnCheckedChangeListener(onCheckedChangeListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.account_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item) { _, isChecked ->
            handler.post {
                // Mutates the shared list element in place, so the choice survives scrolling and
                // recycling.
                item.isChecked = isChecked
                // The item is passed as a payload, but onBindViewHolder ignores payloads and
                // rebinds the whole row.
                notifyItemChanged(position, item)
            }
        }
    }

    override fun getItemCount(): Int {
        return currentList.size
    }


}
