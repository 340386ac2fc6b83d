/*
 * Binds the fragment_device_info layout's views to typed fields: a header text, two Spinners, two
 * Buttons, an icon container with its image, a name EditText and a type text. inflate inflates the
 * layout and passes the root to bind, which looks up the nine ids in order. bind builds the
 * binding only if all nine are found; otherwise it throws a NullPointerException naming the first
 * missing id. The root must be a RelativeLayout, and getRoot returns it.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentDeviceInfoBinding implements ViewBinding {
  /**
   * Holds the root passed to bind after its cast to RelativeLayout; it is a different view from
   * deviceIconLayout, which is a RelativeLayout found under it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView areaHeader;

  @NonNull
  public final Spinner areaSpinner;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final RelativeLayout deviceIconLayout;

  @NonNull
  public final ImageView deviceImageView;

  @NonNull
  public final EditText deviceNameEditText;

  @NonNull
  public final TextView deviceTypeTextView;

  @NonNull
  public final Spinner zoneSpinner;

  private FragmentDeviceInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView areaHeader, @NonNull Spinner areaSpinner, @NonNull Button cancelButton,
      @NonNull Button confirmButton, @NonNull RelativeLayout deviceIconLayout,
      @NonNull ImageView deviceImageView, @NonNull EditText deviceNameEditText,
      @NonNull TextView deviceTypeTextView, @NonNull Spinner zoneSpinner) {
    this.rootView = rootView;
    this.areaHeader = areaHeader;
    this.areaSpinner = areaSpinner;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.deviceIconLayout = deviceIconLayout;
    this.deviceImageView = deviceImageView;
    this.deviceNameEditText = deviceNameEditText;
    this.deviceTypeTextView = deviceTypeTextView;
    this.zoneSpinner = zoneSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; parent only supplies LayoutParams for the root. Attaching
    // happens in the next step, which throws NullPointerException if parent is null while
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // Lookups run in field order, so if both cancel_button and zone_spinner were absent, the
    // exception would name cancel_button.
    missingId: {
      id = R.id.area_header;
      TextView areaHeader = ViewBindings.findChildViewById(rootView, id);
      if (areaHeader == null) {
        break missingId;
      }

      id = R.id.area_spinner;
      // areaSpinner and zoneSpinner are both Spinner; a view of another class under either id
      // throws ClassCastException at its assignment rather than breaking out.
      Spinner areaSpinner = ViewBindings.findChildViewById(rootView, id);
      if (areaSpinner == null) {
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

      id = R.id.device_icon_layout;
      RelativeLayout deviceIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceIconLayout == null) {
        break missingId;
      }

      id = R.id.device_image_view;
      ImageView deviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceImageView == null) {
        break missingId;
      }

      id = R.id.device_name_edit_text;
      EditText deviceNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameEditText == null) {
        break missingId;
      }

      id = R.id.device_type_text_view;
      TextView deviceTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTextView == null) {
        break missingId;
      }

      id = R.id.zone_spinner;
      Spinner zoneSpinner = ViewBindings.findChildViewById(rootView, id);
      if (zoneSpinner == null) {
        break missingId;
      }

      // rootView is cast only after all nine views are found, so a root that is not a
      // RelativeLayout fails with ClassCastException instead of the missing-view error.
      return new FragmentDeviceInfoBinding((RelativeLayout) rootView, areaHeader, areaSpinner,
          cancelButton, confirmButton, deviceIconLayout, deviceImageView, deviceNameEditText,
          deviceTypeTextView, zoneSpinner);
    }
    // Reached only through break, with id holding the failing lookup's id; getResourceName turns
    // it into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
