/*
 * RecyclerView adapter that shows a list of events as rows, each with a time, translated title,
 * device and area names, an icon, an unread marker and an optional playback block. setData
 * replaces the backing list and triggers a full rebind. onBindViewHolder then fills each row,
 * picks the icon through getEventIcon and styles the row through the holder's
 * updateEventAppearance. The panel version and UI style held in GlobalInfo change visibility, icon
 * and layout for every row. Clicks go to the single listener set through
 * setOnEventItemClickListener, and a row click first marks the event read and restyles the row
 * before notifying.
 */
package com.garlenex.fourSecure.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.showTextOrGone
import com.garlenex.fourSecure.models.Event
import com.garlenex.fourSecure.models.panel.PanelXmlVersion
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class EventListAdapter(private val context: Context) :
        RecyclerView.Adapter<EventListAdapter.EventListRowViewHolder>() {

    /**
     * Created on first use, so the context is only used for inflation when the first row is
     * created.
     */
    private val inflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    /**
     * The adapter's own copy of the events. Only setData changes it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private val events: MutableList<Event> = mutableListOf()

    /**
     * Until a listener is set, a row click still marks the event read and restyles the row, but
     * nothing else reacts.
     */
    private var onEventItemClickListener: OnEventItemClickListener? = null

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the view
     * hierarchy again.
     */
    class EventListRowViewHolder(val clickableView: View) : RecyclerView.ViewHolder(clickableView) {

        val eventDateTextView: TextView = clickableView.findViewById(R.id.event_time_text_view)
        val eventTitleTextView: TextView = clickableView.findViewById(R.id.event_description_text_view)
        val eventIconImageView: ImageView = clickableView.findViewById(R.id.event_icon_image_view)
        val eventIconBackground: ImageView = clickableView.findViewById(R.id.event_icon_background)

        val deviceNameTextView: TextView = clickableView.findViewById(R.id.device_name_text_view)
        val areaNameTextView: TextView = clickableView.findViewById(R.id.event_area_text_view)
        val extendImageView: ImageView = clickableView.findViewById(R.id.extend_image_view)
        val vestaPlayBackBlock: View = clickableView.findViewById(R.id.vesta_playback_block)

        val unreadDot: ImageView = clickableView.findViewById(R.id.unread_dot)

        /**
         * Nullable, so binding skips this view when the layout does not contain it.
         */
        val humanDetectedImageView: ImageView? = clickableView.findViewById(R.id.human_detected_image_view)

        val separator: View = clickableView.findViewById(R.id.item_separator)

        /**
         * Rows are recycled, so every text view is given a color and typeface on each call and no
         * style carries over from a previous event. Emergency events use the fault color on all
         * four texts. Otherwise only the title reflects read state, and the other three use the
         * context color.
         */
        fun updateEventAppearance(event: Event) {
            val textViews = listOf(
                eventDateTextView,
                eventTitleTextView,
                deviceNameTextView,
                areaNameTextView
            )

            if (event.isEmergency) {
                eventIconBackground.setImageResource(R.drawable.event_bg_r)
                textViews.forEach {
                    it.setTextColor(getColor(R.color.faultColor))
                }
            } else {
                eventIconBackground.setImageResource(R.drawable.event_bg_y)
            }

            val isRead = event.isRead

            // Example: a non-emergency unread event gets eventUnreadTextColor on the title and
            // eventContextTextColor on the other three, all in bold, and the dot becomes visible.
            textViews.forEach {
                it.setTextColor(
                    if (event.isEmergency) {
                        getColor(R.color.faultColor)
                    } else if (it == eventTitleTextView) {
                        if (isRead) getColor(R.color.eventTextColor) else getColor(R.color.eventUnreadTextColor)
                    } else {
                        getColor(R.color.eventContextTextColor)
                    }
                )
                it.setTypeface(null, if (isRead) Typeface.NORMAL else Typeface.BOLD)
            }

            // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift
            // when an event is read.
            unreadDot.visibility = if (isRead) View.INVISIBLE else View.VISIBLE
        }

        private fun getColor(colorResId: Int): Int {
            return ContextCompat.getColor(itemView.context, colorResId)
        }
    }

    /**
     * Only the type strings are used. They are matched against the part after the dot of a
     * "system_type" device type in getEventIcon.
     */
    private enum class EventSystemType(val type: String) {
        System("system"),
        GPS("gps"),
        Panic("panic"),
        VoiceActivated("voice_activated")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventListRowViewHolder {
        val view = inflater.inflate(R.layout.event_list_row, parent, false)
        return EventListRowViewHolder(view)
    }

    override fun onBindViewHolder(holder: EventListRowViewHolder, position: Int) {
        val event = events[position]
        val time = event.time()

        // Comes from the global UI style, so every row gets the same separator visibility.
        holder.separator.visibility = GlobalInfo.sAppUiStyle.separatorVisibility

        // Set basic data
        holder.eventDateTextView.text = time
        holder.eventTitleTextView.text = event.mCidTrans
        holder.deviceNameTextView.text = event.mUserTrans
        holder.areaNameTextView.text = event.mAreaTrans
        holder.areaNameTextView.showTextOrGone(event.mAreaTrans)

        // Hide device name for v11 panel
        if (GlobalInfo.sPanelXmlVersion == PanelXmlVersion.V11) {
            holder.deviceNameTextView.visibility = View.GONE
        }

        holder.eventIconImageView.apply {
            setImageResource(getEventIcon(event))
        }

        // On V6 panels this replaces the icon from getEventIcon and also rewrites the event's
        // mDeviceType. As a result, the ipcam check for the playback block below never matches on
        // V6.
        if (GlobalInfo.sPanelXmlVersion == PanelXmlVersion.V6) {
            // V6 panels: show every event with the VDP icon
            event.mDeviceType = "device_type.vdp"
            holder.eventIconImageView.apply {
                setImageResource(UIHelper.mapTypeToEventIconResourceID(event.mDeviceType))
            }
        }

        // Update event appearance (emergency and read/unread status)
        holder.updateEventAppearance(event)

        // Set human detected visibility; ByDemesV2 also adjusts the icon's layout
        holder.humanDetectedImageView?.apply {
            visibility = if (event.hasHumanDetection) View.VISIBLE else View.GONE
            if (GlobalInfo.sAppUiStyle is AppUiStyle.ByDemesV2) {
                // Because apply is inline, this return leaves onBindViewHolder itself. The steps
                // below it only run when the params are RelativeLayout params.
                val layoutParams = this.layoutParams as? RelativeLayout.LayoutParams ?: return
                layoutParams.marginEnd = this@EventListAdapter.context.resources.getDimensionPixelSize(R.dimen.margin_end_event_ai_icon)
                // Removing the ALIGN_START rule lets the end margin alone place the icon.
                layoutParams.removeRule(RelativeLayout.ALIGN_START)
                this.layoutParams = layoutParams
            }
        }

        // Setup extend image
        holder.extendImageView.apply {
            // INVISIBLE keeps the arrow's space on rows without detail, so the content of all rows
            // lines up.
            visibility = if (event.isHideDetail) View.INVISIBLE else View.VISIBLE
        }
        if (GlobalInfo.sAppUiStyle is AppUiStyle.ByDemesV2) {
            holder.extendImageView.setImageResource(R.drawable.ic_event_extend)
        }

        // Setup Vesta play back block
        holder.vestaPlayBackBlock.apply {
            // Example: device type "device_type.ipcam", an id beginning with "VT", and hasVideo()
            // true gives VISIBLE. Any other combination hides the block.
            visibility = if (event.mDeviceType == "device_type.ipcam" &&
                event.mDeviceId.startsWith("VT") &&
                event.hasVideo()
            ) View.VISIBLE else View.GONE

            // The listener is reattached on every bind, even when the block is hidden, so a
            // recycled row reports the event it currently shows.
            setOnClickListener {
                onEventItemClickListener?.onVestaPlaybackClick(event)
            }
        }

        // Setup click listeners
        holder.clickableView.apply {
            // Rows marked isHideDetail are disabled, so the click listener below does not fire for
            // them.
            isEnabled = !event.isHideDetail
            setOnClickListener {
                // The read state is stored as the string "true" on the shared Event object.
                // Setting it before restyling lets the row update immediately, without a rebind.
                event.mRead = "true"
                holder.updateEventAppearance(event)
                onEventItemClickListener?.onItemClick(event)
            }
            // The long press is only handled when the flavor allows deleting events. Returning
            // true consumes it.
            if (FlavorFactory.getFlavorInstance().isEnableDeleteEvents()) {
                setOnLongClickListener {
                    onEventItemClickListener?.onItemLongClick(event)
                    true
                }
            }
        }
    }

    override fun getItemCount(): Int = events.size

    /**
     * Rebinds every row without diffing. An empty list clears the display.
     */
    fun setData(events: List<Event>) {
        this.events.clear()
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    fun setOnEventItemClickListener(listener: OnEventItemClickListener) {
        onEventItemClickListener = listener
    }

    /**
     * Flavors with customized CID icons map from the CID icon name and category. Otherwise
     * mDeviceType is split on dots: for example, "mode_type.arm" gives event_arm,
     * "system_type.gps" gives event_gps and "system_type.other" gives event_system. Any other
     * prefix falls back to UIHelper's device-type mapping.
     */
    private fun getEventIcon(event: Event): Int {
        return if (FlavorFactory.getFlavorInstance().hasCustomizedEventCidIcons()) {
            UIHelper.mapTypeToEventCidIconResourceID(event.mCidIconName, event.mCidCategory)
        } else {
            val splitDeviceType = event.mDeviceType.split(".")

            if (splitDeviceType[0].startsWith("mode_type")) {
                when (splitDeviceType[1]) {
                    "arm" -> R.drawable.event_arm
                    "home" -> R.drawable.event_home
                    "disarm" -> R.drawable.event_disarm
                    "rc" -> R.drawable.event_r_c_15
                    "kp" -> R.drawable.event_remote_keypad
                    "default" -> R.drawable.event_remote_keypad
                    else -> R.drawable.event_user
                }
            } else if (splitDeviceType[0].startsWith("system_type")) {
                when (splitDeviceType[1]) {
                    EventSystemType.VoiceActivated.type -> R.drawable.event_voice_activated
                    EventSystemType.GPS.type -> R.drawable.event_gps
                    EventSystemType.Panic.type -> R.drawable.event_panic
                    else -> R.drawable.event_system
                }
            } else {
                UIHelper.mapTypeToEventIconResourceID(event.mDeviceType)
            }
        }
    }

    /**
     * Callbacks for a row click, a row long click (attached only when the flavor enables deletion)
     * and a playback-block click. Each receives the Event bound to the row at the time of the
     * click.
     */
    interface OnEventItemClickListener {
        fun onItemClick(event: Event)
        fun onItemLongClick(event: Event)
        fun onVestaPlaybackClick(event: Event)
    }
}
