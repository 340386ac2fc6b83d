/*
 * Binds the area, name and type text views of a device_list_row_delete_device_dialog row. inflate
 * produces the tree from that layout, adds it to the parent if asked, and calls bind. bind finds
 * the three texts by id in that order and throws naming the first one absent rather than returning
 * a partial holder.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class DeviceListRowDeleteDeviceDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deviceArea;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceType;

  /**
   * Called only from bind, once all three texts are known to exist.
   */
  private DeviceListRowDeleteDeviceDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deviceArea, @NonNull TextView deviceName, @NonNull TextView deviceType) {
    this.rootView = rootView;
    this.deviceArea = deviceArea;
    this.deviceName = deviceName;
    this.deviceType = deviceType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListRowDeleteDeviceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListRowDeleteDeviceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater returns the row's root itself; the parent, if any, only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.device_list_row_delete_device_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListRowDeleteDeviceDialogBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks here with id left on that lookup. For a layout with device_area
    // but no device_name, id ends at R.id.device_name, and device_type is never checked.
    missingId: {
      id = R.id.device_area;
      TextView deviceArea = ViewBindings.findChildViewById(rootView, id);
      if (deviceArea == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_type;
      TextView deviceType = ViewBindings.findChildViewById(rootView, id);
      if (deviceType == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new DeviceListRowDeleteDeviceDialogBinding((RelativeLayout) rootView, deviceArea,
          deviceName, deviceType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
