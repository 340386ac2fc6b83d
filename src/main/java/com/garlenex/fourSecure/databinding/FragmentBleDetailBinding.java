/*
 * Holds typed references to the views of the fragment_ble_detail layout, so callers can reach its
 * buttons, text views and info blocks without repeated lookups. Callers either inflate the layout
 * through one of the inflate overloads, which pass the new root to bind, or hand an already
 * inflated root straight to bind. bind resolves each id in a fixed order and constructs the
 * binding only once all of them are found; the first absent id stops the sequence with an
 * exception naming it. After construction every field is final, and getRoot returns the
 * RelativeLayout the layout was inflated into.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.google.android.material.internal.BaselineLayout;

/**
 * Every public field is non-null once an instance exists, because the private constructor is
 * reached only after each lookup in bind returned a view.
 */
public final class FragmentBleDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnConnect;

  @NonNull
  public final ImageView connectImg;

  /**
   * Typed as the nested binding of an included layout rather than as a View; bind builds it by
   * passing the found view to FragmentUpdateProcessBinding.bind.
   */
  @NonNull
  public final FragmentUpdateProcessBinding connectionTimerMask;

  @NonNull
  public final TextView deviceIdTextView;

  @NonNull
  public final TextView deviceTypeTextView;

  @NonNull
  public final RelativeLayout firmwareBlock;

  @NonNull
  public final TextView firmwareTextView;

  @NonNull
  public final Button forgetButton;

  @NonNull
  public final Button fwUpdateButton;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView iconLowBatteryImageView;

  @NonNull
  public final RelativeLayout macBlock;

  @NonNull
  public final TextView macTextView;

  @NonNull
  public final RelativeLayout manufacturerBlock;

  @NonNull
  public final TextView manufacturerTextView;

  @NonNull
  public final RelativeLayout modelBlock;

  @NonNull
  public final TextView modelTextView;

  @NonNull
  public final LinearLayout nameAreaZoneComponent;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final RelativeLayout pinCodeBlock;

  @NonNull
  public final TextView pinCodeTextView;

  @NonNull
  public final Button rebindButton;

  /**
   * Typed as BaselineLayout, so the view under this id must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BaselineLayout separator;

  @NonNull
  public final RelativeLayout stepCounterBlock;

  @NonNull
  public final Button syncTimezoneButton;

  /**
   * Only bind calls this, and only after every reference has been resolved; the arguments are
   * stored without checks, so their nullness rests entirely on bind's lookups.
   */
  private FragmentBleDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnConnect,
      @NonNull ImageView connectImg, @NonNull FragmentUpdateProcessBinding connectionTimerMask,
      @NonNull TextView deviceIdTextView, @NonNull TextView deviceTypeTextView,
      @NonNull RelativeLayout firmwareBlock, @NonNull TextView firmwareTextView,
      @NonNull Button forgetButton, @NonNull Button fwUpdateButton, @NonNull ImageView iconImageView,
      @NonNull ImageView iconLowBatteryImageView, @NonNull RelativeLayout macBlock,
      @NonNull TextView macTextView, @NonNull RelativeLayout manufacturerBlock,
      @NonNull TextView manufacturerTextView, @NonNull RelativeLayout modelBlock,
      @NonNull TextView modelTextView, @NonNull LinearLayout nameAreaZoneComponent,
      @NonNull TextView nameTextView, @NonNull RelativeLayout pinCodeBlock,
      @NonNull TextView pinCodeTextView, @NonNull Button rebindButton,
      @NonNull BaselineLayout separator, @NonNull RelativeLayout stepCounterBlock,
      @NonNull Button syncTimezoneButton) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.connectImg = connectImg;
    this.connectionTimerMask = connectionTimerMask;
    this.deviceIdTextView = deviceIdTextView;
    this.deviceTypeTextView = deviceTypeTextView;
    this.firmwareBlock = firmwareBlock;
    this.firmwareTextView = firmwareTextView;
    this.forgetButton = forgetButton;
    this.fwUpdateButton = fwUpdateButton;
    this.iconImageView = iconImageView;
    this.iconLowBatteryImageView = iconLowBatteryImageView;
    this.macBlock = macBlock;
    this.macTextView = macTextView;
    this.manufacturerBlock = manufacturerBlock;
    this.manufacturerTextView = manufacturerTextView;
    this.modelBlock = modelBlock;
    this.modelTextView = modelTextView;
    this.nameAreaZoneComponent = nameAreaZoneComponent;
    this.nameTextView = nameTextView;
    this.pinCodeBlock = pinCodeBlock;
    this.pinCodeTextView = pinCodeTextView;
    this.rebindButton = rebindButton;
    this.separator = separator;
    this.stepCounterBlock = stepCounterBlock;
    this.syncTimezoneButton = syncTimezoneButton;
  }

  /**
   * Returns the same object that bind received as rootView, cast to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): with no parent, the inflated root takes no
   * layout params from a container.
   */
  @NonNull
  public static FragmentBleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies layout params and attaching
   * is done by addView; with attachToParent true, parent must be non-null because addView is
   * called on it directly.
   */
  @NonNull
  public static FragmentBleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ble_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ids in the order written; on a null result, break jumps to the throw below with id
   * still holding the id that failed. Example: if btn_connect exists but connect_img does not, id
   * equals R.id.connect_img at the break, so the message names connect_img and no later id is
   * looked up.
   */
  @NonNull
  public static FragmentBleDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.btn_connect;
      // findChildViewById searches the children of rootView and the result type is inferred from
      // the local, so a view of the wrong class raises ClassCastException here instead of
      // returning null.
      ImageView btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.connect_img;
      ImageView connectImg = ViewBindings.findChildViewById(rootView, id);
      if (connectImg == null) {
        break missingId;
      }

      id = R.id.connection_timer_mask;
      // Requested as a plain View because the included layout is wrapped by its own binding in the
      // next step.
      View connectionTimerMask = ViewBindings.findChildViewById(rootView, id);
      if (connectionTimerMask == null) {
        break missingId;
      }
      // Built before the remaining ids are checked, so anything FragmentUpdateProcessBinding.bind
      // throws surfaces ahead of any later missing id.
      FragmentUpdateProcessBinding binding_connectionTimerMask = FragmentUpdateProcessBinding.bind(connectionTimerMask);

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

      id = R.id.firmware_block;
      RelativeLayout firmwareBlock = ViewBindings.findChildViewById(rootView, id);
      if (firmwareBlock == null) {
        break missingId;
      }

      id = R.id.firmware_text_view;
      TextView firmwareTextView = ViewBindings.findChildViewById(rootView, id);
      if (firmwareTextView == null) {
        break missingId;
      }

      id = R.id.forget_button;
      Button forgetButton = ViewBindings.findChildViewById(rootView, id);
      if (forgetButton == null) {
        break missingId;
      }

      id = R.id.fw_update_button;
      Button fwUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (fwUpdateButton == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.icon_low_battery_image_view;
      ImageView iconLowBatteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconLowBatteryImageView == null) {
        break missingId;
      }

      id = R.id.mac_block;
      RelativeLayout macBlock = ViewBindings.findChildViewById(rootView, id);
      if (macBlock == null) {
        break missingId;
      }

      id = R.id.mac_text_view;
      TextView macTextView = ViewBindings.findChildViewById(rootView, id);
      if (macTextView == null) {
        break missingId;
      }

      id = R.id.manufacturer_block;
      RelativeLayout manufacturerBlock = ViewBindings.findChildViewById(rootView, id);
      if (manufacturerBlock == null) {
        break missingId;
      }

      id = R.id.manufacturer_text_view;
      TextView manufacturerTextView = ViewBindings.findChildViewById(rootView, id);
      if (manufacturerTextView == null) {
        break missingId;
      }

      id = R.id.model_block;
      RelativeLayout modelBlock = ViewBindings.findChildViewById(rootView, id);
      if (modelBlock == null) {
        break missingId;
      }

      id = R.id.model_text_view;
      TextView modelTextView = ViewBindings.findChildViewById(rootView, id);
      if (modelTextView == null) {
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

      id = R.id.pin_code_block;
      RelativeLayout pinCodeBlock = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeBlock == null) {
        break missingId;
      }

      id = R.id.pin_code_text_view;
      TextView pinCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeTextView == null) {
        break missingId;
      }

      id = R.id.rebind_button;
      Button rebindButton = ViewBindings.findChildViewById(rootView, id);
      if (rebindButton == null) {
        break missingId;
      }

      id = R.id.separator;
      BaselineLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.step_counter_block;
      RelativeLayout stepCounterBlock = ViewBindings.findChildViewById(rootView, id);
      if (stepCounterBlock == null) {
        break missingId;
      }

      id = R.id.sync_timezone_button;
      Button syncTimezoneButton = ViewBindings.findChildViewById(rootView, id);
      if (syncTimezoneButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException even after all children were found.
      return new FragmentBleDetailBinding((RelativeLayout) rootView, btnConnect, connectImg,
          binding_connectionTimerMask, deviceIdTextView, deviceTypeTextView, firmwareBlock,
          firmwareTextView, forgetButton, fwUpdateButton, iconImageView, iconLowBatteryImageView,
          macBlock, macTextView, manufacturerBlock, manufacturerTextView, modelBlock,
          modelTextView, nameAreaZoneComponent, nameTextView, pinCodeBlock, pinCodeTextView,
          rebindButton, separator, stepCounterBlock, syncTimezoneButton);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
