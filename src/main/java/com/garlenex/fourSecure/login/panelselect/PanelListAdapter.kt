/*
 * Feeds a RecyclerView with one tile per PanelInfo, diffed by mac through ListAdapter. An optional
 * add tile at the end is not part of the submitted list. Item count and view type both compare a
 * position with the list size, so the add tile is always at the last position. Both kinds of tile
 * share one layout and one ViewHolder, and bind and bindAddTile each set the visibility of the
 * parts they use, because a recycled holder may last have shown the other kind. Taps go to the
 * single OnItemClickListener, if one is set.
 */
package com.garlenex.fourSecure.login.panelselect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.BitmapUtils

/**
 * The panel tiles of panel selection: name, favorite mark, unread events, the mode summary (or
 * offline), and the picture the user chose for the panel. With canAddPanel the last tile adds a
 * panel.
 */
class PanelListAdapter(private val context: Context) :
    ListAdapter<PanelInfo, PanelListAdapter.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Callbacks for a panel tile, its options button (with the tile's current adapter position)
     * and the add tile.
     */
    interface OnItemClickListener {
        fun onClick(panelInfo: PanelInfo)
        fun onOptionsClick(position: Int, panelInfo: PanelInfo)
        fun onAddClick()
    }

    private var canAddPanel = false
    private var onItemClickListener: OnItemClickListener? = null

    fun setCanAddPanel(canAddPanel: Boolean) {
        this.canAddPanel = canAddPanel
        // The add tile changes the count without changing the list, so DiffUtil would not see it;
        // every tile is rebound instead.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * E.g. 3 panels give 4 items with canAddPanel and 3 without it.
     */
    override fun getItemCount(): Int = super.getItemCount() + if (canAddPanel) 1 else 0

    /**
     * With 3 panels, positions 0 to 2 are panels and position 3 is the add tile.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < super.getItemCount()) VIEW_TYPE_PANEL else VIEW_TYPE_ADD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.login_panel_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_ADD) {
            holder.bindAddTile()
        } else {
            // getItem is only valid below the list size, which the view-type check above
            // guarantees.
            holder.bind(getItem(position))
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconImageView: ImageView = itemView.findViewById(R.id.panel_icon_image_view)
        private val nameTextView: TextView = itemView.findViewById(R.id.panel_name_text_view)
        private val favoriteImageView: ImageView = itemView.findViewById(R.id.panel_favorite_icon_image_view)
        private val eventBlock: View = itemView.findViewById(R.id.event_block)
        private val eventUnreadTextView: TextView = itemView.findViewById(R.id.event_unread_text_view)
        private val optionsBlock: View = itemView.findViewById(R.id.panel_options_block)
        private val statusBlock: View = itemView.findViewById(R.id.panel_icon_status_block)
        private val multiStatusBlock: View = itemView.findViewById(R.id.multi_status_block)
        private val armTextView: TextView = itemView.findViewById(R.id.panel_icon_arm_text)
        private val disarmTextView: TextView = itemView.findViewById(R.id.panel_icon_disarm_text)
        private val singleStatusBlock: View = itemView.findViewById(R.id.single_status_block)
        private val offlineTextView: TextView = itemView.findViewById(R.id.single_icon_offline_text)

        fun bind(panelInfo: PanelInfo) {
            nameTextView.text = panelInfo.name
            // Only the string "1" marks a favorite.
            favoriteImageView.visibility = if (panelInfo.favorite == "1") View.VISIBLE else View.GONE

            // A count that is not a whole number counts as 0 and hides the badge; e.g. 150 shows
            // "99+" and 7 shows "7".
            val unread = panelInfo.eventUnreadCount.toIntOrNull() ?: 0
            eventBlock.visibility = if (unread > 0) View.VISIBLE else View.GONE
            eventUnreadTextView.text = if (unread > 99) "99+" else unread.toString()

            // Turned back on because bindAddTile hides it, and this holder may have been an add
            // tile before.
            statusBlock.visibility = View.VISIBLE
            if (panelInfo.isOnline) {
                multiStatusBlock.visibility = View.VISIBLE
                singleStatusBlock.visibility = View.GONE
                // A missing key shows "0".
                armTextView.text = (panelInfo.panelStatus["arm"] ?: "0").toString()
                disarmTextView.text = (panelInfo.panelStatus["disarm"] ?: "0").toString()
            } else {
                multiStatusBlock.visibility = View.GONE
                singleStatusBlock.visibility = View.VISIBLE
                offlineTextView.setText(R.string.v2_status_panel_offline)
            }

            // The picture the user chose is kept as "<userID>_<panelMac>.jpg" under FILE_PATH.
            val picture = BitmapUtils.loadFromStorage(FILE_PATH, "${GlobalInfo.sUserID}_${panelInfo.mac}.jpg")
            // If no picture is stored for this user and panel, the default icon is used.
            if (picture != null) {
                iconImageView.setImageBitmap(picture)
            } else {
                iconImageView.setImageResource(R.drawable.btn_new_panel)
            }

            // Also hidden by bindAddTile, so it is restored here, with fresh listeners for this
            // panel.
            optionsBlock.visibility = View.VISIBLE
            itemView.setOnClickListener { onItemClickListener?.onClick(panelInfo) }
            optionsBlock.setOnClickListener {
                // The position is read at tap time, not at bind time, so it follows later list
                // changes.
                onItemClickListener?.onOptionsClick(bindingAdapterPosition, panelInfo)
            }
        }

        fun bindAddTile() {
            nameTextView.text = ""
            favoriteImageView.visibility = View.GONE
            eventBlock.visibility = View.GONE
            optionsBlock.visibility = View.GONE
            statusBlock.visibility = View.GONE
            iconImageView.setImageResource(R.drawable.btn_header_add)
            // The options block keeps any earlier listener but stays hidden, so only the tile tap
            // is live.
            itemView.setOnClickListener { onItemClickListener?.onAddClick() }
        }
    }

    companion object {
        private const val VIEW_TYPE_PANEL = 0
        private const val VIEW_TYPE_ADD = 1

        /** Where the panel pictures and the dealer's app logo are kept. */
        val FILE_PATH: String
            get() = (MyApplication.getInstance().filesDir.absolutePath + "/images").also { java.io.File(it).mkdirs() }

        /**
         * Tiles are the same panel when their mac matches. Contents count as equal only if the
         * toString text and the online, suspend and status values all match; otherwise the tile is
         * rebound.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PanelInfo>() {
            override fun areItemsTheSame(oldItem: PanelInfo, newItem: PanelInfo): Boolean =
                oldItem.mac == newItem.mac

            override fun areContentsTheSame(oldItem: PanelInfo, newItem: PanelInfo): Boolean =
                oldItem.toString() == newItem.toString() && oldItem.isOnline == newItem.isOnline &&
                        oldItem.isSuspend == newItem.isSuspend && oldItem.panelStatus == newItem.panelStatus
        }
    }
}
