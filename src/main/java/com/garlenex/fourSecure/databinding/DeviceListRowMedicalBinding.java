/*
 * Gives typed, final fields for the views of the device_list_row_medical layout, so row code can
 * reach them without repeated id lookups. A caller either inflates the layout through one of the
 * two inflate methods or hands an already inflated root to bind. Both paths end in bind, which
 * looks up every required id in a fixed order and passes the views it finds to the private
 * constructor. The root must be a NeumorphCardView. The healthcare_attribute_block child is
 * wrapped in its own IncludeHealthcareDataBinding instead of being held as a raw view. If any id
 * is absent, bind throws a NullPointerException naming the first missing one, so a binding that is
 * returned holds a view in every field.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

import soup.neumorphism.NeumorphCardView;

/**
 * The constructor is private, so instances come only from bind. Each field is assigned once there
 * and never changes, which keeps a binding tied to the one view tree it was built from.
 */
public final class DeviceListRowMedicalBinding implements ViewBinding {
  /**
   * Held privately and handed out through getRoot with its concrete NeumorphCardView type, so
   * callers need no cast.
   */
  @NonNull
  private final NeumorphCardView rootView;

  @NonNull
  public final TextView areaTypeTextView;

  @NonNull
  public final RelativeLayout bgBlock;

  @NonNull
  public final ConstraintLayout bgDate;

  @NonNull
  public final TextView bgDate1;

  @NonNull
  public final TextView bgDate2;

  @NonNull
  public final ImageView bgDbpHead;

  @NonNull
  public final ImageView bgPulseHead;

  @NonNull
  public final ImageView bgSbpHead;

  @NonNull
  public final View bgSep1;

  @NonNull
  public final TextView bgUnit;

  @NonNull
  public final TextView bgValue;

  @NonNull
  public final RelativeLayout bpBlock;

  @NonNull
  public final ConstraintLayout bpDate;

  @NonNull
  public final TextView bpDate1;

  @NonNull
  public final TextView bpDate2;

  @NonNull
  public final TextView bpDiaText;

  @NonNull
  public final LinearLayout bpLastValueBlock;

  @NonNull
  public final TextView bpPulseText;

  @NonNull
  public final View bpSep1;

  @NonNull
  public final View bpSep2;

  @NonNull
  public final View bpSep3;

  @NonNull
  public final TextView bpSysText;

  @NonNull
  public final ImageView brConnectIcon;

  @NonNull
  public final TextView brpdAreaText;

  @NonNull
  public final ConstraintLayout brpdBlock;

  @NonNull
  public final TextView brpdNameText;

  @NonNull
  public final TextView deviceTypeTextView;

  @NonNull
  public final ImageView extendImageView;

  @NonNull
  public final LinearLayout hcUserBlock;

  /**
   * Holds the object that IncludeHealthcareDataBinding.bind built from the
   * healthcare_attribute_block view, not that view itself.
   */
  @NonNull
  public final IncludeHealthcareDataBinding healthcareAttributeBlock;

  @NonNull
  public final ConstraintLayout iconBlock;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final View inRowSeparator;

  @NonNull
  public final View itemSeparator;

  @NonNull
  public final LinearLayout nameAreaZoneComponent;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final View separatorBpBlock;

  @NonNull
  public final View separatorIcon;

  @NonNull
  public final ImageView statusLowBatteryImageView;

  @NonNull
  public final ConstraintLayout upperComponent;

  /**
   * Parameters come in the same order as the fields and as the arguments in bind. Adding or
   * removing a view means changing all three lists together.
   */
  private DeviceListRowMedicalBinding(@NonNull NeumorphCardView rootView,
      @NonNull TextView areaTypeTextView, @NonNull RelativeLayout bgBlock,
      @NonNull ConstraintLayout bgDate, @NonNull TextView bgDate1, @NonNull TextView bgDate2,
      @NonNull ImageView bgDbpHead, @NonNull ImageView bgPulseHead, @NonNull ImageView bgSbpHead,
      @NonNull View bgSep1, @NonNull TextView bgUnit, @NonNull TextView bgValue,
      @NonNull RelativeLayout bpBlock, @NonNull ConstraintLayout bpDate, @NonNull TextView bpDate1,
      @NonNull TextView bpDate2, @NonNull TextView bpDiaText,
      @NonNull LinearLayout bpLastValueBlock, @NonNull TextView bpPulseText, @NonNull View bpSep1,
      @NonNull View bpSep2, @NonNull View bpSep3, @NonNull TextView bpSysText,
      @NonNull ImageView brConnectIcon, @NonNull TextView brpdAreaText,
      @NonNull ConstraintLayout brpdBlock, @NonNull TextView brpdNameText,
      @NonNull TextView deviceTypeTextView, @NonNull ImageView extendImageView,
      @NonNull LinearLayout hcUserBlock,
      @NonNull IncludeHealthcareDataBinding healthcareAttributeBlock,
      @NonNull ConstraintLayout iconBlock, @NonNull ImageView iconImageView,
      @NonNull View inRowSeparator, @NonNull View itemSeparator,
      @NonNull LinearLayout nameAreaZoneComponent, @NonNull TextView nameTextView,
      @NonNull View separatorBpBlock, @NonNull View separatorIcon,
      @NonNull ImageView statusLowBatteryImageView, @NonNull ConstraintLayout upperComponent) {
    // Plain assignments with no checks. The non-null guarantee comes from bind, which is the only
    // caller.
    this.rootView = rootView;
    this.areaTypeTextView = areaTypeTextView;
    this.bgBlock = bgBlock;
    this.bgDate = bgDate;
    this.bgDate1 = bgDate1;
    this.bgDate2 = bgDate2;
    this.bgDbpHead = bgDbpHead;
    this.bgPulseHead = bgPulseHead;
    this.bgSbpHead = bgSbpHead;
    this.bgSep1 = bgSep1;
    this.bgUnit = bgUnit;
    this.bgValue = bgValue;
    this.bpBlock = bpBlock;
    this.bpDate = bpDate;
    this.bpDate1 = bpDate1;
    this.bpDate2 = bpDate2;
    this.bpDiaText = bpDiaText;
    this.bpLastValueBlock = bpLastValueBlock;
    this.bpPulseText = bpPulseText;
    this.bpSep1 = bpSep1;
    this.bpSep2 = bpSep2;
    this.bpSep3 = bpSep3;
    this.bpSysText = bpSysText;
    this.brConnectIcon = brConnectIcon;
    this.brpdAreaText = brpdAreaText;
    this.brpdBlock = brpdBlock;
    this.brpdNameText = brpdNameText;
    this.deviceTypeTextView = deviceTypeTextView;
    this.extendImageView = extendImageView;
    this.hcUserBlock = hcUserBlock;
    this.healthcareAttributeBlock = healthcareAttributeBlock;
    this.iconBlock = iconBlock;
    this.iconImageView = iconImageView;
    this.inRowSeparator = inRowSeparator;
    this.itemSeparator = itemSeparator;
    this.nameAreaZoneComponent = nameAreaZoneComponent;
    this.nameTextView = nameTextView;
    this.separatorBpBlock = separatorBpBlock;
    this.separatorIcon = separatorIcon;
    this.statusLowBatteryImageView = statusLowBatteryImageView;
    this.upperComponent = upperComponent;
  }

  /**
   * Returns the same object that was passed to bind, narrowed to NeumorphCardView, while the
   * ViewBinding interface only promises a View.
   */
  @Override
  @NonNull
  public NeumorphCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached. The caller must add the root to a parent itself.
   */
  @NonNull
  public static DeviceListRowMedicalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false, because a true flag with a null
   * parent makes parent.addView fail.
   */
  @NonNull
  public static DeviceListRowMedicalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false with a non-null parent still lets LayoutInflater build layout
    // params for the root from that parent. Attaching is left to the explicit addView below, so
    // the view handed to bind is always the layout root and never the parent.
    View root = inflater.inflate(R.layout.device_list_row_medical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, not only one from inflate. The root
   * itself must be a NeumorphCardView, or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static DeviceListRowMedicalBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which is reported below.
    int id;
    // Lookups run in a fixed order, so when several ids are missing only the first is reported.
    // For example, with both bg_block and bp_block absent, id holds bg_block at the break and that
    // name appears in the message.
    missingId: {
      id = R.id.area_type_text_view;
      // findChildViewById returns null when no view under rootView carries the id, and that null
      // is the only signal used here for a missing view.
      TextView areaTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTypeTextView == null) {
        break missingId;
      }

      id = R.id.bg_block;
      // Each lookup follows the same steps: set id, search, break on null. Setting id before the
      // search is what lets the message name the view that was not found.
      RelativeLayout bgBlock = ViewBindings.findChildViewById(rootView, id);
      if (bgBlock == null) {
        break missingId;
      }

      id = R.id.bg_date;
      ConstraintLayout bgDate = ViewBindings.findChildViewById(rootView, id);
      if (bgDate == null) {
        break missingId;
      }

      id = R.id.bg_date1;
      TextView bgDate1 = ViewBindings.findChildViewById(rootView, id);
      if (bgDate1 == null) {
        break missingId;
      }

      id = R.id.bg_date2;
      TextView bgDate2 = ViewBindings.findChildViewById(rootView, id);
      if (bgDate2 == null) {
        break missingId;
      }

      id = R.id.bg_dbp_head;
      ImageView bgDbpHead = ViewBindings.findChildViewById(rootView, id);
      if (bgDbpHead == null) {
        break missingId;
      }

      id = R.id.bg_pulse_head;
      ImageView bgPulseHead = ViewBindings.findChildViewById(rootView, id);
      if (bgPulseHead == null) {
        break missingId;
      }

      id = R.id.bg_sbp_head;
      ImageView bgSbpHead = ViewBindings.findChildViewById(rootView, id);
      if (bgSbpHead == null) {
        break missingId;
      }

      id = R.id.bg_sep1;
      View bgSep1 = ViewBindings.findChildViewById(rootView, id);
      if (bgSep1 == null) {
        break missingId;
      }

      id = R.id.bg_unit;
      TextView bgUnit = ViewBindings.findChildViewById(rootView, id);
      if (bgUnit == null) {
        break missingId;
      }

      id = R.id.bg_value;
      TextView bgValue = ViewBindings.findChildViewById(rootView, id);
      if (bgValue == null) {
        break missingId;
      }

      id = R.id.bp_block;
      RelativeLayout bpBlock = ViewBindings.findChildViewById(rootView, id);
      if (bpBlock == null) {
        break missingId;
      }

      id = R.id.bp_date;
      ConstraintLayout bpDate = ViewBindings.findChildViewById(rootView, id);
      if (bpDate == null) {
        break missingId;
      }

      id = R.id.bp_date1;
      TextView bpDate1 = ViewBindings.findChildViewById(rootView, id);
      if (bpDate1 == null) {
        break missingId;
      }

      id = R.id.bp_date2;
      TextView bpDate2 = ViewBindings.findChildViewById(rootView, id);
      if (bpDate2 == null) {
        break missingId;
      }

      id = R.id.bp_dia_text;
      TextView bpDiaText = ViewBindings.findChildViewById(rootView, id);
      if (bpDiaText == null) {
        break missingId;
      }

      id = R.id.bp_last_value_block;
      LinearLayout bpLastValueBlock = ViewBindings.findChildViewById(rootView, id);
      if (bpLastValueBlock == null) {
        break missingId;
      }

      id = R.id.bp_pulse_text;
      TextView bpPulseText = ViewBindings.findChildViewById(rootView, id);
      if (bpPulseText == null) {
        break missingId;
      }

      id = R.id.bp_sep1;
      View bpSep1 = ViewBindings.findChildViewById(rootView, id);
      if (bpSep1 == null) {
        break missingId;
      }

      id = R.id.bp_sep2;
      View bpSep2 = ViewBindings.findChildViewById(rootView, id);
      if (bpSep2 == null) {
        break missingId;
      }

      id = R.id.bp_sep3;
      View bpSep3 = ViewBindings.findChildViewById(rootView, id);
      if (bpSep3 == null) {
        break missingId;
      }

      id = R.id.bp_sys_text;
      TextView bpSysText = ViewBindings.findChildViewById(rootView, id);
      if (bpSysText == null) {
        break missingId;
      }

      id = R.id.br_connect_icon;
      ImageView brConnectIcon = ViewBindings.findChildViewById(rootView, id);
      if (brConnectIcon == null) {
        break missingId;
      }

      id = R.id.brpd_area_text;
      TextView brpdAreaText = ViewBindings.findChildViewById(rootView, id);
      if (brpdAreaText == null) {
        break missingId;
      }

      id = R.id.brpd_block;
      ConstraintLayout brpdBlock = ViewBindings.findChildViewById(rootView, id);
      if (brpdBlock == null) {
        break missingId;
      }

      id = R.id.brpd_name_text;
      TextView brpdNameText = ViewBindings.findChildViewById(rootView, id);
      if (brpdNameText == null) {
        break missingId;
      }

      id = R.id.device_type_text_view;
      TextView deviceTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTextView == null) {
        break missingId;
      }

      id = R.id.extend_image_view;
      ImageView extendImageView = ViewBindings.findChildViewById(rootView, id);
      if (extendImageView == null) {
        break missingId;
      }

      id = R.id.hc_user_block;
      LinearLayout hcUserBlock = ViewBindings.findChildViewById(rootView, id);
      if (hcUserBlock == null) {
        break missingId;
      }

      id = R.id.healthcare_attribute_block;
      // Found as a plain View because it becomes the root of a nested binding. The null check
      // below ends the walk before a null can reach IncludeHealthcareDataBinding.bind.
      View healthcareAttributeBlock = ViewBindings.findChildViewById(rootView, id);
      if (healthcareAttributeBlock == null) {
        break missingId;
      }
      // The nested binding is built partway through the walk, so any exception from it surfaces
      // before the ids from icon_block onward are checked.
      IncludeHealthcareDataBinding binding_healthcareAttributeBlock = IncludeHealthcareDataBinding.bind(healthcareAttributeBlock);

      id = R.id.icon_block;
      ConstraintLayout iconBlock = ViewBindings.findChildViewById(rootView, id);
      if (iconBlock == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.in_row_separator;
      View inRowSeparator = ViewBindings.findChildViewById(rootView, id);
      if (inRowSeparator == null) {
        break missingId;
      }

      id = R.id.item_separator;
      View itemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (itemSeparator == null) {
        break missingId;
      }

      id = R.id.name_area_zone_component;
      LinearLayout nameAreaZoneComponent = ViewBindings.findChildViewById(rootView, id);
      if (nameAreaZoneComponent == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.separator_bp_block;
      View separatorBpBlock = ViewBindings.findChildViewById(rootView, id);
      if (separatorBpBlock == null) {
        break missingId;
      }

      id = R.id.separator_icon;
      View separatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (separatorIcon == null) {
        break missingId;
      }

      id = R.id.status_low_battery_image_view;
      ImageView statusLowBatteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusLowBatteryImageView == null) {
        break missingId;
      }

      id = R.id.upper_component;
      ConstraintLayout upperComponent = ViewBindings.findChildViewById(rootView, id);
      if (upperComponent == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each constructor argument is non-null and the
      // @NonNull field annotations hold.
      return new DeviceListRowMedicalBinding((NeumorphCardView) rootView, areaTypeTextView, bgBlock,
          bgDate, bgDate1, bgDate2, bgDbpHead, bgPulseHead, bgSbpHead, bgSep1, bgUnit, bgValue,
          bpBlock, bpDate, bpDate1, bpDate2, bpDiaText, bpLastValueBlock, bpPulseText, bpSep1,
          bpSep2, bpSep3, bpSysText, brConnectIcon, brpdAreaText, brpdBlock, brpdNameText,
          deviceTypeTextView, extendImageView, hcUserBlock, binding_healthcareAttributeBlock,
          iconBlock, iconImageView, inRowSeparator, itemSeparator, nameAreaZoneComponent,
          nameTextView, separatorBpBlock, separatorIcon, statusLowBatteryImageView, upperComponent);
    }
    // getResourceName turns the int id into its full package:type/entry name, such as
    // package:id/bg_block, which tells more in the message than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The constructor has not run at this point, so no binding with null fields can leave this
    // method.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
