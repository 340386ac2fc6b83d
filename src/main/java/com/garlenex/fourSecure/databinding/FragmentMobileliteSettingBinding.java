/*
 * Inflates the fragment_mobilelite_setting layout and keeps typed references to its
 * ConstraintLayout root and eighteen child views. Either inflate overload calls bind. bind
 * resolves the children one by one in a fixed order, and the private constructor runs only after
 * every one is found. As a result, every public field of a returned binding is non-null. If a
 * lookup fails, bind breaks out of its labeled block and throws a NullPointerException carrying
 * the resource name of the id it was trying. There is no other state; each call builds a new,
 * independent binding.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentMobileliteSettingBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout. It is exposed only through getRoot, which
   * callers usually hand back as the fragment's view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout deviceInfoHeader;

  @NonNull
  public final ConstraintLayout deviceNameBlock;

  @NonNull
  public final ImageView deviceNameExtend;

  @NonNull
  public final TextView deviceNameTextView;

  @NonNull
  public final ConstraintLayout deviceOperationHeader;

  @NonNull
  public final ConstraintLayout findDeviceBlock;

  /**
   * Though named as a button, this is held as a ConstraintLayout. Any click listener attaches to
   * the layout itself, and the layout file must keep this id on a ConstraintLayout or bind fails
   * with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout findDeviceButton;

  @NonNull
  public final Spinner findDeviceSpinner;

  @NonNull
  public final ConstraintLayout imeiBlock;

  @NonNull
  public final TextView imeiTextView;

  @NonNull
  public final ConstraintLayout mobilePhoneBlock;

  @NonNull
  public final ImageView phoneExtend;

  @NonNull
  public final TextView phoneTextView;

  @NonNull
  public final ConstraintLayout rebootDeviceBlock;

  /**
   * Also held as a ConstraintLayout rather than a Button, under the same type rule as
   * findDeviceButton.
   */
  @NonNull
  public final ConstraintLayout rebootDeviceButton;

  @NonNull
  public final ConstraintLayout timeZoneBlock;

  @NonNull
  public final ImageView timeZoneExtend;

  @NonNull
  public final TextView timeZoneTextView;

  /**
   * Private: bind is the only path that creates an instance, and it passes a non-null view for
   * every parameter.
   */
  private FragmentMobileliteSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout deviceInfoHeader, @NonNull ConstraintLayout deviceNameBlock,
      @NonNull ImageView deviceNameExtend, @NonNull TextView deviceNameTextView,
      @NonNull ConstraintLayout deviceOperationHeader, @NonNull ConstraintLayout findDeviceBlock,
      @NonNull ConstraintLayout findDeviceButton, @NonNull Spinner findDeviceSpinner,
      @NonNull ConstraintLayout imeiBlock, @NonNull TextView imeiTextView,
      @NonNull ConstraintLayout mobilePhoneBlock, @NonNull ImageView phoneExtend,
      @NonNull TextView phoneTextView, @NonNull ConstraintLayout rebootDeviceBlock,
      @NonNull ConstraintLayout rebootDeviceButton, @NonNull ConstraintLayout timeZoneBlock,
      @NonNull ImageView timeZoneExtend, @NonNull TextView timeZoneTextView) {
    this.rootView = rootView;
    this.deviceInfoHeader = deviceInfoHeader;
    this.deviceNameBlock = deviceNameBlock;
    this.deviceNameExtend = deviceNameExtend;
    this.deviceNameTextView = deviceNameTextView;
    this.deviceOperationHeader = deviceOperationHeader;
    this.findDeviceBlock = findDeviceBlock;
    this.findDeviceButton = findDeviceButton;
    this.findDeviceSpinner = findDeviceSpinner;
    this.imeiBlock = imeiBlock;
    this.imeiTextView = imeiTextView;
    this.mobilePhoneBlock = mobilePhoneBlock;
    this.phoneExtend = phoneExtend;
    this.phoneTextView = phoneTextView;
    this.rebootDeviceBlock = rebootDeviceBlock;
    this.rebootDeviceButton = rebootDeviceButton;
    this.timeZoneBlock = timeZoneBlock;
    this.timeZoneExtend = timeZoneExtend;
    this.timeZoneTextView = timeZoneTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileliteSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment. The caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileliteSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. The parent, if given, only supplies layout parameters.
    // Attachment then happens through addView below, and only when asked. Passing attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_mobilelite_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileliteSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break from anywhere in this block lands on the error path after it. The id variable is
    // assigned before each lookup, so it always names the view that was missing. Example: if every
    // view through imei_block resolves but imei_text_view does not, the exception names
    // imei_text_view.
    missingId: {
      id = R.id.device_info_header;
      ConstraintLayout deviceInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoHeader == null) {
        break missingId;
      }

      id = R.id.device_name_block;
      ConstraintLayout deviceNameBlock = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameBlock == null) {
        break missingId;
      }

      id = R.id.device_name_extend;
      ImageView deviceNameExtend = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameExtend == null) {
        break missingId;
      }

      id = R.id.device_name_text_view;
      TextView deviceNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTextView == null) {
        break missingId;
      }

      id = R.id.device_operation_header;
      ConstraintLayout deviceOperationHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceOperationHeader == null) {
        break missingId;
      }

      id = R.id.find_device_block;
      ConstraintLayout findDeviceBlock = ViewBindings.findChildViewById(rootView, id);
      if (findDeviceBlock == null) {
        break missingId;
      }

      id = R.id.find_device_button;
      // The declared local type decides the cast. A view with this id that is not a
      // ConstraintLayout throws ClassCastException here instead of reporting a missing view.
      ConstraintLayout findDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (findDeviceButton == null) {
        break missingId;
      }

      id = R.id.find_device_spinner;
      Spinner findDeviceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (findDeviceSpinner == null) {
        break missingId;
      }

      id = R.id.imei_block;
      ConstraintLayout imeiBlock = ViewBindings.findChildViewById(rootView, id);
      if (imeiBlock == null) {
        break missingId;
      }

      id = R.id.imei_text_view;
      TextView imeiTextView = ViewBindings.findChildViewById(rootView, id);
      if (imeiTextView == null) {
        break missingId;
      }

      id = R.id.mobile_phone_block;
      ConstraintLayout mobilePhoneBlock = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneBlock == null) {
        break missingId;
      }

      id = R.id.phone_extend;
      ImageView phoneExtend = ViewBindings.findChildViewById(rootView, id);
      if (phoneExtend == null) {
        break missingId;
      }

      id = R.id.phone_text_view;
      TextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = R.id.reboot_device_block;
      ConstraintLayout rebootDeviceBlock = ViewBindings.findChildViewById(rootView, id);
      if (rebootDeviceBlock == null) {
        break missingId;
      }

      id = R.id.reboot_device_button;
      ConstraintLayout rebootDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (rebootDeviceButton == null) {
        break missingId;
      }

      id = R.id.time_zone_block;
      ConstraintLayout timeZoneBlock = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneBlock == null) {
        break missingId;
      }

      // The resource id has a double underscore, time_zone__extend, while the field is
      // timeZoneExtend. Changing the id in the layout requires changing this reference too.
      id = R.id.time_zone__extend;
      ImageView timeZoneExtend = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneExtend == null) {
        break missingId;
      }

      id = R.id.time_zone_text_view;
      TextView timeZoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneTextView == null) {
        break missingId;
      }

      // Runs only after all eighteen lookups succeed. The unchecked cast assumes the layout root
      // is a ConstraintLayout.
      return new FragmentMobileliteSettingBinding((ConstraintLayout) rootView, deviceInfoHeader,
          deviceNameBlock, deviceNameExtend, deviceNameTextView, deviceOperationHeader,
          findDeviceBlock, findDeviceButton, findDeviceSpinner, imeiBlock, imeiTextView,
          mobilePhoneBlock, phoneExtend, phoneTextView, rebootDeviceBlock, rebootDeviceButton,
          timeZoneBlock, timeZoneExtend, timeZoneTextView);
    }
    // Turns the failing id into a name such as package:id/entry for the exception text. It throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
