/*
 * Holds typed references to the views of the power bank detail layout: three blocks for ampere,
 * battery and voltage, each with an image, a value text and a unit text. A caller gets an instance
 * from inflate, which builds R.layout.fragment_power_bank_detail and hands its root to bind, or by
 * calling bind on a view it already has. bind looks up all twelve child views in a fixed order and
 * constructs the object only once every one is found, so every public field is non-null for the
 * binding's lifetime.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentPowerBankDetailBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it is given to RelativeLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout pwbAmpereBlock;

  @NonNull
  public final ImageView pwbAmpereImg;

  @NonNull
  public final TextView pwbAmpereText;

  @NonNull
  public final TextView pwbAmpereUnit;

  @NonNull
  public final RelativeLayout pwbBatteryBlock;

  @NonNull
  public final ImageView pwbBatteryImg;

  @NonNull
  public final TextView pwbBatteryText;

  @NonNull
  public final TextView pwbBatteryUnit;

  @NonNull
  public final RelativeLayout pwbVoltageBlock;

  @NonNull
  public final ImageView pwbVoltageImg;

  @NonNull
  public final TextView pwbVoltageText;

  @NonNull
  public final TextView pwbVoltageUnit;

  /**
   * Private so instances come only from bind, which has already checked each argument for null;
   * the constructor just stores them.
   */
  private FragmentPowerBankDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout pwbAmpereBlock, @NonNull ImageView pwbAmpereImg,
      @NonNull TextView pwbAmpereText, @NonNull TextView pwbAmpereUnit,
      @NonNull RelativeLayout pwbBatteryBlock, @NonNull ImageView pwbBatteryImg,
      @NonNull TextView pwbBatteryText, @NonNull TextView pwbBatteryUnit,
      @NonNull RelativeLayout pwbVoltageBlock, @NonNull ImageView pwbVoltageImg,
      @NonNull TextView pwbVoltageText, @NonNull TextView pwbVoltageUnit) {
    this.rootView = rootView;
    this.pwbAmpereBlock = pwbAmpereBlock;
    this.pwbAmpereImg = pwbAmpereImg;
    this.pwbAmpereText = pwbAmpereText;
    this.pwbAmpereUnit = pwbAmpereUnit;
    this.pwbBatteryBlock = pwbBatteryBlock;
    this.pwbBatteryImg = pwbBatteryImg;
    this.pwbBatteryText = pwbBatteryText;
    this.pwbBatteryUnit = pwbBatteryUnit;
    this.pwbVoltageBlock = pwbVoltageBlock;
    this.pwbVoltageImg = pwbVoltageImg;
    this.pwbVoltageText = pwbVoltageText;
    this.pwbVoltageUnit = pwbVoltageUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPowerBankDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container to take layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPowerBankDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent while still returning the layout's own root, which is what bind expects; with
    // attachToRoot true it would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_power_bank_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPowerBankDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    // id is overwritten before each lookup, so after a break it holds the one that failed: if the
    // four ampere views are present but pwb_battery_block is absent, the block breaks with id =
    // R.id.pwb_battery_block and the remaining seven views are never looked up.
    missingId: {
      id = R.id.pwb_ampere_block;
      RelativeLayout pwbAmpereBlock = ViewBindings.findChildViewById(rootView, id);
      if (pwbAmpereBlock == null) {
        break missingId;
      }

      id = R.id.pwb_ampere_img;
      ImageView pwbAmpereImg = ViewBindings.findChildViewById(rootView, id);
      if (pwbAmpereImg == null) {
        break missingId;
      }

      id = R.id.pwb_ampere_text;
      TextView pwbAmpereText = ViewBindings.findChildViewById(rootView, id);
      if (pwbAmpereText == null) {
        break missingId;
      }

      id = R.id.pwb_ampere_unit;
      TextView pwbAmpereUnit = ViewBindings.findChildViewById(rootView, id);
      if (pwbAmpereUnit == null) {
        break missingId;
      }

      id = R.id.pwb_battery_block;
      RelativeLayout pwbBatteryBlock = ViewBindings.findChildViewById(rootView, id);
      if (pwbBatteryBlock == null) {
        break missingId;
      }

      id = R.id.pwb_battery_img;
      ImageView pwbBatteryImg = ViewBindings.findChildViewById(rootView, id);
      if (pwbBatteryImg == null) {
        break missingId;
      }

      id = R.id.pwb_battery_text;
      TextView pwbBatteryText = ViewBindings.findChildViewById(rootView, id);
      if (pwbBatteryText == null) {
        break missingId;
      }

      id = R.id.pwb_battery_unit;
      TextView pwbBatteryUnit = ViewBindings.findChildViewById(rootView, id);
      if (pwbBatteryUnit == null) {
        break missingId;
      }

      id = R.id.pwb_voltage_block;
      RelativeLayout pwbVoltageBlock = ViewBindings.findChildViewById(rootView, id);
      if (pwbVoltageBlock == null) {
        break missingId;
      }

      id = R.id.pwb_voltage_img;
      ImageView pwbVoltageImg = ViewBindings.findChildViewById(rootView, id);
      if (pwbVoltageImg == null) {
        break missingId;
      }

      id = R.id.pwb_voltage_text;
      TextView pwbVoltageText = ViewBindings.findChildViewById(rootView, id);
      if (pwbVoltageText == null) {
        break missingId;
      }

      id = R.id.pwb_voltage_unit;
      TextView pwbVoltageUnit = ViewBindings.findChildViewById(rootView, id);
      if (pwbVoltageUnit == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; a root of another type throws
      // ClassCastException here even when all twelve children were found.
      return new FragmentPowerBankDetailBinding((RelativeLayout) rootView, pwbAmpereBlock,
          pwbAmpereImg, pwbAmpereText, pwbAmpereUnit, pwbBatteryBlock, pwbBatteryImg,
          pwbBatteryText, pwbBatteryUnit, pwbVoltageBlock, pwbVoltageImg, pwbVoltageText,
          pwbVoltageUnit);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full name of the
    // form package:id/entry so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked exception, so a layout missing a view fails as soon as it is
    // bound rather than when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
