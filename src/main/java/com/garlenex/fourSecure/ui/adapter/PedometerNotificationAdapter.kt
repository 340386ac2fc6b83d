/*
 * Lists pedometer notification settings as RecyclerView rows, each showing a time range and a step
 * count. The mode is set by operation: DELETE shows a checkbox on each row, and every other mode
 * shows an expand icon instead. setData replaces the rows. onBindViewHolder gives each row a click
 * callback that records the checkbox state in checkedIds by id, redraws all rows, and then reports
 * the item and its position to onItemClickListener.
 */
package com.garlenex.fourSecure.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification.PedometerNotificationSettingActivity.PedometerNotificationOperation
import java.io.Serializable

class PedometerNotificationAdapter(
    private val context: Context,
    private val operation: PedometerNotificationOperation = PedometerNotificationOperation.VIEW,
    private val onItemClickListener: ((PedometerNotificationSetting, Int) -> Unit)? = null
) : RecyclerView.Adapter<PedometerNotificationAdapter.ViewHolder>() {

    private val inflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    /**
     * This list belongs to the adapter; setData copies the given elements into it rather than
     * keeping the caller's list.
     */
    private val items: MutableList<PedometerNotificationSetting> = mutableListOf()

    // Ids of the rows whose checkbox is ticked, so that a reused holder shows its own item's state
    private val checkedIds: MutableSet<Int> = mutableSetOf()

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.check_box)
        val timeRangeTextView: TextView = view.findViewById(R.id.time_range_text_view)
        val stepsTextView: TextView = view.findViewById(R.id.steps_text_view)
        val extendImageView: ImageView = view.findViewById(R.id.extend_image_view)

        // init runs first, so a reused holder gets the mode's visibility and blank texts before
        // this item's values are written.
        fun bind(
            operation: PedometerNotificationOperation,
            item: PedometerNotificationSetting,
            onClickListener: View.OnClickListener? = null
        ) {
            init(operation)
            checkBox.isChecked = item.id in checkedIds

            // Tapping the box already toggles it, so this listener only forwards the click, and
            // onClickListener then sees the new state.
            if(checkBox.isVisible()) {
                checkBox.setOnClickListener { onClickListener?.onClick(it) }
            }

            // With the default values this reads "00:00 ~ 00:00", and the steps line reads "100"
            // followed by the v2_steps string.
            timeRangeTextView.text = "%s ~ %s".format(item.startTime, item.endTime)
            stepsTextView.text = "%s %s".format(item.steps, context.getString(R.string.v2_steps))

            itemView.setOnClickListener {
                // In DELETE mode the row tap flips the box by hand, so the callback records the
                // new state. In other modes the hidden box keeps its bound state, so checkedIds
                // stays unchanged.
                if(checkBox.isVisible()) {
                    checkBox.isChecked = !checkBox.isChecked
                }
                onClickListener?.onClick(it)
            }
        }
        private fun init(operation: PedometerNotificationOperation) {
            when(operation) {
                PedometerNotificationOperation.DELETE -> {
                    checkBox.visibility = View.VISIBLE
                    extendImageView.visibility = View.GONE
                }
                else -> {
                    checkBox.visibility = View.GONE
                    extendImageView.visibility = View.VISIBLE
                }
            }
            timeRangeTextView.text = ""
            stepsTextView.text = ""
        }
        private fun View.isVisible(): Boolean = visibility == View.VISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_pedometer_notification_setting, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(operation, item, View.OnClickListener {
            // The box has already toggled when this runs. For example, ticking the row with id 7
            // adds 7 to the set, and ticking it again removes 7.
            if (holder.checkBox.isChecked) checkedIds.add(item.id) else checkedIds.remove(item.id)
            notifyDataSetChanged()
            onItemClickListener?.invoke(item, position)
        })
    }

    override fun getItemCount(): Int = items.size

    /**
     * 設置資料
     * @param [data] 資料
     */
    fun setData(data: List<PedometerNotificationSetting>) {
        // checkedIds is not cleared here, so ids ticked earlier stay ticked if the new data
        // contains them again.
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    data class PedometerNotificationSetting(
        val id: Int,
        var startTime: String = "00:00",
        var endTime: String = "00:00",
        var steps: String = "100"
    ) : Serializable
}
