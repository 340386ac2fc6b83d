/*
 * Gives typed, final fields for the seven child views of the device_list_row_single layout, among
 * them a RadioButton, under a RelativeLayout root. As in the other row bindings, both inflate
 * methods lead into bind. bind looks up each id in field order and throws a NullPointerException
 * naming the first missing one instead of returning a partial binding.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class DeviceListRowSingleBinding implements ViewBinding {
  /**
   * getRoot returns this as a RelativeLayout. The cast in bind requires the bound view to be one,
   * or it throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView areaTypeTextView;

  @NonNull
  public final TextView deviceTypeTextView;

  @NonNull
  public final ConstraintLayout iconBlock;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final LinearLayout nameAreaZoneComponent;

  @NonNull
  public final TextView nameTextView;

  /**
   * This is the only view this row has that DeviceListRowMultiBinding lacks. The other six fields
   * match that class by name and type.
   */
  @NonNull
  public final RadioButton radioButton;

  private DeviceListRowSingleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView areaTypeTextView, @NonNull TextView deviceTypeTextView,
      @NonNull ConstraintLayout iconBlock, @NonNull ImageView iconImageView,
      @NonNull LinearLayout nameAreaZoneComponent, @NonNull TextView nameTextView,
      @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.areaTypeTextView = areaTypeTextView;
    this.deviceTypeTextView = deviceTypeTextView;
    this.iconBlock = iconBlock;
    this.iconImageView = iconImageView;
    this.nameAreaZoneComponent = nameAreaZoneComponent;
    this.nameTextView = nameTextView;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListRowSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListRowSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the row root even when a parent
    // is given. A parent passed with attachToParent true must be non-null for the addView below.
    View root = inflater.inflate(R.layout.device_list_row_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListRowSingleBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which is reported below.
    int id;
    // Ids are checked in field order. For example, with both icon_block and radio_button missing,
    // the message names icon_block, because the walk stops at the first null.
    missingId: {
      id = R.id.area_type_text_view;
      TextView areaTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTypeTextView == null) {
        break missingId;
      }

      id = R.id.device_type_text_view;
      TextView deviceTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTextView == null) {
        break missingId;
      }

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

      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned views, so the constructor receives no nulls.
      return new DeviceListRowSingleBinding((RelativeLayout) rootView, areaTypeTextView,
          deviceTypeTextView, iconBlock, iconImageView, nameAreaZoneComponent, nameTextView,
          radioButton);
    }
    // Turns the id into its package:id/name form, such as package:id/radio_button, so the
    // exception names the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
