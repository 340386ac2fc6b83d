/*
 * Holds the views of one row in a RecyclerView device list, looking up each child view of the
 * inflated row once, in the constructor, and keeping it as a mutable field for binding code to
 * fill in. The row's lower area holds several alternative control views. Fourteen of them go into
 * a private list so that showDynamicControlType can hide them all and then reveal the one matching
 * an integer code from the companion object. initDynamicControlType resets the sub-views inside
 * the AQS control to fixed starting visibilities, and setHasDetail switches the row's clickability
 * together with its detail marker. The favorite checkbox's visibility is decided once, at
 * construction, from AppType.current.
 */
package com.garlenex.fourSecure.haTab.device

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.AppType

/**
 * The constructor parameter mRootView is passed to RecyclerView.ViewHolder and also copied into
 * the property of the same name in init, since that property has no initializer of its own.
 */
class DeviceListRowViewHolder(mRootView: View) : RecyclerView.ViewHolder(mRootView) {
    /**
     * This property shadows the constructor parameter, so inside init the bare name means the
     * parameter and this.mRootView means the field.
     */
    var mRootView: View

    var mDeviceListBlock: View
    var mIcon: ImageView
    var mDimmerIconBase: ImageView
    var mStatusFaultWrapper: View
    var mDetailMarker: View
    /**
     * Looked up from more_marker_dbt; setHasDetail changes only mDetailMarker, never this view.
     */
    var mDetailMarkerforDBT: View
    var mIconFault: ImageView
    var mIconByPass: ImageView
    var mIconLowBattery: ImageView
    var mIconConnection: ImageView
    var mIconEntryDelay: ImageView
    // Embossed device status icons
    var mEmbossIconFault: ImageView
    var mEmbossIconByPass: ImageView
    var mEmbossIconLowBattery: ImageView
    var mEmbossIconConnection: ImageView
    var mEmbossIconEntryDelay: ImageView
    /**
     * Container found by emboss_ha_device_status_block that wraps the embossed status icons above
     * it.
     */
    var mEmbossDevivestatusBlock: View

    var mIconDivider: View
    /**
     * Set visible only when AppType.current equals AppType._4Control at construction; it is hidden
     * otherwise.
     */
    var mFavoriteIcon: CheckBox
    /**
     * Both branches of setHasFavorite set this to GONE, so no code shown here ever makes it
     * visible.
     */
    var mSpaceHolder: View

    var mDescriptionTextView: TextView
    var mRSTextview: TextView
    var mTSextview: TextView
    var mRSTSView: View
    var mRSPart: View
    var mRightPart: View
    var mRSTSSeparator: View
    var mSeekbar: View
    var mSeekbarHeadingIcon: ImageView
    var mSeekbarTrailingIcon: ImageView
    var mIconHueColor: View
    var mIconHueShapeColor: ImageView

    var separator: View

    var mNameTextView: TextView
    var mAreaTypeTextView: TextView
    var mDeviceTypeTextView: TextView
    /**
     * Bound to the generic id text_view, not to an id that carries a status name.
     */
    var mStatusTextView: TextView
    var mToggle: SwitchCompat
    var mDoorLockToggle: ImageView
    var mSwitchStatusTextView: TextView
    var mImagebutton: ImageView

    /**
     * Bound to lower_component, the container that holds the alternative dynamic control views
     * listed below.
     */
    var mDynamicControl: View
    var mUpperComponent: View
    var mInrowSeparator: View
    /**
     * Declared as View rather than TextView, so callers must cast before setting text.
     */
    var mDynamicControlStatusTextView: View
    var mDynamicControlShutterButtons: View
    var mDynamicControlWssButtons: View
    var mDynamicControlSeekbar: View
    var mDynamicControlThermostat: View
    var mDynamicControlStatusImageView: View
    var mDynamicControlAQS: View
    var mDynamicControlLux: View
    var mDynamicControlTaiseia: View
    var mDynamicControlWCS: View
    var mDynamicControldbt: View
    /**
     * Not added to mDynamicControlViewPool, so showDynamicControlType never hides or shows it; its
     * visibility stays whatever other code sets.
     */
    var mDynamicControldbt_btn : View
    var mDynamicControlPowerBank: View

    var mDynamicControlVDP5 : View
    var mDynamicControlSmokeFog: View

    /**
     * Fixed at construction and never changed afterwards; a new control type needs its view added
     * here and a matching branch in showDynamicControlType.
     */
    private val mDynamicControlViewPool: ArrayList<View>

    init {
        this.mRootView = mRootView
        mDeviceListBlock = mRootView.findViewById(R.id.device_list_block)
        mIcon = mRootView.findViewById(R.id.icon_image_view)
        mDimmerIconBase = mRootView.findViewById(R.id.dimmer_icon_base_image_view)
        mStatusFaultWrapper = mRootView.findViewById(R.id.status_fault_wrapper)
        mDetailMarker = mRootView.findViewById(R.id.more_marker)
        mDetailMarkerforDBT = mRootView.findViewById(R.id.more_marker_dbt)
        mIconFault = mRootView.findViewById(R.id.status_supervision_fault_image_view)
        mIconByPass = mRootView.findViewById(R.id.status_bypass_fault_image_view)
        mIconLowBattery = mRootView.findViewById(R.id.status_low_battery_image_view)
        mIconConnection = mRootView.findViewById(R.id.status_connection_image_view)
        mIconEntryDelay = mRootView.findViewById(R.id.status_entry_delay_image_view)
        // Embossed device status icons
        mEmbossIconFault = mRootView.findViewById(R.id.emboss_status_supervision_fault_image_view)
        mEmbossIconByPass = mRootView.findViewById(R.id.emboss_status_bypass_fault_image_view)
        mEmbossIconLowBattery = mRootView.findViewById(R.id.emboss_status_low_battery_image_view)
        mEmbossIconConnection = mRootView.findViewById(R.id.emboss_status_connection_image_view)
        mEmbossIconEntryDelay = mRootView.findViewById(R.id.emboss_status_entry_delay_image_view)
        mEmbossDevivestatusBlock = mRootView.findViewById(R.id.emboss_ha_device_status_block)

        mIconDivider = mRootView.findViewById(R.id.icon_divider)
        mFavoriteIcon = mRootView.findViewById(R.id.favorite_checkbox)
        mSpaceHolder = mRootView.findViewById(R.id.spaceholder)

        mDescriptionTextView = mRootView.findViewById(R.id.description_text_view)
        mRSTextview = mRootView.findViewById(R.id.humidity_text_view)
        mTSextview = mRootView.findViewById(R.id.temperature_text_view)
        mRSTSView = mRootView.findViewById(R.id.rsts_component)
        mRSPart = mRootView.findViewById(R.id.rs_part)
        mRightPart = mRootView.findViewById(R.id.right_part)
        mRSTSSeparator = mRootView.findViewById(R.id.tsrs_separator)
        mSeekbar = mRootView.findViewById(R.id.seekBar)
        mSeekbarHeadingIcon = mRootView.findViewById(R.id.icon_seekbar_heading)
        mSeekbarTrailingIcon = mRootView.findViewById(R.id.icon_seekbar_trailing)
        mIconHueColor = mRootView.findViewById(R.id.hue_status_block)
        mIconHueShapeColor = mRootView.findViewById(R.id.shape_hue_status)

        separator = mRootView.findViewById(R.id.item_separator)

        mNameTextView = mRootView.findViewById(R.id.name_text_view)
        mAreaTypeTextView = mRootView.findViewById(R.id.area_type_text_view)
        mDeviceTypeTextView = mRootView.findViewById(R.id.device_type_text_view)
        mStatusTextView = mRootView.findViewById(R.id.text_view)
        mToggle = mRootView.findViewById(R.id.toggle)
        mDoorLockToggle = mRootView.findViewById(R.id.doorlock_toggle)
        mSwitchStatusTextView = mRootView.findViewById(R.id.switch_status_text_view)
        mImagebutton = mRootView.findViewById(R.id.imagebutton)

        mDynamicControl = mRootView.findViewById(R.id.lower_component)
        mUpperComponent = mRootView.findViewById(R.id.upper_component)
        mInrowSeparator = mRootView.findViewById(R.id.in_row_separator)
        mDynamicControlStatusTextView = mRootView.findViewById(R.id.dynamic_control_text_only)
        mDynamicControlShutterButtons = mRootView.findViewById(R.id.dynamic_control_window_covering_buttons)
        mDynamicControlWssButtons = mRootView.findViewById(R.id.dynamic_control_wss_buttons)
        mDynamicControlSeekbar = mRootView.findViewById(R.id.dynamic_control_dim_level_slider)
        mDynamicControlThermostat = mRootView.findViewById(R.id.dynamic_control_thermostat)
        mDynamicControlStatusImageView = mRootView.findViewById(R.id.dynamic_control_image_only)
        mDynamicControlAQS = mRootView.findViewById(R.id.dynamic_control_aqs)
        mDynamicControlLux = mRootView.findViewById(R.id.dynamic_control_lux)
        mDynamicControlTaiseia = mRootView.findViewById(R.id.dynamic_control_taiseia)
        mDynamicControlWCS = mRootView.findViewById(R.id.dynamic_control_wcs)
        mDynamicControldbt = mRootView.findViewById(R.id.dynamic_control_dbt_textview)
        mDynamicControldbt_btn = mRootView.findViewById(R.id.dynamic_control_dbt_buttons)
        mDynamicControlPowerBank = mRootView.findViewById(R.id.dynamic_control_power_bank)
        mDynamicControlVDP5 = mRootView.findViewById(R.id.dynamic_control_vdp5)
        mDynamicControlSmokeFog = mRootView.findViewById(R.id.dynamic_control_smoke_fog)
        // Filled only after every lookup above, because it stores those view references and would
        // otherwise hold uninitialized fields.
        mDynamicControlViewPool = ArrayList()
        mDynamicControlViewPool.add(mDynamicControlStatusTextView)
        mDynamicControlViewPool.add(mDynamicControlShutterButtons)
        mDynamicControlViewPool.add(mDynamicControlWssButtons)
        mDynamicControlViewPool.add(mDynamicControlSeekbar)
        mDynamicControlViewPool.add(mDynamicControlThermostat)
        mDynamicControlViewPool.add(mDynamicControlStatusImageView)
        mDynamicControlViewPool.add(mDynamicControlAQS)
        mDynamicControlViewPool.add(mDynamicControlLux)
        mDynamicControlViewPool.add(mDynamicControlTaiseia)
        mDynamicControlViewPool.add(mDynamicControlWCS)
        mDynamicControlViewPool.add(mDynamicControldbt)
        mDynamicControlViewPool.add(mDynamicControlPowerBank)
        mDynamicControlViewPool.add(mDynamicControlVDP5)
        mDynamicControlViewPool.add(mDynamicControlSmokeFog)

        // Must run after mFavoriteIcon and mSpaceHolder are assigned. It is evaluated once per
        // holder, so a later change to AppType.current does not affect rows that already exist.
        setHasFavorite(AppType.current == AppType._4Control)
    }

    /**
     * Only mFavoriteIcon's visibility depends on the flag; mSpaceHolder is set to GONE in both
     * cases.
     */
    private fun setHasFavorite(hasFavorite: Boolean) {
        if (!hasFavorite) {
            mFavoriteIcon.visibility = View.GONE
            mSpaceHolder.visibility = View.GONE
        } else {
            mFavoriteIcon.visibility = View.VISIBLE
            mSpaceHolder.visibility = View.GONE
        }
    }

    /**
     * Sets INVISIBLE rather than GONE, so the marker keeps its layout space and the row contents
     * do not shift between devices with and without detail; a row without detail also stops being
     * clickable.
     */
    fun setHasDetail(hasDetail: Boolean) {
        if (!hasDetail) {
            mRootView.isClickable = false
            mDetailMarker.visibility = View.INVISIBLE
        } else {
            mRootView.isClickable = true
            mDetailMarker.visibility = View.VISIBLE
        }
    }

    /**
     * Every pooled view is hidden first because holders are recycled, and a control shown for an
     * earlier device would otherwise stay visible. A code outside 0 to 13 leaves all fourteen
     * hidden. For example, 6 hides everything and then makes only mDynamicControlAQS visible.
     */
    fun showDynamicControlType(controlType: Int) {
        for (o in mDynamicControlViewPool) {
            o.visibility = View.GONE
        }

        // The chain compares against the companion values, so at most one branch runs and at most
        // one pooled view ends up visible.
        if (controlType == DYNAMIC_CONTROL_TYPE_TEXT_VIEW) {
            mDynamicControlStatusTextView.visibility = View.VISIBLE
        } else if (controlType == DYNAMIC_CONTROL_TYPE_WINDOW_COVERING_BUTTONS) {
            mDynamicControlShutterButtons.visibility = View.VISIBLE
        } else if (controlType == DYNAMIC_CONTROL_TYPE_WSS_BUTTONS) {
            mDynamicControlWssButtons.visibility = View.VISIBLE
        } else if (controlType == DYNAMIC_CONTROL_TYPE_SEEKBAR) {
            mDynamicControlSeekbar.visibility = View.VISIBLE
        } else if (controlType == DYNAMIC_CONTROL_TYPE_THERMOSTAT) {
            mDynamicControlThermostat.visibility = View.VISIBLE
        } else if (controlType == DYNAMIC_CONTROL_TYPE_IMAGE) {
            mDynamicControlStatusImageView.visibility = View.VISIBLE
        } else if (controlType == DYNAMIC_CONTROL_TYPE_AQS) {
            mDynamicControlAQS.visibility = View.VISIBLE
        } else if (controlType == DYNAMIC_CONTROL_TYPE_LUX) {
            mDynamicControlLux.visibility = View.VISIBLE
        } else if (controlType == DYNAMIC_CONTROL_TYPE_TAISEIA) {
            mDynamicControlTaiseia.visibility = View.VISIBLE
        }else if (controlType == DYNAMIC_CONTROL_TYPE_SWITCH) {
            mDynamicControlWCS.visibility = View.VISIBLE
        }else if (controlType == DYNAMIC_CONTROL_TYPE_DBT) {
            mDynamicControldbt.visibility = View.VISIBLE
        } else if (controlType == DYNAMIC_CONTROL_TYPE_POWER_BANK) {
            mDynamicControlPowerBank.visibility = View.VISIBLE
        }
        else if (controlType == DYNAMIC_CONTROL_TYPE_VDP5) {
            mDynamicControlVDP5.visibility = View.VISIBLE
        }
        else if (controlType == DYNAMIC_CONTROL_TYPE_SMOKE_FOG) {
            mDynamicControlSmokeFog.visibility = View.VISIBLE
        }
    }

    /**
     * Acts only for DYNAMIC_CONTROL_TYPE_AQS; any other code does nothing. It never changes the
     * visibility of mDynamicControlAQS itself, so showDynamicControlType is still needed to reveal
     * it. The sub-views are looked up again with findViewById on each call instead of being
     * cached.
     */
    fun initDynamicControlType(controlType: Int){
        if(controlType == DYNAMIC_CONTROL_TYPE_AQS){
            val aQSLayout = mDynamicControlAQS
            //init temp
            val tempListBlock = aQSLayout.findViewById<View>(R.id.aqs_temp_block)
            val tempImg = aQSLayout.findViewById<ImageView>(R.id.aqs_temp_img)
            val tempText = aQSLayout.findViewById<TextView>(R.id.aqs_temp_text)
            val tempNonText = aQSLayout.findViewById<TextView>(R.id.aqs_temp_non_text)
            // The temperature block, image and value text are shown, and the placeholder text is
            // hidden.
            tempListBlock.visibility = View.VISIBLE
            tempImg.visibility = View.VISIBLE
            tempText.visibility = View.VISIBLE
            tempNonText.visibility = View.GONE
            //init humidity
            val humiListBlock = aQSLayout.findViewById<View>(R.id.aqs_humi_block)
            val humiImg = aQSLayout.findViewById<ImageView>(R.id.aqs_humi_img)
            val humiText = aQSLayout.findViewById<TextView>(R.id.aqs_humi_text)
            val humiNonText = aQSLayout.findViewById<TextView>(R.id.aqs_humi_non_text)
            // The humidity block is set to GONE while its image and text are set to VISIBLE, so
            // they stay off screen until other code shows the block.
            humiListBlock.visibility = View.GONE
            humiImg.visibility = View.VISIBLE
            humiText.visibility = View.VISIBLE
            humiNonText.visibility = View.GONE
            //init PM2.5
            val pm25Text = aQSLayout.findViewById<TextView>(R.id.pm25_text_view)
            val aqsImg = aQSLayout.findViewById<ImageView>(R.id.aqs_img)
            val aqsNonText = aQSLayout.findViewById<TextView>(R.id.aqs_non_text)
            // The PM2.5 value text starts hidden, while the AQS image is shown and its placeholder
            // text hidden.
            pm25Text.visibility =  View.GONE
            aqsImg.visibility = View.VISIBLE
            aqsNonText.visibility = View.GONE
            //init co2
            val co2Text = aQSLayout.findViewById<TextView>(R.id.co2_text_view)
            val co2Img = aQSLayout.findViewById<ImageView>(R.id.co2_level_img)
            val co2NonText = aQSLayout.findViewById<TextView>(R.id.co2_non_text)
            // Like temperature, the CO2 value and level image are shown and the placeholder text
            // is hidden.
            co2Text.visibility = View.VISIBLE
            co2Img.visibility = View.VISIBLE
            co2NonText.visibility = View.GONE
        }
    }

    /**
     * The codes run from 0 to 13 with no gaps, and each one matches exactly one view in
     * mDynamicControlViewPool. They are plain vals, not const, so they are read through the
     * companion at run time.
     */
    companion object {
        val DYNAMIC_CONTROL_TYPE_TEXT_VIEW = 0
        val DYNAMIC_CONTROL_TYPE_WINDOW_COVERING_BUTTONS = 1
        val DYNAMIC_CONTROL_TYPE_WSS_BUTTONS = 2
        val DYNAMIC_CONTROL_TYPE_SEEKBAR = 3
        val DYNAMIC_CONTROL_TYPE_THERMOSTAT = 4
        val DYNAMIC_CONTROL_TYPE_IMAGE = 5
        val DYNAMIC_CONTROL_TYPE_AQS = 6
        val DYNAMIC_CONTROL_TYPE_LUX = 7
        val DYNAMIC_CONTROL_TYPE_TAISEIA = 8
        /**
         * Reveals mDynamicControlWCS, the view found by dynamic_control_wcs.
         */
        val DYNAMIC_CONTROL_TYPE_SWITCH = 9
        /**
         * Reveals only the text view mDynamicControldbt, not mDynamicControldbt_btn.
         */
        val DYNAMIC_CONTROL_TYPE_DBT = 10
        val DYNAMIC_CONTROL_TYPE_POWER_BANK = 11
        val DYNAMIC_CONTROL_TYPE_VDP5 = 12
        val DYNAMIC_CONTROL_TYPE_SMOKE_FOG = 13
    }
}
