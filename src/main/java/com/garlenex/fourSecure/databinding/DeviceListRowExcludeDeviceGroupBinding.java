/*
 * Exposes the area text, image and zone text of one device_list_row_exclude_device_group row
 * through final fields set once. Inflating goes through bind, which looks up the three ids in
 * order. It either returns a fully populated holder or throws a NullPointerException carrying the
 * resource name of the first id it could not find.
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

public final class DeviceListRowExcludeDeviceGroupBinding implements ViewBinding {
  /**
   * The inflated row itself, returned by getRoot; the three public fields are found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deviceAreaTypeTextView;

  @NonNull
  public final ImageView deviceImageView;

  @NonNull
  public final TextView deviceZoneTextView;

  private DeviceListRowExcludeDeviceGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deviceAreaTypeTextView, @NonNull ImageView deviceImageView,
      @NonNull TextView deviceZoneTextView) {
    this.rootView = rootView;
    this.deviceAreaTypeTextView = deviceAreaTypeTextView;
    this.deviceImageView = deviceImageView;
    this.deviceZoneTextView = deviceZoneTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListRowExcludeDeviceGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached row with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListRowExcludeDeviceGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_list_row_exclude_device_group, parent, false);
    // addView is invoked on parent without a null check, so attaching requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListRowExcludeDeviceGroupBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so a missing view can be named in the exception.
    int id;
    // The break leaves id at the failing lookup. With device_area_type_text_view present and
    // device_image_view absent, id becomes R.id.device_image_view, and device_zone_text_view is
    // never searched.
    missingId: {
      id = R.id.device_area_type_text_view;
      TextView deviceAreaTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceAreaTypeTextView == null) {
        break missingId;
      }

      id = R.id.device_image_view;
      ImageView deviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceImageView == null) {
        break missingId;
      }

      id = R.id.device_zone_text_view;
      TextView deviceZoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceZoneTextView == null) {
        break missingId;
      }

      return new DeviceListRowExcludeDeviceGroupBinding((RelativeLayout) rootView,
          deviceAreaTypeTextView, deviceImageView, deviceZoneTextView);
    }
    // getResourceName maps the id to its package:type/entry name, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
