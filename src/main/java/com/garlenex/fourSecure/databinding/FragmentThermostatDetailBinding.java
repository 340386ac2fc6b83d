/*
 * Binds the views of the fragment_thermostat_detail layout to typed, final fields so callers can
 * reach them without repeated findViewById calls. Control runs from inflate to bind to the private
 * constructor. inflate builds the view tree, bind looks up each required child by id in a fixed
 * order, and the constructor stores the results. bind returns a binding only when every lookup
 * succeeds; otherwise it throws and no binding object is created. Once built, the instance never
 * changes its references, and getRoot hands back the RelativeLayout under which all fields were
 * found.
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

public final class FragmentThermostatDetailBinding implements ViewBinding {
  /**
   * The layout's top view is private, so callers reach it only through getRoot, and its
   * RelativeLayout type is why bind casts the root it is given.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public fields are final and set only in the constructor, so each keeps pointing at the
   * same view object for the life of this binding.
   */
  @NonNull
  public final RelativeLayout control;

  @NonNull
  public final RelativeLayout deviceDetailBlcok;

  @NonNull
  public final RelativeLayout fanControl;

  @NonNull
  public final ImageView fanIcon;

  @NonNull
  public final RadioGroup fanRadioGroup;

  @NonNull
  public final RelativeLayout graph;

  @NonNull
  public final TextView now;

  @NonNull
  public final RelativeLayout powerOffBlock;

  /**
   * The radio buttons are bound as fields separate from the RadioGroups; bind checks only that
   * each id exists somewhere below the root, not which group holds it.
   */
  @NonNull
  public final AppCompatRadioButton radioAuto;

  @NonNull
  public final AppCompatRadioButton radioAway;

  @NonNull
  public final AppCompatRadioButton radioCool;

  @NonNull
  public final AppCompatRadioButton radioFanAuto;

  @NonNull
  public final AppCompatRadioButton radioFanOn;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RelativeLayout radioGroupWrapper;

  @NonNull
  public final AppCompatRadioButton radioHeat;

  @NonNull
  public final AppCompatRadioButton radioOff;

  @NonNull
  public final AppCompatRadioButton radioRemoteOff;

  @NonNull
  public final AppCompatRadioButton radioRemoteOn;

  @NonNull
  public final AppCompatRadioButton radioRun;

  @NonNull
  public final ImageView remoteBinding;

  @NonNull
  public final RelativeLayout remoteControl;

  @NonNull
  public final ImageView remoteIcon;

  @NonNull
  public final RadioGroup remoteRadioGroup;

  @NonNull
  public final RelativeLayout scheduleControl;

  @NonNull
  public final ImageView scheduleIcon;

  @NonNull
  public final RadioGroup scheduleRadioGroup;

  /**
   * The field type is the app's own VerticalSeekbar_2Thumbs, so the view under R.id.seekBar must
   * be that class or a subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final VerticalSeekbar_2Thumbs seekBar;

  /**
   * separator3 through separator6 are plain View fields, so a view of any type under those ids
   * passes the lookup.
   */
  @NonNull
  public final View separator3;

  @NonNull
  public final View separator4;

  @NonNull
  public final View separator5;

  @NonNull
  public final View separator6;

  @NonNull
  public final TextView tempTextView;

  /**
   * The constructor is private, so a binding can only come from bind or inflate, which pass it a
   * non-null view for every argument.
   */
  private FragmentThermostatDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout control, @NonNull RelativeLayout deviceDetailBlcok,
      @NonNull RelativeLayout fanControl, @NonNull ImageView fanIcon,
      @NonNull RadioGroup fanRadioGroup, @NonNull RelativeLayout graph, @NonNull TextView now,
      @NonNull RelativeLayout powerOffBlock, @NonNull AppCompatRadioButton radioAuto,
      @NonNull AppCompatRadioButton radioAway, @NonNull AppCompatRadioButton radioCool,
      @NonNull AppCompatRadioButton radioFanAuto, @NonNull AppCompatRadioButton radioFanOn,
      @NonNull RadioGroup radioGroup, @NonNull RelativeLayout radioGroupWrapper,
      @NonNull AppCompatRadioButton radioHeat, @NonNull AppCompatRadioButton radioOff,
      @NonNull AppCompatRadioButton radioRemoteOff, @NonNull AppCompatRadioButton radioRemoteOn,
      @NonNull AppCompatRadioButton radioRun, @NonNull ImageView remoteBinding,
      @NonNull RelativeLayout remoteControl, @NonNull ImageView remoteIcon,
      @NonNull RadioGroup remoteRadioGroup, @NonNull RelativeLayout scheduleControl,
      @NonNull ImageView scheduleIcon, @NonNull RadioGroup scheduleRadioGroup,
      @NonNull VerticalSeekbar_2Thumbs seekBar, @NonNull View separator3, @NonNull View separator4,
      @NonNull View separator5, @NonNull View separator6, @NonNull TextView tempTextView) {
    this.rootView = rootView;
    this.control = control;
    this.deviceDetailBlcok = deviceDetailBlcok;
    this.fanControl = fanControl;
    this.fanIcon = fanIcon;
    this.fanRadioGroup = fanRadioGroup;
    this.graph = graph;
    this.now = now;
    this.powerOffBlock = powerOffBlock;
    this.radioAuto = radioAuto;
    this.radioAway = radioAway;
    this.radioCool = radioCool;
    this.radioFanAuto = radioFanAuto;
    this.radioFanOn = radioFanOn;
    this.radioGroup = radioGroup;
    this.radioGroupWrapper = radioGroupWrapper;
    this.radioHeat = radioHeat;
    this.radioOff = radioOff;
    this.radioRemoteOff = radioRemoteOff;
    this.radioRemoteOn = radioRemoteOn;
    this.radioRun = radioRun;
    this.remoteBinding = remoteBinding;
    this.remoteControl = remoteControl;
    this.remoteIcon = remoteIcon;
    this.remoteRadioGroup = remoteRadioGroup;
    this.scheduleControl = scheduleControl;
    this.scheduleIcon = scheduleIcon;
    this.scheduleRadioGroup = scheduleRadioGroup;
    this.seekBar = seekBar;
    this.separator3 = separator3;
    this.separator4 = separator4;
    this.separator5 = separator5;
    this.separator6 = separator6;
    this.tempTextView = tempTextView;
  }

  /**
   * Returns the same root instance on every call; it is the view that contains every bound child.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to apply to and the
   * root stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentThermostatDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThermostatDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets LayoutInflater build the root's layout params
    // from the parent's type and leaves attaching to the next step.
    View root = inflater.inflate(R.layout.fragment_thermostat_detail, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; the root is added after the parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a failed lookup throws while the root is already inside the
    // parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree matches this layout, not only one built by inflate. rootView must
   * be a RelativeLayout for the final cast and must contain each id below.
   */
  @NonNull
  public static FragmentThermostatDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block sends every failed lookup to one error path. id is set before each
    // lookup, so after a break it still holds the id of the view that was not found.
    missingId: {
      id = R.id.control;
      // findChildViewById searches only below rootView, not rootView itself, and returns null when
      // nothing matches.
      RelativeLayout control = ViewBindings.findChildViewById(rootView, id);
      if (control == null) {
        break missingId;
      }

      id = R.id.device_detail_blcok;
      RelativeLayout deviceDetailBlcok = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetailBlcok == null) {
        break missingId;
      }

      id = R.id.fan_control;
      RelativeLayout fanControl = ViewBindings.findChildViewById(rootView, id);
      if (fanControl == null) {
        break missingId;
      }

      id = R.id.fan_icon;
      ImageView fanIcon = ViewBindings.findChildViewById(rootView, id);
      if (fanIcon == null) {
        break missingId;
      }

      id = R.id.fan_radio_group;
      RadioGroup fanRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (fanRadioGroup == null) {
        break missingId;
      }

      id = R.id.graph;
      RelativeLayout graph = ViewBindings.findChildViewById(rootView, id);
      if (graph == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first miss: if both now and tempTextView
      // were absent, the error would name only now.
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

      id = R.id.radio_auto;
      AppCompatRadioButton radioAuto = ViewBindings.findChildViewById(rootView, id);
      if (radioAuto == null) {
        break missingId;
      }

      id = R.id.radio_away;
      AppCompatRadioButton radioAway = ViewBindings.findChildViewById(rootView, id);
      if (radioAway == null) {
        break missingId;
      }

      id = R.id.radio_cool;
      AppCompatRadioButton radioCool = ViewBindings.findChildViewById(rootView, id);
      if (radioCool == null) {
        break missingId;
      }

      id = R.id.radio_fan_auto;
      AppCompatRadioButton radioFanAuto = ViewBindings.findChildViewById(rootView, id);
      if (radioFanAuto == null) {
        break missingId;
      }

      id = R.id.radio_fan_on;
      AppCompatRadioButton radioFanOn = ViewBindings.findChildViewById(rootView, id);
      if (radioFanOn == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_group_wrapper;
      RelativeLayout radioGroupWrapper = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupWrapper == null) {
        break missingId;
      }

      id = R.id.radio_heat;
      AppCompatRadioButton radioHeat = ViewBindings.findChildViewById(rootView, id);
      if (radioHeat == null) {
        break missingId;
      }

      id = R.id.radio_off;
      AppCompatRadioButton radioOff = ViewBindings.findChildViewById(rootView, id);
      if (radioOff == null) {
        break missingId;
      }

      id = R.id.radio_remote_off;
      AppCompatRadioButton radioRemoteOff = ViewBindings.findChildViewById(rootView, id);
      if (radioRemoteOff == null) {
        break missingId;
      }

      id = R.id.radio_remote_on;
      AppCompatRadioButton radioRemoteOn = ViewBindings.findChildViewById(rootView, id);
      if (radioRemoteOn == null) {
        break missingId;
      }

      id = R.id.radio_run;
      AppCompatRadioButton radioRun = ViewBindings.findChildViewById(rootView, id);
      if (radioRun == null) {
        break missingId;
      }

      id = R.id.remote_binding;
      ImageView remoteBinding = ViewBindings.findChildViewById(rootView, id);
      if (remoteBinding == null) {
        break missingId;
      }

      id = R.id.remote_control;
      RelativeLayout remoteControl = ViewBindings.findChildViewById(rootView, id);
      if (remoteControl == null) {
        break missingId;
      }

      id = R.id.remote_icon;
      ImageView remoteIcon = ViewBindings.findChildViewById(rootView, id);
      if (remoteIcon == null) {
        break missingId;
      }

      id = R.id.remote_radio_group;
      RadioGroup remoteRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (remoteRadioGroup == null) {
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

      id = R.id.separator3;
      View separator3 = ViewBindings.findChildViewById(rootView, id);
      if (separator3 == null) {
        break missingId;
      }

      id = R.id.separator4;
      View separator4 = ViewBindings.findChildViewById(rootView, id);
      if (separator4 == null) {
        break missingId;
      }

      id = R.id.separator5;
      View separator5 = ViewBindings.findChildViewById(rootView, id);
      if (separator5 == null) {
        break missingId;
      }

      id = R.id.separator6;
      View separator6 = ViewBindings.findChildViewById(rootView, id);
      if (separator6 == null) {
        break missingId;
      }

      // This is the last required view; reaching the return below means every lookup found a view.
      id = R.id.temp_text_view;
      TextView tempTextView = ViewBindings.findChildViewById(rootView, id);
      if (tempTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout; a root of another type
      // throws a ClassCastException here even when every child was found.
      return new FragmentThermostatDetailBinding((RelativeLayout) rootView, control,
          deviceDetailBlcok, fanControl, fanIcon, fanRadioGroup, graph, now, powerOffBlock,
          radioAuto, radioAway, radioCool, radioFanAuto, radioFanOn, radioGroup, radioGroupWrapper,
          radioHeat, radioOff, radioRemoteOff, radioRemoteOn, radioRun, remoteBinding, remoteControl,
          remoteIcon, remoteRadioGroup, scheduleControl, scheduleIcon, scheduleRadioGroup, seekBar,
          separator3, separator4, separator5, separator6, tempTextView);
    }
    // Reached only after a break, with id holding the failed lookup's id. getResourceName turns it
    // into the package:type/entry form so the message shows a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing with the resolved name, instead of returning null, makes a layout that lacks a view
    // fail at bind time rather than at some later use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
