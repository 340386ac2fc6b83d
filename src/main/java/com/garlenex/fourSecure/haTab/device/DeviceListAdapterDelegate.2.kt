package com.garlenex.fourSecure.haTab.device

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.FavoritesCenter
import com.garlenex.fourSecure.models.devices.FaultsData
import com.garlenex.fourSecure.models.devices.hue.ColorMode
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class DeviceListAdapterDelegate {

    /**
     * These ids are compared in order in setItemViewLayout, so if two share a value the earlier
     * branch wins and the later one is never reached.
     */
    private var DISPLAY_TYPE_BASIC: Int
    private val mAdapter: RecyclerView.Adapter<*>
    private val DISPLAY_TYPE_TOGGLE: Int
    private val DISPLAY_TYPE_EXTRA_CONTROL: Int
    private val DISPLAY_TYPE_IMAGEBUTTON: Int
    private val DISPLAY_TYPE_TEXT: Int
    private val DISPLAY_TYPE_RS: Int
    private val DISPLAY_TYPE_TS: Int
    private val DISPLAY_TYPE_TOGGLE_STATUS_TEXT_AND_EXTRA_CONTROL: Int
    private val DISPLAY_TYPE_SCM: Int
    private val DISPLAY_TYPE_DBT: Int

    private fun setItemViewLayout(holder: DeviceListRowViewHolder, viewType: Int) {
        val mDynamicControl = holder.mDynamicControl
        val mUpperComponent = holder.mUpperComponent
        val mInrowSeparator = holder.mInrowSeparator
        val mImagebutton = holder.mImagebutton
        val mToggle = holder.mToggle
        val mDoorLockToggle = holder.mDoorLockToggle
        val mDescriptionTextView = holder.mDescriptionTextView
        val mrstsView = holder.mRSTSView
        val mRightPart = holder.mRightPart
        val mrsPart = holder.mRSPart
        val mrstsSeparator = holder.mRSTSSeparator
        val mSwitchStatusTextView = holder.mSwitchStatusTextView
        val mDetailMarkerforDBT = holder.mDetailMarkerforDBT

        // Each branch sets only the views it lists, so any other view keeps the visibility it
        // already had on the reused holder.
        if (viewType == DISPLAY_TYPE_BASIC) {
            mDynamicControl.visibility = View.GONE
            mInrowSeparator.visibility = View.GONE
            mToggle.visibility = View.GONE
            mImagebutton.visibility = View.GONE
            mDescriptionTextView.visibility = View.GONE
            mRightPart.visibility = View.GONE
            mDetailMarkerforDBT.visibility = View.GONE
            (mUpperComponent.layoutParams as RelativeLayout.LayoutParams)
                    .addRule(RelativeLayout.CENTER_VERTICAL)
        } else if (viewType == DISPLAY_TYPE_TOGGLE) {
            mDynamicControl.visibility = View.GONE
            mInrowSeparator.visibility = View.GONE
            mToggle.visibility = View.VISIBLE
            mDoorLockToggle.visibility = View.GONE
            mImagebutton.visibility = View.GONE
            mDescriptionTextView.visibility = View.GONE
            mRightPart.visibility = View.VISIBLE
            mDetailMarkerforDBT.visibility = View.GONE
            (mUpperComponent.layoutParams as RelativeLayout.LayoutParams)
                    .addRule(RelativeLayout.CENTER_VERTICAL)
        } else if (viewType == DISPLAY_TYPE_EXTRA_CONTROL) {
            mDynamicControl.visibility = View.VISIBLE
            mInrowSeparator.visibility = View.VISIBLE
            mToggle.visibility = View.GONE
            mImagebutton.visibility = View.GONE
            mDescriptionTextView.visibility = View.GONE
            mRightPart.visibility = View.GONE
            mDetailMarkerforDBT.visibility = View.GONE
        } else if (viewType == DISPLAY_TYPE_IMAGEBUTTON) {
            mDynamicControl.visibility = View.GONE
            mInrowSeparator.visibility = View.GONE
            mToggle.visibility = View.GONE
            mImagebutton.visibility = View.VISIBLE
            mDescriptionTextView.visibility = View.GONE
            mRightPart.visibility = View.VISIBLE
            mDetailMarkerforDBT.visibility = View.GONE
            (mUpperComponent.layoutParams as RelativeLayout.LayoutParams)
                    .addRule(RelativeLayout.CENTER_VERTICAL)
        } else if (viewType == DISPLAY_TYPE_TEXT) {
            mDynamicControl.visibility = View.GONE
            mInrowSeparator.visibility = View.GONE
            mToggle.visibility = View.GONE
            mDoorLockToggle.visibility = View.GONE
            mImagebutton.visibility = View.GONE
            mDescriptionTextView.visibility = View.VISIBLE
            mRightPart.visibility = View.VISIBLE
            mDetailMarkerforDBT.visibility = View.GONE
            (mUpperComponent.layoutParams as RelativeLayout.LayoutParams)
                    .addRule(RelativeLayout.CENTER_VERTICAL)
        } else if (viewType == DISPLAY_TYPE_RS) {
            mDynamicControl.visibility = View.GONE
            mInrowSeparator.visibility = View.GONE
            mToggle.visibility = View.GONE
            mImagebutton.visibility = View.GONE
            mDescriptionTextView.visibility = View.GONE
            mrstsView.visibility = View.VISIBLE
            mRightPart.visibility = View.VISIBLE
            mDetailMarkerforDBT.visibility = View.GONE
            (mUpperComponent.layoutParams as RelativeLayout.LayoutParams)
                    .addRule(RelativeLayout.CENTER_VERTICAL)
        } else if (viewType == DISPLAY_TYPE_TS) {
            mDynamicControl.visibility = View.GONE
            mInrowSeparator.visibility = View.GONE
            mToggle.visibility = View.GONE
            mImagebutton.visibility = View.GONE
            mDescriptionTextView.visibility = View.GONE
            mrstsView.visibility = View.VISIBLE
            mRightPart.visibility = View.VISIBLE
            // TS reuses the RS/TS view but hides its RS half and separator, leaving only the TS
            // part.
            mrsPart.visibility = View.GONE
            mrstsSeparator.visibility = View.GONE
            mDetailMarkerforDBT.visibility = View.GONE
            (mUpperComponent.layoutParams as RelativeLayout.LayoutParams)
                    .addRule(RelativeLayout.CENTER_VERTICAL)
        } else if (viewType == DISPLAY_TYPE_TOGGLE_STATUS_TEXT_AND_EXTRA_CONTROL) {
            // Only the toggle, status text, seekbar and seekbar icons are set here; the other row
            // parts keep their previous state.
            mToggle.visibility = View.GONE
            mSwitchStatusTextView.visibility = View.VISIBLE
            holder.mSeekbar.visibility = View.GONE
            holder.mSeekbarHeadingIcon.visibility = View.GONE
            holder.mSeekbarTrailingIcon.visibility = View.GONE
            mDetailMarkerforDBT.visibility = View.GONE
        } else if (viewType == DISPLAY_TYPE_SCM) {
            mToggle.visibility = View.GONE
            mSwitchStatusTextView.visibility = View.VISIBLE
            holder.mSeekbar.visibility = View.GONE
            holder.mDynamicControlShutterButtons.visibility = View.GONE
            // The up, down and stop buttons are hidden one by one as well as their container.
            val mUpButton = holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.up_button)
            val mDownButton = holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.down_button)
            val mStopButton = holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.stop_button)
            mUpButton.visibility = View.GONE
            mDownButton.visibility = View.GONE
            mStopButton.visibility = View.GONE
            mDetailMarkerforDBT.visibility = View.GONE
        } else if (viewType == DISPLAY_TYPE_DBT) {
            mDynamicControl.visibility = View.VISIBLE
            mInrowSeparator.visibility = View.VISIBLE
            mToggle.visibility = View.GONE
            mImagebutton.visibility = View.GONE
            mDescriptionTextView.visibility = View.GONE
            mRightPart.visibility = View.VISIBLE
            mDetailMarkerforDBT.visibility = View.VISIBLE
        } else {
            mSwitchStatusTextView.visibility = View.GONE
            holder.mSeekbar.visibility = View.VISIBLE
            mToggle.visibility = View.VISIBLE
        }
    }

    private fun setFavoriteIcon(holder: DeviceListRowViewHolder, device: Device) {
        holder.mFavoriteIcon.visibility = View.VISIBLE
        // The initial checked state comes from the favourites list each time the row is bound.
        holder.mFavoriteIcon.isChecked = FavoritesCenter.getInstace(context).isInFavoriteList(device)
        holder.mFavoriteIcon.setOnClickListener { view ->
            val cb = view as CheckBox
            if (cb.isChecked) {
                if (!FavoritesCenter.getInstace(context).isListFull) {
                    FavoritesCenter.getInstace(context).addToList(device)
                } else {
                    // A full list rejects the add, so the checkbox is unchecked again before the
                    // limit message is shown.
                    cb.isChecked = false
                    DialogUtils.showCommonDialog(context, UIHelper.getResString(R.string.v2_mg_max_limit_reached))
                }
            } else {
                // Ask for confirmation; cancelling restores the checked state
                DialogUtils.showCommonDialog(
                    context,
                    null,
                    UIHelper.getResString(R.string.v2_yes),
                    UIHelper.getResString(R.string.v2_cancel),
                    UIHelper.getResString(R.string.v2_mg_confirm_remove),
                    {
                        // Membership is checked again at confirm time because the list may have
                        // changed while the dialog was open; notifyDataSetChanged then rebinds
                        // every row.
                        if (FavoritesCenter.getInstace(context).isInFavoriteList(device)) {
                            FavoritesCenter.getInstace(context).removeFromList(device)
                            mAdapter.notifyDataSetChanged()
                        }
                    },
                    { holder.mFavoriteIcon.isChecked = true }
                )
            }

            // This logs right after the tap, before any removal dialog has been answered.
            LogUtils.d(
                "climax.4secure",
                FavoritesCenter.getInstace(context).toString()
            )
        }
    }

    private fun setDeviceStatusAppearance(holder: DeviceListRowViewHolder, device: Device) {
        // When the flavor hides faults and the plan level is "0", this returns before any
        // background, text colour, status icon or fault click listener is set.
        if (FlavorFactory.getFlavorInstance().hideFaultAccordingToServicePlan() && GlobalInfo.sServicePlanLevel == "0") {
            return
        }

        val faultMask = device.statusFault
        val hasEntryDelay = device.hasEntryDelay()

        var hasFault = false
        // Any entry in statusFault counts as a fault, low battery included, so a low-battery-only
        // device also gets the fault icon and out-of-order colours.
        if (faultMask.size != 0) {
            hasFault = true

            // A faulted row hides the hue colour swatch.
            holder.mIconHueColor.visibility = View.GONE
            holder.mStatusFaultWrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.outOfOrderListRowBackgoundColor))
            holder.mNameTextView.setTextColor(ContextCompat.getColor(context, R.color.outOfOrderColorDeviceNameColor))
            holder.mAreaTypeTextView.setTextColor(ContextCompat.getColor(context, R.color.outOfOrderColorDeviceNameColor))
        } else {
            holder.mStatusFaultWrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.listRowBackgoundColor))
        }

        // Only the exact "device_status.low_battery" string counts; repeats are harmless because
        // only emptiness is checked.
        val mask = ArrayList<String>()
        for (s in faultMask) {
            if (s == "device_status.low_battery") {
                mask.add(s)
            }
        }
        val hasLowBattery = mask.isNotEmpty()

        val isBypassedOrTempBypassed = device.isBypassed || device.isTempBypassed
        // This runs after the fault and normal backgrounds are set, so when the flavor enables it
        // the bypass colour replaces either one.
        if (isBypassedOrTempBypassed && FlavorFactory.getFlavorInstance().isShowByPassColor) {
            holder.mStatusFaultWrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.deviceByPassColor))
        }

        if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2 || GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
            holder.mIconFault.visibility = View.GONE
            holder.mIconLowBattery.visibility = View.GONE
            holder.mIconByPass.visibility = View.GONE
            holder.mIconConnection.visibility = View.GONE
            holder.mIconEntryDelay.visibility = View.GONE
            holder.mEmbossDevivestatusBlock.visibility = View.VISIBLE
            holder.mEmbossIconFault.visibility = if (hasFault) View.VISIBLE else View.GONE
            holder.mEmbossIconLowBattery.visibility = if (hasLowBattery) View.VISIBLE else View.GONE
            holder.mEmbossIconByPass.visibility = if (isBypassedOrTempBypassed) View.VISIBLE else View.GONE

            val resId = UIHelper.getConnectionResId(device)
            // A transparent resource means there is no connection state to show, so the emboss
            // icon is hidden; the classic style sets the transparent image instead.
            if (resId == android.R.color.transparent) {
                holder.mEmbossIconConnection.visibility = View.GONE
            } else {
                holder.mEmbossIconConnection.visibility = View.VISIBLE
                holder.mEmbossIconConnection.setImageResource(resId)
            }

            holder.mEmbossIconEntryDelay.visibility = if (hasEntryDelay) View.VISIBLE else View.GONE
            val area = device.area
            val zone = device.zone
            val sid = device.sid
            val name = getDeviceNameOrZone(device)
            val type = device.type
            // The click listener captures this object as built during this bind.
            val faultsData = FaultsData(
                area,
                zone,
                sid,
                name,
                type,
                faultMask,
                isBypassedOrTempBypassed,
                hasEntryDelay
            )
            // In the V2 styles a tap on the device icon opens fault details built from the values
            // read in this bind, while the classic style uses the fault icon instead.
            holder.mIcon.setOnClickListener { navigateToDeviceFaultsDetail(faultsData) }
        } else {
            holder.mEmbossDevivestatusBlock.visibility = View.GONE
            holder.mIconFault.visibility = if (hasFault) View.VISIBLE else View.GONE
            holder.mIconLowBattery.visibility = if (hasLowBattery) View.VISIBLE else View.GONE
            holder.mIconByPass.visibility = if (isBypassedOrTempBypassed) View.VISIBLE else View.GONE
            holder.mIconConnection.setImageResource(UIHelper.getConnectionResId(device))
            holder.mIconEntryDelay.visibility = if (hasEntryDelay) View.VISIBLE else View.GONE
            holder.mIconFault.setOnClickListener { showFaultsDialog(device) }
        }

        // The divider shows only for VestaV2, not ByDemesV2.
        holder.mIconDivider.setVisibility(if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) View.VISIBLE else View.GONE)
        holder.separator.setVisibility(GlobalInfo.sAppUiStyle.separatorVisibility)
    }

    private fun setDeviceIcon(holder: DeviceListRowViewHolder, device: Device) {
        val deviceIconResourceID = UIHelper.mapTypeToDeviceIconResourceID(device)
        holder.mIcon.setImageResource(deviceIconResourceID)
        // Reset alpha on both layers because holders are reused; the dimmer base stays invisible
        // unless a dimmer branch below shows it.
        holder.mIcon.alpha = 1.0f
        holder.mDimmerIconBase.alpha = 0.0f

        if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2 || GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
            // Center the icon horizontally and place it above the status block
            val set = ConstraintSet()
            // The icon's parent must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            val layout = holder.mIcon.parent as ConstraintLayout
            set.clone(layout)
            set.connect(holder.mIcon.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(holder.mIcon.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.connect(holder.mIcon.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(holder.mIcon.id, ConstraintSet.BOTTOM, holder.mEmbossDevivestatusBlock.id, ConstraintSet.TOP)
            set.applyTo(layout)
        }

        when (device.type) {
            "device_type.dimmer", "device_type.dimmer_meter" -> {
                if (device.type == "device_type.dimmer") {
                    holder.mDimmerIconBase.setImageResource(R.drawable.device_p_s_d_off)
                }

                if (device.type == "device_type.dimmer_meter") {
                    holder.mDimmerIconBase.setImageResource(R.drawable.device_p_s_m_d_off)
                }

                // For dimmers the base "off" image is always fully opaque, so turning the top icon
                // to alpha 0 shows the device as off.
                if (device.isSwitchedOn) {
                    holder.mIcon.alpha = 1.0f
                } else {
                    holder.mIcon.alpha = 0.0f
                }

                holder.mDimmerIconBase.alpha = 1.0f
            }
            "device_type.shutter" -> {
                val dimLevel = Integer.valueOf(device.statusDimLevel)
                updateShutterIconDimLevel(holder, dimLevel)
            }
            "device_type.brpd" -> {
                // Looks up the bound BRPD entry; its low-battery value is read but not used
                val db = BleDatabaseHandler(context)
                val result = db.getBindByDeviceID(GlobalInfo.sMacID, GlobalInfo.sUserID, device.sid)
                if (result != null) {
                    val lowB = result.lowB
                }
            }

            "device_type.door_lock" -> if (device.isSwitchedOn) {
                // For door locks, switched on means locked.
                holder.mIcon.setImageResource(R.drawable.device_doorlock_lock)
            } else {
                holder.mIcon.setImageResource(R.drawable.device_doorlock_unlock)
            }

            "device_type.hue" -> {
                val colorMode = ColorMode.from(device)
                holder.mIcon.setImageResource(colorMode.iconResId)
                if (GlobalInfo.sAppUiStyle !is AppUiStyle.ByDemesV2) {
                    // The swatch background must be a GradientDrawable for this cast; ByDemesV2
                    // rows never show the swatch.
                    val shape = holder.mIconHueShapeColor.background as GradientDrawable
                    holder.mIconHueColor.visibility = View.VISIBLE
                    shape.setColor(colorMode.fillInColor)
                }
            }
        }
    }
}
