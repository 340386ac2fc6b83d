/*
 * Binds an item_wifi_setup_onvif_cam row: a device image, a device name text view and a radio
 * button, plus two references to its RelativeLayout root. inflate loads the layout and bind
 * resolves the three children by id. bind then builds the holder, passing the root in twice.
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

public final class ItemWifiSetupOnvifCamBinding implements ViewBinding {
  /**
   * Backs getRoot; the trailing underscore keeps it apart from the public rootView field, which
   * holds the same view.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final ImageView deviceImageView;

  @NonNull
  public final TextView deviceNameTextView;

  @NonNull
  public final RadioButton radioButton;

  /**
   * Public alias for the root, set to the same instance as rootView_, so callers can use either
   * one.
   */
  @NonNull
  public final RelativeLayout rootView;

  private ItemWifiSetupOnvifCamBinding(@NonNull RelativeLayout rootView_,
      @NonNull ImageView deviceImageView, @NonNull TextView deviceNameTextView,
      @NonNull RadioButton radioButton, @NonNull RelativeLayout rootView) {
    this.rootView_ = rootView_;
    this.deviceImageView = deviceImageView;
    this.deviceNameTextView = deviceNameTextView;
    this.radioButton = radioButton;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemWifiSetupOnvifCamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWifiSetupOnvifCamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wifi_setup_onvif_cam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWifiSetupOnvifCamBinding bind(@NonNull View rootView) {
    // Only the three child lookups can break out; the root reference needs no lookup, so it never
    // causes the exception.
    int id;
    missingId: {
      id = R.id.device_image_view;
      ImageView deviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceImageView == null) {
        break missingId;
      }

      id = R.id.device_name_text_view;
      TextView deviceNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTextView == null) {
        break missingId;
      }

      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // The root layout also carries the "root_view" id.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      // The first constructor argument fills rootView_ and the last fills rootView, yet both come
      // from the same cast of the bind parameter, so the two fields end up identical.
      return new ItemWifiSetupOnvifCamBinding((RelativeLayout) rootView, deviceImageView,
          deviceNameTextView, radioButton, rootView_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
