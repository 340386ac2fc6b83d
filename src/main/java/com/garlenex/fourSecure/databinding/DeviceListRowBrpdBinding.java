/*
 * Holds the eight required child views of a device_list_row_brpd row: the name, area, id and type
 * texts, the icon block and image, the name and area container, and a radio button. Callers obtain
 * an instance only through inflate or bind. inflate inflates that layout and defers to bind, which
 * checks the ids one after another. It builds the holder after the last lookup succeeds, or throws
 * naming the first id it could not find.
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

public final class DeviceListRowBrpdBinding implements ViewBinding {
  /**
   * Root of the inflated row; every other field is a view bind located beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView areaTypeTextView;

  @NonNull
  public final TextView deviceIdTextView;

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

  @NonNull
  public final RadioButton radioButton;

  /**
   * Private, so no instance exists with a null field: bind calls this only after all eight lookups
   * return non-null.
   */
  private DeviceListRowBrpdBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView areaTypeTextView, @NonNull TextView deviceIdTextView,
      @NonNull TextView deviceTypeTextView, @NonNull ConstraintLayout iconBlock,
      @NonNull ImageView iconImageView, @NonNull LinearLayout nameAreaZoneComponent,
      @NonNull TextView nameTextView, @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.areaTypeTextView = areaTypeTextView;
    this.deviceIdTextView = deviceIdTextView;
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
    // Declared as RelativeLayout, narrower than the View the ViewBinding interface returns.
    return rootView;
  }

  @NonNull
  public static DeviceListRowBrpdBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the row detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListRowBrpdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params only. Passing false keeps the return value as the
    // row's root, so bind and its cast apply to it.
    View root = inflater.inflate(R.layout.device_list_row_brpd, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListRowBrpdBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so a missing view can be named in the exception.
    int id;
    // The first null result breaks out with id still set to that lookup. For example, a layout
    // lacking radio_button passes the seven earlier checks and then exits with id equal to
    // R.id.radio_button.
    missingId: {
      id = R.id.area_type_text_view;
      TextView areaTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTypeTextView == null) {
        break missingId;
      }

      id = R.id.device_id_text_view;
      TextView deviceIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdTextView == null) {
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

      return new DeviceListRowBrpdBinding((RelativeLayout) rootView, areaTypeTextView,
          deviceIdTextView, deviceTypeTextView, iconBlock, iconImageView, nameAreaZoneComponent,
          nameTextView, radioButton);
    }
    // Only reached through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
