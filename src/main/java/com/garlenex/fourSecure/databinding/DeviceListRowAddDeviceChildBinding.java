/*
 * Wraps a device_list_row_add_device_child row, exposing its device image and type text as fields.
 * inflate creates the tree from that layout and delegates to bind. bind finds both children by id,
 * in that order, and throws naming the first one missing instead of returning a partly filled
 * holder.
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

public final class DeviceListRowAddDeviceChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView deviceImageView;

  @NonNull
  public final TextView deviceTypeTextView;

  private DeviceListRowAddDeviceChildBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView deviceImageView, @NonNull TextView deviceTypeTextView) {
    this.rootView = rootView;
    this.deviceImageView = deviceImageView;
    this.deviceTypeTextView = deviceTypeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Typed as RelativeLayout, narrower than the View the ViewBinding interface declares, so
    // callers need no cast to use layout-specific methods.
    return rootView;
  }

  @NonNull
  public static DeviceListRowAddDeviceChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListRowAddDeviceChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated row; with true the inflater would return the
    // parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.device_list_row_add_device_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListRowAddDeviceChildBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.device_image_view;
      ImageView deviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceImageView == null) {
        break missingId;
      }

      id = R.id.device_type_text_view;
      TextView deviceTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTextView == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast requires the layout root to be a
      // RelativeLayout.
      return new DeviceListRowAddDeviceChildBinding((RelativeLayout) rootView, deviceImageView,
          deviceTypeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
