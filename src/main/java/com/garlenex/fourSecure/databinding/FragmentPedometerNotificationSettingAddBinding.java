/*
 * Gives typed access to the fragment_pedometer_notification_setting_add layout, under a
 * RelativeLayout root. It holds blocks and text views for a start time, an end time and a target,
 * plus a confirm button inside a LinearLayout of buttons. Both inflate overloads end in bind. bind
 * resolves the eight required ids one after another and builds the binding only when none is
 * missing. A miss throws a NullPointerException naming that id, so holders of an instance can use
 * every field without null checks.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentPedometerNotificationSettingAddBinding implements ViewBinding {
  /**
   * The root is a RelativeLayout, while the nested buttonsBlock is a LinearLayout. getRoot returns
   * the root with this concrete type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Exposed alongside confirmButton, so the container and its button can be reached separately.
   */
  @NonNull
  public final LinearLayout buttonsBlock;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final RelativeLayout endTimeBlock;

  @NonNull
  public final TextView endTimeTextView;

  @NonNull
  public final RelativeLayout startTimeBlock;

  @NonNull
  public final TextView startTimeTextView;

  @NonNull
  public final RelativeLayout targetBlock;

  @NonNull
  public final TextView targetTextView;

  /**
   * Private, so bind is the only way to create an instance, and it passes only non-null views.
   */
  private FragmentPedometerNotificationSettingAddBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonsBlock, @NonNull Button confirmButton,
      @NonNull RelativeLayout endTimeBlock, @NonNull TextView endTimeTextView,
      @NonNull RelativeLayout startTimeBlock, @NonNull TextView startTimeTextView,
      @NonNull RelativeLayout targetBlock, @NonNull TextView targetTextView) {
    this.rootView = rootView;
    this.buttonsBlock = buttonsBlock;
    this.confirmButton = confirmButton;
    this.endTimeBlock = endTimeBlock;
    this.endTimeTextView = endTimeTextView;
    this.startTimeBlock = startTimeBlock;
    this.startTimeTextView = startTimeTextView;
    this.targetBlock = targetBlock;
    this.targetTextView = targetTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPedometerNotificationSettingAddBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, which leaves the root without layout parameters from any
    // container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPedometerNotificationSettingAddBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attaching happens only through the addView below. That path needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pedometer_notification_setting_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPedometerNotificationSettingAddBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported in the exception below.
    int id;
    // The ids are checked in alphabetical order, from buttons_block to target_text_view.
    missingId: {
      id = R.id.buttons_block;
      LinearLayout buttonsBlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBlock == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.end_time_block;
      RelativeLayout endTimeBlock = ViewBindings.findChildViewById(rootView, id);
      if (endTimeBlock == null) {
        break missingId;
      }

      id = R.id.end_time_text_view;
      TextView endTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTextView == null) {
        break missingId;
      }

      id = R.id.start_time_block;
      RelativeLayout startTimeBlock = ViewBindings.findChildViewById(rootView, id);
      if (startTimeBlock == null) {
        break missingId;
      }

      id = R.id.start_time_text_view;
      TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTextView == null) {
        break missingId;
      }

      id = R.id.target_block;
      RelativeLayout targetBlock = ViewBindings.findChildViewById(rootView, id);
      if (targetBlock == null) {
        break missingId;
      }

      id = R.id.target_text_view;
      TextView targetTextView = ViewBindings.findChildViewById(rootView, id);
      if (targetTextView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast requires the layout's root element
      // to be a RelativeLayout.
      return new FragmentPedometerNotificationSettingAddBinding((RelativeLayout) rootView,
          buttonsBlock, confirmButton, endTimeBlock, endTimeTextView, startTimeBlock,
          startTimeTextView, targetBlock, targetTextView);
    }
    // For example, if start_time_text_view and target_text_view are both missing, the earlier
    // check breaks out first, so id still holds R.id.start_time_text_view and its name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
