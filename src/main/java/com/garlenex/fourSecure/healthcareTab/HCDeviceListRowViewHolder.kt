/*
 * Looks up each child view that a device row's binding touches once per holder, so rebinding a
 * recycled row only sets text, images and visibility on cached references. The row is split into
 * an upper block, BP, BG and BRPD blocks, an attribute block with three label/value slots, and
 * separators, and the binding code chooses which of these show. Every lookup runs in a property
 * initializer at construction, against the root view passed to the superclass.
 */
package com.garlenex.fourSecure.healthcareTab

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R

class HCDeviceListRowViewHolder(mRootView: View) : RecyclerView.ViewHolder(mRootView) {
    /**
     * This is the same view the superclass keeps as itemView. It is a var, but reassigning it does
     * not redo the lookups below, which have already run.
     */
    var mRootView: View = mRootView

    /**
     * The !! on View fields and the non-null declared types on TextView and ImageView fields both
     * throw at construction if the layout lacks an id, so a layout change breaks when the holder
     * is built, not at bind time.
     */
    var mUpperBlock: View = mRootView.findViewById(R.id.upper_component)!!
    var mBPBlock: View = mRootView.findViewById(R.id.bp_block)!!
    var lastAttributeBlock: View = mRootView.findViewById(R.id.healthcare_attribute_block)!!
    var bpLastDataBlock: View = mRootView.findViewById(R.id.bp_last_value_block)!!
    var mBGBlock: View = mRootView.findViewById(R.id.bg_block)!!
    var mBRPDBlock: View = mRootView.findViewById(R.id.brpd_block)!!
    var mInrowSeparator: View = mRootView.findViewById(R.id.in_row_separator)!!

    var mUserBlock: View = mRootView.findViewById(R.id.hc_user_block)!!
    var mDeviceTypeTextView: TextView = mRootView.findViewById(R.id.device_type_text_view)
    var mSeparator: View = mRootView.findViewById(R.id.item_separator)!!
    var mSeparatorIcon: View = mRootView.findViewById(R.id.separator_icon)!!
    var mSeparatorBPBlock: View = mRootView.findViewById(R.id.separator_bp_block)!!

    var mIcon: ImageView = mRootView.findViewById(R.id.icon_image_view)
    var mNameTextView: TextView = mRootView.findViewById(R.id.name_text_view)
    var mAreaTypeTextView: TextView = mRootView.findViewById(R.id.area_type_text_view)
    var mExtendImageView: ImageView = mRootView.findViewById(R.id.extend_image_view)
    /**
     * Each BP reading has two date views beside its separate sys, dia and pulse value views.
     */
    var mBpDate1TextView: TextView = mRootView.findViewById(R.id.bp_date1)
    var mBpDate2TextView: TextView = mRootView.findViewById(R.id.bp_date2)
    var mBPSysTextView: TextView = mRootView.findViewById(R.id.bp_sys_text)
    var mBpDiaTextView: TextView = mRootView.findViewById(R.id.bp_dia_text)
    var mBpPulseTextView: TextView = mRootView.findViewById(R.id.bp_pulse_text)
    /**
     * Three parallel slots, each made of a block, a label view and a value view; the numeral ties
     * the three together.
     */
    var attribute1Block: View = mRootView.findViewById(R.id.healthcare_attribute1_block)!!
    var attribute1TextView: TextView = mRootView.findViewById(R.id.healthcare_attribute1_text_view)
    var attribute1ValueTextView: TextView = mRootView.findViewById(R.id.healthcare_attribute1_value_text_view)
    var attribute2Block: View = mRootView.findViewById(R.id.healthcare_attribute2_block)!!
    var attribute2TextView: TextView = mRootView.findViewById(R.id.healthcare_attribute2_text_view)
    var attribute2ValueTextView: TextView = mRootView.findViewById(R.id.healthcare_attribute2_value_text_view)
    var attribute3Block: View = mRootView.findViewById(R.id.healthcare_attribute3_block)!!
    var attribute3TextView: TextView = mRootView.findViewById(R.id.healthcare_attribute3_text_view)
    var attribute3ValueTextView: TextView = mRootView.findViewById(R.id.healthcare_attribute3_value_text_view)

    /**
     * The BG block follows the BP one: two date views, then the value and its unit in separate
     * views.
     */
    var mBgDate1TextView: TextView = mRootView.findViewById(R.id.bg_date1)
    var mBgDate2TextView: TextView = mRootView.findViewById(R.id.bg_date2)
    var mBgGlucoseTextView: TextView = mRootView.findViewById(R.id.bg_value)
    var mBgUnitTextView: TextView = mRootView.findViewById(R.id.bg_unit)
    var mBRPDNameTextView: TextView = mRootView.findViewById(R.id.brpd_name_text)
    var mBRPDAreaTextView: TextView = mRootView.findViewById(R.id.brpd_area_text)
    var mBRPDConnectIcon: ImageView = mRootView.findViewById(R.id.br_connect_icon)
    var mLowBatteryImage: ImageView = mRootView.findViewById(R.id.status_low_battery_image_view)
}
