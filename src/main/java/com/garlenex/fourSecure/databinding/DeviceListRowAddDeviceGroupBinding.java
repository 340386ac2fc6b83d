/*
 * Gives typed access to the image, radio button and type text of one
 * device_list_row_add_device_group row. Both inflate paths end in bind, which resolves the three
 * ids one by one. It returns the holder only when all three exist, and otherwise throws with the
 * resource name of the first absent id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class DeviceListRowAddDeviceGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView deviceImageView;

  @NonNull
  public final RadioButton deviceRadioButton;

  @NonNull
  public final TextView deviceTypeTextView;

  private DeviceListRowAddDeviceGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView deviceImageView, @NonNull RadioButton deviceRadioButton,
      @NonNull TextView deviceTypeTextView) {
    this.rootView = rootView;
    this.deviceImageView = deviceImageView;
    this.deviceRadioButton = deviceRadioButton;
    this.deviceTypeTextView = deviceTypeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListRowAddDeviceGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless shortcut: the row is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListRowAddDeviceGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_list_row_add_device_group, parent, false);
    // addView runs on parent directly, so attachToParent true with a null parent throws
    // NullPointerException before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListRowAddDeviceGroupBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so a missing view can be named in the exception.
    int id;
    // Order matters only for which id the exception names. With the image present and the radio
    // button missing, the break leaves id at R.id.device_radio_button, and device_type_text_view
    // is never checked.
    missingId: {
      id = R.id.device_image_view;
      ImageView deviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceImageView == null) {
        break missingId;
      }

      id = R.id.device_radio_button;
      RadioButton deviceRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceRadioButton == null) {
        break missingId;
      }

      id = R.id.device_type_text_view;
      TextView deviceTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTextView == null) {
        break missingId;
      }

      return new DeviceListRowAddDeviceGroupBinding((RelativeLayout) rootView, deviceImageView,
          deviceRadioButton, deviceTypeTextView);
    }
    // Control falls through here only via a break, so id names a view absent from the inflated
    // tree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
