/*
 * Holds final, typed references to the views of the radiator detail layout so callers reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands it to bind, and
 * a caller that already has the tree calls bind directly. bind looks up thirteen child views by ID
 * in a fixed order and builds the binding only when every one is found; otherwise it throws,
 * naming the first missing ID.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.haTab.device.deviceDetail.VerticalSeekbar_2Thumbs;

public final class FragmentRadiatorDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout control;

  @NonNull
  public final RelativeLayout deviceDetailBlcok;

  @NonNull
  public final RelativeLayout graph;

  @NonNull
  public final TextView now;

  @NonNull
  public final RelativeLayout powerOffBlock;

  @NonNull
  public final AppCompatRadioButton radioNoSchedule;

  @NonNull
  public final AppCompatRadioButton radioNormal;

  @NonNull
  public final RelativeLayout scheduleControl;

  @NonNull
  public final ImageView scheduleIcon;

  @NonNull
  public final RadioGroup scheduleRadioGroup;

  /**
   * Declared as the project's own seek bar class, so the layout must place that class or a
   * subclass under this ID for bind to succeed.
   */
  @NonNull
  public final VerticalSeekbar_2Thumbs seekBar;

  @NonNull
  public final View separator4;

  @NonNull
  public final TextView tempTextView;

  private FragmentRadiatorDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout control, @NonNull RelativeLayout deviceDetailBlcok,
      @NonNull RelativeLayout graph, @NonNull TextView now,
      @NonNull RelativeLayout powerOffBlock, @NonNull AppCompatRadioButton radioNoSchedule,
      @NonNull AppCompatRadioButton radioNormal, @NonNull RelativeLayout scheduleControl,
      @NonNull ImageView scheduleIcon, @NonNull RadioGroup scheduleRadioGroup,
      @NonNull VerticalSeekbar_2Thumbs seekBar, @NonNull View separator4,
      @NonNull TextView tempTextView) {
    this.rootView = rootView;
    this.control = control;
    this.deviceDetailBlcok = deviceDetailBlcok;
    this.graph = graph;
    this.now = now;
    this.powerOffBlock = powerOffBlock;
    this.radioNoSchedule = radioNoSchedule;
    this.radioNormal = radioNormal;
    this.scheduleControl = scheduleControl;
    this.scheduleIcon = scheduleIcon;
    this.scheduleRadioGroup = scheduleRadioGroup;
    this.seekBar = seekBar;
    this.separator4 = separator4;
    this.tempTextView = tempTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadiatorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRadiatorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off here because with it on, LayoutInflater returns parent instead of
    // the new root, which bind could not use. A non-null parent still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.fragment_radiator_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the attach, so if a required view is missing, the root is already in
    // the parent when bind throws.
    return bind(root);
  }

  @NonNull
  public static FragmentRadiatorDetailBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each failed check leaves the block with one break, skipping the return. Since id is assigned
    // right before each lookup, it still holds the ID that failed. Example: with control,
    // deviceDetailBlcok and graph found but now missing, the fourth check breaks and id is the now
    // ID.
    missingId: {
      id = R.id.control;
      // findChildViewById is generic, so the type check happens at this assignment: a view with
      // this ID but of another class throws ClassCastException instead of taking the missing-view
      // path.
      RelativeLayout control = ViewBindings.findChildViewById(rootView, id);
      if (control == null) {
        break missingId;
      }

      id = R.id.device_detail_blcok;
      RelativeLayout deviceDetailBlcok = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetailBlcok == null) {
        break missingId;
      }

      id = R.id.graph;
      RelativeLayout graph = ViewBindings.findChildViewById(rootView, id);
      if (graph == null) {
        break missingId;
      }

      id = R.id.now;
      TextView now = ViewBindings.findChildViewById(rootView, id);
      if (now == null) {
        break missingId;
      }

      id = R.id.power_off_block;
      RelativeLayout powerOffBlock = ViewBindings.findChildViewById(rootView, id);
      if (powerOffBlock == null) {
        break missingId;
      }

      id = R.id.radio_no_schedule;
      AppCompatRadioButton radioNoSchedule = ViewBindings.findChildViewById(rootView, id);
      if (radioNoSchedule == null) {
        break missingId;
      }

      id = R.id.radio_normal;
      AppCompatRadioButton radioNormal = ViewBindings.findChildViewById(rootView, id);
      if (radioNormal == null) {
        break missingId;
      }

      id = R.id.schedule_control;
      RelativeLayout scheduleControl = ViewBindings.findChildViewById(rootView, id);
      if (scheduleControl == null) {
        break missingId;
      }

      id = R.id.schedule_icon;
      ImageView scheduleIcon = ViewBindings.findChildViewById(rootView, id);
      if (scheduleIcon == null) {
        break missingId;
      }

      id = R.id.schedule_radio_group;
      RadioGroup scheduleRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (scheduleRadioGroup == null) {
        break missingId;
      }

      id = R.id.seekBar;
      VerticalSeekbar_2Thumbs seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.separator4;
      View separator4 = ViewBindings.findChildViewById(rootView, id);
      if (separator4 == null) {
        break missingId;
      }

      id = R.id.temp_text_view;
      TextView tempTextView = ViewBindings.findChildViewById(rootView, id);
      if (tempTextView == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a RelativeLayout; any other root type
      // throws ClassCastException here.
      return new FragmentRadiatorDetailBinding((RelativeLayout) rootView, control,
          deviceDetailBlcok, graph, now, powerOffBlock, radioNoSchedule, radioNormal,
          scheduleControl, scheduleIcon, scheduleRadioGroup, seekBar, separator4, tempTextView);
    }
    // getResourceName returns a package:type/entry string, so the message names the layout entry
    // rather than a bare number. An ID with no resource name throws Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
