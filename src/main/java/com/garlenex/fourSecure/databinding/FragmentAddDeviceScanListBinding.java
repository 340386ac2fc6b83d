/*
 * Binds the fragment_add_device_scan_list layout, exposing its eight views as typed final fields
 * so callers skip id lookups. An inflate overload creates the view and passes it to bind. bind
 * alone checks that every id is present, in the order of the fields, before calling the private
 * constructor. A missing id ends the lookups at once and raises NullPointerException with that
 * resource's name, so no partially filled instance exists.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentAddDeviceScanListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View buttonSeparator;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final RelativeLayout deviceHeader;

  @NonNull
  public final TextView deviceHeaderTextView;

  @NonNull
  public final ExpandableListView deviceList;

  @NonNull
  public final ImageView deviceRefreshImageView;

  private FragmentAddDeviceScanListBinding(@NonNull RelativeLayout rootView,
      @NonNull View buttonSeparator, @NonNull LinearLayout buttons, @NonNull Button cancelButton,
      @NonNull Button confirmButton, @NonNull RelativeLayout deviceHeader,
      @NonNull TextView deviceHeaderTextView, @NonNull ExpandableListView deviceList,
      @NonNull ImageView deviceRefreshImageView) {
    this.rootView = rootView;
    this.buttonSeparator = buttonSeparator;
    this.buttons = buttons;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.deviceHeader = deviceHeader;
    this.deviceHeaderTextView = deviceHeaderTextView;
    this.deviceList = deviceList;
    this.deviceRefreshImageView = deviceRefreshImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddDeviceScanListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddDeviceScanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here returns the new root instead of parent, which bind needs. Attachment,
    // when asked, is done by the addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_device_scan_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root view must be a RelativeLayout for the cast at construction to succeed, and that cast
   * runs only after all eight lookups.
   */
  @NonNull
  public static FragmentAddDeviceScanListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_separator;
      // The generic lookup casts to the declared type. A view with the right id but the wrong
      // class throws ClassCastException rather than reaching the missing-id path.
      View buttonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeparator == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.device_header;
      RelativeLayout deviceHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceHeader == null) {
        break missingId;
      }

      id = R.id.device_header_text_view;
      TextView deviceHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceHeaderTextView == null) {
        break missingId;
      }

      id = R.id.device_list;
      ExpandableListView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.device_refresh_image_view;
      ImageView deviceRefreshImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceRefreshImageView == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. cancelButton and confirmButton share a type, so
      // swapping them would compile yet bind the wrong views.
      return new FragmentAddDeviceScanListBinding((RelativeLayout) rootView, buttonSeparator,
          buttons, cancelButton, confirmButton, deviceHeader, deviceHeaderTextView, deviceList,
          deviceRefreshImageView);
    }
    // If, say, confirm_button is absent, id still holds R.id.confirm_button when the break lands
    // here, and the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
