/*
 * Lists feature privileges as checkbox rows in a RecyclerView. Options marked invisible stay in
 * the list but are collapsed to zero size. Because they stay in the list, their isChecked still
 * travels with currentList. As with areas, a tap updates the option in place on the main thread
 * and redraws its row.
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
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper

class FeaturePrivilegeAdapter(context: Context): ListAdapter<FeaturePrivilegeOption, FeaturePrivilegeAdapter.ViewHolder>(DiffCallback) {
    private val TAG = javaClass.simpleName
    private val handler = Handler(Looper.getMainLooper())
    private val inflater by lazy {
        LayoutInflater.from(context)
    }

    object DiffCallback : DiffUtil.ItemCallback<FeaturePrivilegeOption>() {
        override fun areItemsTheSame(oldItem: FeaturePrivilegeOption, newItem: FeaturePrivilegeOption): Boolean {
            // FeaturePrivilegeOption is not a data class, so == here is identity, and only the
            // same instance counts as the same item.
            return newItem == oldItem
        }

        override fun areContentsTheSame(oldItem: FeaturePrivilegeOption, newItem: FeaturePrivilegeOption): Boolean {
            return newItem.isChecked == oldItem.isChecked
        }

    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val checkBox = itemView.findViewById<CheckBox>(R.id.delete_select_check_box)
        val nameTextView = itemView.findViewById<TextView>(R.id.account_id_text_view)

        fun bind(featurePrivilegeOption: FeaturePrivilegeOption, onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
            // Recycled holders may have shown either state, so both branches set width, height and
            // visibility.
            itemView.layoutParams.let {
                if (featurePrivilegeOption.isVisible) {
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                    // A fixed row height of 50 dp is converted to pixels for the current screen
                    // density.
                    it.height = UIHelper.mapDPToPixel(50, MyApplication.instance.applicationContext).toInt()
                    itemView.visibility = View.VISIBLE
                } else {
                    // Zero size together with GONE leaves no gap, while the option keeps its place
                    // in the list.
                    it.width = 0
                    it.height = 0
                    itemView.visibility = View.GONE
                }
                // Assigning the params back makes the view request a new layout with the changed
                // size.
                itemView.layoutParams = it
            }
            // Drop the listener of a recycled item before restoring the check state
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = featurePrivilegeOption.isChecked
            nameTextView.setText(featurePrivilegeOption.nameResId)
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
                item.isChecked = isChecked
                // The payload is ignored by this adapter's onBindViewHolder, which rebinds the
                // full row.
                notifyItemChanged(position, item)
            }
        }
    }

    override fun getItemCount(): Int {
        return currentList.size
    }


}
