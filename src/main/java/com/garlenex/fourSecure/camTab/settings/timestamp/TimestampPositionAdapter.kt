/*
 * Shows the five timestamp positions as single-choice radio rows in a RecyclerView and reports
 * which one the user picks. TimestampPosition maps each position to an icon or label for display
 * and to a one-character command string, with from() turning a command back into a position. The
 * adapter keeps the chosen position in selectedItem. A tap on a row stores the new choice, redraws
 * every row so that only one radio stays checked, and then calls the listener. setSelectedItem
 * sets the choice from code and does not call the listener.
 */
package com.garlenex.fourSecure.camTab.settings.timestamp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R

class TimestampPositionAdapter(
    context: Context,
    private val onItemClickListener: ((item: TimestampPosition) -> Unit)? = null
) : RecyclerView.Adapter<TimestampPositionAdapter.ViewHolder>() {

    /**
     * Every position is a singleton object, so the == check in onBindViewHolder matches a row to
     * the selection.
     */
    sealed class TimestampPosition {
        object LeftTop : TimestampPosition()
        object LeftBottom : TimestampPosition()
        object RightTop : TimestampPosition()
        object RightBottom : TimestampPosition()
        object None : TimestampPosition()

        /**
         * Only the four corners have an icon; None gets null and is shown by its text label
         * instead.
         */
        fun getImgRes(): Int? = when (this) {
            is LeftTop -> R.drawable.ic_time_stamp_1
            is LeftBottom -> R.drawable.ic_time_stamp_2
            is RightTop -> R.drawable.ic_time_stamp_3
            is RightBottom -> R.drawable.ic_time_stamp_4
            else -> null
        }

        /**
         * Only None has a label; the corners are shown by icon alone.
         */
        fun getName(): Int? = when (this) {
            is None -> R.string.v2_none
            else -> null
        }

        /**
         * The command string round-trips through from(): for example RightTop gives "3", and
         * from("3") gives RightTop again.
         */
        fun getCmd(): String = when (this) {
            is LeftTop -> "1"
            is LeftBottom -> "2"
            is RightTop -> "3"
            is RightBottom -> "4"
            is None -> "0"
        }

        companion object {
            /**
             * Any string other than "0" to "4" gives null, so callers must handle an unknown
             * position.
             */
            fun from(cmd: String) = when (cmd) {
                "1" -> LeftTop
                "2" -> LeftBottom
                "3" -> RightTop
                "4" -> RightBottom
                "0" -> None
                else -> null
            }
        }
    }

    /**
     * Created on the first onCreateViewHolder call from the context passed to the constructor.
     */
    private val inflater by lazy { LayoutInflater.from(context) }

    /**
     * Null means no row is checked, which holds until setSelectedItem or a tap sets it.
     */
    private var selectedItem: TimestampPosition? = null

    /**
     * The row order follows this list, and the adapter position indexes straight into it.
     */
    private val items = arrayListOf(
        TimestampPosition.LeftTop,
        TimestampPosition.LeftBottom,
        TimestampPosition.RightTop,
        TimestampPosition.RightBottom,
        TimestampPosition.None,
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_ipcam_timestamp_position, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.bind(item, selectedItem == item) { newItem ->
            selectedItem = newItem

            // A full refresh is needed to uncheck the row that was selected before, whose index is
            // not tracked.
            notifyDataSetChanged()

            // Called after the selection changes, so the listener sees the new state already
            // drawn.
            onItemClickListener?.invoke(newItem)
        }

    }

    override fun getItemCount(): Int = items.size

    /**
     * Does not call onItemClickListener, so pushing a loaded value into the list does not echo
     * back as a user choice.
     */
    fun setSelectedItem(item: TimestampPosition) {
        selectedItem = item
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RadioButton = itemView.findViewById(R.id.radio_button)

        val textView: TextView = itemView.findViewById(R.id.text_view)
        val imageView: ImageView = itemView.findViewById(R.id.image_view)

        fun bind(item: TimestampPosition, isChecked: Boolean = false, onItemClickListener: ((newFormat: TimestampPosition) -> Unit)? = null) {
            // Holders are reused, so the checked state must be set again on every bind.
            radioButton.isChecked = isChecked

            // A tap on the radio goes through the same row click path, so the selection and the
            // listener update the same way.
            radioButton.setOnClickListener {
                itemView.performClick()
            }

            // Both views are hidden first because a reused holder may still show the previous
            // row's image or text.
            listOf(
                textView,
                imageView,
            ).forEach {
                it.visibility = View.GONE
            }


            when (item) {
                is TimestampPosition.LeftTop -> {
                    item.getImgRes()?.let {
                        imageView.setImageResource(it)
                        imageView.visibility = View.VISIBLE
                    }
                }

                is TimestampPosition.LeftBottom -> {
                    item.getImgRes()?.let {
                        imageView.setImageResource(it)
                        imageView.visibility = View.VISIBLE
                    }
                }

                is TimestampPosition.RightTop -> {
                    item.getImgRes()?.let {
                        imageView.setImageResource(it)
                        imageView.visibility = View.VISIBLE
                    }
                }

                is TimestampPosition.RightBottom -> {
                    item.getImgRes()?.let {
                        imageView.setImageResource(it)
                        imageView.visibility = View.VISIBLE
                    }
                }


                is TimestampPosition.None -> {
                    item.getName()?.let {
                        textView.setText(it)
                        textView.visibility = View.VISIBLE
                    }
                }
            }

            // Set again on each bind so that the click reports the item now bound, not an earlier
            // one.
            itemView.setOnClickListener {
                onItemClickListener?.invoke(item)

            }
        }
    }

}
