/*
 * Gives typed access to the views of the power switch meter detail layout: a current usage block
 * and a total usage block with their texts, two images, energy and watt labels, a seek bar with
 * its own block and a text for its value, and three separator views. inflate builds
 * R.layout.fragment_power_switch_meter_detail and hands the root to bind; bind can also be called
 * on a view the caller inflated itself. bind checks fourteen child views one after another and
 * constructs the binding only when all are present; otherwise it throws, naming the first absent
 * one. All fields are final and set once in the private constructor.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentPowerSwitchMeterDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout currentUsageBlock;

  @NonNull
  public final TextView currentUsageTextView;

  @NonNull
  public final ImageView energyConsumedImageView;

  @NonNull
  public final TextView energyLabel;

  @NonNull
  public final ImageView powerUsageImageView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final LinearLayout seekBarBlock;

  @NonNull
  public final TextView seekbarValue;

  /**
   * Typed only as View, so a view of any kind in the layout under this id is accepted.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final RelativeLayout totalUsageBlock;

  @NonNull
  public final TextView totalUsageTextView;

  @NonNull
  public final TextView wattLabel;

  /**
   * Only bind calls this, after null-checking each argument, so the non-null annotations on the
   * fields hold.
   */
  private FragmentPowerSwitchMeterDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout currentUsageBlock, @NonNull TextView currentUsageTextView,
      @NonNull ImageView energyConsumedImageView, @NonNull TextView energyLabel,
      @NonNull ImageView powerUsageImageView, @NonNull SeekBar seekBar,
      @NonNull LinearLayout seekBarBlock, @NonNull TextView seekbarValue,
      @NonNull View separator1, @NonNull View separator2, @NonNull View separator3,
      @NonNull RelativeLayout totalUsageBlock, @NonNull TextView totalUsageTextView,
      @NonNull TextView wattLabel) {
    this.rootView = rootView;
    this.currentUsageBlock = currentUsageBlock;
    this.currentUsageTextView = currentUsageTextView;
    this.energyConsumedImageView = energyConsumedImageView;
    this.energyLabel = energyLabel;
    this.powerUsageImageView = powerUsageImageView;
    this.seekBar = seekBar;
    this.seekBarBlock = seekBarBlock;
    this.seekbarValue = seekbarValue;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.totalUsageBlock = totalUsageBlock;
    this.totalUsageTextView = totalUsageTextView;
    this.wattLabel = wattLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPowerSwitchMeterDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPowerSwitchMeterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching makes inflate return this layout's root, which
    // bind needs; the parent supplies layout params, and attachment follows only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_power_switch_meter_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPowerSwitchMeterDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    // The order of lookups decides which id is reported when several views are missing: if both
    // seekBar and watt_label are absent, the block breaks at R.id.seekBar, the sixth lookup, and
    // the message names only that one.
    missingId: {
      id = R.id.current_usage_block;
      RelativeLayout currentUsageBlock = ViewBindings.findChildViewById(rootView, id);
      if (currentUsageBlock == null) {
        break missingId;
      }

      id = R.id.current_usage_text_view;
      TextView currentUsageTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentUsageTextView == null) {
        break missingId;
      }

      id = R.id.energy_consumed_image_view;
      ImageView energyConsumedImageView = ViewBindings.findChildViewById(rootView, id);
      if (energyConsumedImageView == null) {
        break missingId;
      }

      id = R.id.energy_label;
      TextView energyLabel = ViewBindings.findChildViewById(rootView, id);
      if (energyLabel == null) {
        break missingId;
      }

      id = R.id.power_usage_image_view;
      ImageView powerUsageImageView = ViewBindings.findChildViewById(rootView, id);
      if (powerUsageImageView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekBar_block;
      LinearLayout seekBarBlock = ViewBindings.findChildViewById(rootView, id);
      if (seekBarBlock == null) {
        break missingId;
      }

      id = R.id.seekbar_value;
      TextView seekbarValue = ViewBindings.findChildViewById(rootView, id);
      if (seekbarValue == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.separator3;
      View separator3 = ViewBindings.findChildViewById(rootView, id);
      if (separator3 == null) {
        break missingId;
      }

      id = R.id.total_usage_block;
      RelativeLayout totalUsageBlock = ViewBindings.findChildViewById(rootView, id);
      if (totalUsageBlock == null) {
        break missingId;
      }

      id = R.id.total_usage_text_view;
      TextView totalUsageTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalUsageTextView == null) {
        break missingId;
      }

      id = R.id.watt_label;
      TextView wattLabel = ViewBindings.findChildViewById(rootView, id);
      if (wattLabel == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; a root of another type throws
      // ClassCastException here even when all fourteen children were found.
      return new FragmentPowerSwitchMeterDetailBinding((RelativeLayout) rootView, currentUsageBlock,
          currentUsageTextView, energyConsumedImageView, energyLabel, powerUsageImageView, seekBar,
          seekBarBlock, seekbarValue, separator1, separator2, separator3, totalUsageBlock,
          totalUsageTextView, wattLabel);
    }
    // Reached only through a break; getResourceName turns the stored numeric id into its full
    // resource name so the exception message says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
