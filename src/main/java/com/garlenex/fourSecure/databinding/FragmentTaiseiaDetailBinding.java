/*
 * Wraps the fragment_taiseia_detail layout in typed references to its views, so callers reach each
 * view through a field instead of looking it up by ID. Both inflate overloads build the view tree
 * and hand it to bind, which resolves every view in one pass. bind creates the binding only when
 * all thirty-one child views are found, and otherwise throws naming the first missing ID. The root
 * must be a ScrollView, which getRoot returns. Once built, the binding shares these view instances
 * with the inflated tree and never reassigns them.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Every public field is final and non-null after construction because the only path to the
 * constructor is bind, which checks each lookup first.
 */
public final class FragmentTaiseiaDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers see the root as the concrete
   * ScrollView type rather than a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final TextView autoTextView;

  @NonNull
  public final ImageView controlImg;

  @NonNull
  public final TextView coolTextView;

  @NonNull
  public final TextView dryTextView;

  @NonNull
  public final RelativeLayout enerfyConsume;

  @NonNull
  public final TextView energyTextView;

  @NonNull
  public final TextView energyTitle;

  @NonNull
  public final TextView engergyUnitTextView;

  @NonNull
  public final RadioButton fanAutoBtn;

  @NonNull
  public final RelativeLayout fanControl;

  @NonNull
  public final RadioButton fanFourBtn;

  @NonNull
  public final ImageView fanIcon;

  @NonNull
  public final RadioButton fanOneBtn;

  @NonNull
  public final RadioGroup fanSpeedGroup;

  @NonNull
  public final TextView fanTextView;

  @NonNull
  public final RadioButton fanThreeBtn;

  @NonNull
  public final RadioButton fanTwoBtn;

  @NonNull
  public final TextView heatTextView;

  @NonNull
  public final RelativeLayout nowTemp;

  @NonNull
  public final TextView nowTempTextView;

  @NonNull
  public final TextView nowTextView;

  @NonNull
  public final LinearLayout radioGroupWrapper;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final RelativeLayout tempControl;

  @NonNull
  public final ImageView tempIcon;

  @NonNull
  public final SeekBar tempSeekBar;

  @NonNull
  public final SeekBar tempSeekBarDisable;

  @NonNull
  public final TextView tempSeekBarValue;

  /**
   * Private, so no instance can exist with a null view; bind passes arguments in exactly this
   * parameter order, and reordering either side would silently swap same-typed views such as the
   * five RadioButtons.
   */
  private FragmentTaiseiaDetailBinding(@NonNull ScrollView rootView, @NonNull Button applyButton,
      @NonNull TextView autoTextView, @NonNull ImageView controlImg, @NonNull TextView coolTextView,
      @NonNull TextView dryTextView, @NonNull RelativeLayout enerfyConsume,
      @NonNull TextView energyTextView, @NonNull TextView energyTitle,
      @NonNull TextView engergyUnitTextView, @NonNull RadioButton fanAutoBtn,
      @NonNull RelativeLayout fanControl, @NonNull RadioButton fanFourBtn,
      @NonNull ImageView fanIcon, @NonNull RadioButton fanOneBtn,
      @NonNull RadioGroup fanSpeedGroup, @NonNull TextView fanTextView,
      @NonNull RadioButton fanThreeBtn, @NonNull RadioButton fanTwoBtn,
      @NonNull TextView heatTextView, @NonNull RelativeLayout nowTemp,
      @NonNull TextView nowTempTextView, @NonNull TextView nowTextView,
      @NonNull LinearLayout radioGroupWrapper, @NonNull View separator1, @NonNull View separator2,
      @NonNull View separator3, @NonNull RelativeLayout tempControl, @NonNull ImageView tempIcon,
      @NonNull SeekBar tempSeekBar, @NonNull SeekBar tempSeekBarDisable,
      @NonNull TextView tempSeekBarValue) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.autoTextView = autoTextView;
    this.controlImg = controlImg;
    this.coolTextView = coolTextView;
    this.dryTextView = dryTextView;
    this.enerfyConsume = enerfyConsume;
    this.energyTextView = energyTextView;
    this.energyTitle = energyTitle;
    this.engergyUnitTextView = engergyUnitTextView;
    this.fanAutoBtn = fanAutoBtn;
    this.fanControl = fanControl;
    this.fanFourBtn = fanFourBtn;
    this.fanIcon = fanIcon;
    this.fanOneBtn = fanOneBtn;
    this.fanSpeedGroup = fanSpeedGroup;
    this.fanTextView = fanTextView;
    this.fanThreeBtn = fanThreeBtn;
    this.fanTwoBtn = fanTwoBtn;
    this.heatTextView = heatTextView;
    this.nowTemp = nowTemp;
    this.nowTempTextView = nowTempTextView;
    this.nowTextView = nowTextView;
    this.radioGroupWrapper = radioGroupWrapper;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.tempControl = tempControl;
    this.tempIcon = tempIcon;
    this.tempSeekBar = tempSeekBar;
    this.tempSeekBarDisable = tempSeekBarDisable;
    this.tempSeekBarValue = tempSeekBarValue;
  }

  /**
   * Narrows the ViewBinding return type from View to ScrollView; the object returned is the same
   * instance bind received.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater ignores the layout parameters declared on the layout's root
   * element, and nothing is attached.
   */
  @NonNull
  public static FragmentTaiseiaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentTaiseiaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, but a non-null parent still lets it build
    // layout parameters for the root; attachment, if asked for, happens separately below.
    View root = inflater.inflate(R.layout.fragment_taiseia_detail, parent, false);
    if (attachToParent) {
      // Adding after inflation means the result of inflate is always the layout's own root, never
      // the parent, so bind receives the view it expects.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view tree, for example one a fragment received, not only on
   * trees made by inflate.
   */
  @NonNull
  public static FragmentTaiseiaDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the ID of the
    // lookup that failed.
    int id;
    // Each failed lookup breaks out of this block and skips the constructor call, falling through
    // to the throw below; success returns from inside the block.
    missingId: {
      id = R.id.apply_button;
      // findChildViewById searches the descendants of rootView, so the root itself is never
      // matched against an ID.
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      // id is reassigned before every lookup, which is what lets the error name the right view; if
      // apply_button and auto_text_view are found but control_img is not, id equals
      // R.id.control_img at the throw.
      id = R.id.auto_text_view;
      TextView autoTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoTextView == null) {
        break missingId;
      }

      id = R.id.control_img;
      ImageView controlImg = ViewBindings.findChildViewById(rootView, id);
      if (controlImg == null) {
        break missingId;
      }

      id = R.id.cool_text_view;
      TextView coolTextView = ViewBindings.findChildViewById(rootView, id);
      if (coolTextView == null) {
        break missingId;
      }

      id = R.id.dry_text_view;
      TextView dryTextView = ViewBindings.findChildViewById(rootView, id);
      if (dryTextView == null) {
        break missingId;
      }

      id = R.id.enerfy_consume;
      RelativeLayout enerfyConsume = ViewBindings.findChildViewById(rootView, id);
      if (enerfyConsume == null) {
        break missingId;
      }

      id = R.id.energy_text_view;
      TextView energyTextView = ViewBindings.findChildViewById(rootView, id);
      if (energyTextView == null) {
        break missingId;
      }

      id = R.id.energy_title;
      TextView energyTitle = ViewBindings.findChildViewById(rootView, id);
      if (energyTitle == null) {
        break missingId;
      }

      id = R.id.engergy_unit_text_view;
      TextView engergyUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (engergyUnitTextView == null) {
        break missingId;
      }

      id = R.id.fan_auto_btn;
      RadioButton fanAutoBtn = ViewBindings.findChildViewById(rootView, id);
      if (fanAutoBtn == null) {
        break missingId;
      }

      id = R.id.fan_control;
      RelativeLayout fanControl = ViewBindings.findChildViewById(rootView, id);
      if (fanControl == null) {
        break missingId;
      }

      id = R.id.fan_four_btn;
      RadioButton fanFourBtn = ViewBindings.findChildViewById(rootView, id);
      if (fanFourBtn == null) {
        break missingId;
      }

      id = R.id.fan_icon;
      ImageView fanIcon = ViewBindings.findChildViewById(rootView, id);
      if (fanIcon == null) {
        break missingId;
      }

      id = R.id.fan_one_btn;
      RadioButton fanOneBtn = ViewBindings.findChildViewById(rootView, id);
      if (fanOneBtn == null) {
        break missingId;
      }

      // The group and its five buttons are each looked up separately from rootView, not through
      // fanSpeedGroup, so they are checked independently.
      id = R.id.fan_speed_group;
      RadioGroup fanSpeedGroup = ViewBindings.findChildViewById(rootView, id);
      if (fanSpeedGroup == null) {
        break missingId;
      }

      id = R.id.fan_text_view;
      TextView fanTextView = ViewBindings.findChildViewById(rootView, id);
      if (fanTextView == null) {
        break missingId;
      }

      id = R.id.fan_three_btn;
      RadioButton fanThreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (fanThreeBtn == null) {
        break missingId;
      }

      id = R.id.fan_two_btn;
      RadioButton fanTwoBtn = ViewBindings.findChildViewById(rootView, id);
      if (fanTwoBtn == null) {
        break missingId;
      }

      id = R.id.heat_text_view;
      TextView heatTextView = ViewBindings.findChildViewById(rootView, id);
      if (heatTextView == null) {
        break missingId;
      }

      id = R.id.now_temp;
      RelativeLayout nowTemp = ViewBindings.findChildViewById(rootView, id);
      if (nowTemp == null) {
        break missingId;
      }

      id = R.id.now_temp_text_view;
      TextView nowTempTextView = ViewBindings.findChildViewById(rootView, id);
      if (nowTempTextView == null) {
        break missingId;
      }

      id = R.id.now_text_view;
      TextView nowTextView = ViewBindings.findChildViewById(rootView, id);
      if (nowTextView == null) {
        break missingId;
      }

      id = R.id.radio_group_wrapper;
      LinearLayout radioGroupWrapper = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupWrapper == null) {
        break missingId;
      }

      // The three separators are bound as plain View, so any view class in the layout satisfies
      // these lookups.
      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.separator3;
      View separator3 = ViewBindings.findChildViewById(rootView, id);
      if (separator3 == null) {
        break missingId;
      }

      id = R.id.temp_control;
      RelativeLayout tempControl = ViewBindings.findChildViewById(rootView, id);
      if (tempControl == null) {
        break missingId;
      }

      id = R.id.temp_icon;
      ImageView tempIcon = ViewBindings.findChildViewById(rootView, id);
      if (tempIcon == null) {
        break missingId;
      }

      // tempSeekBar and tempSeekBarDisable are distinct required views; both must be present for
      // bind to succeed.
      id = R.id.temp_seekBar;
      SeekBar tempSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (tempSeekBar == null) {
        break missingId;
      }

      id = R.id.temp_seekBar_disable;
      SeekBar tempSeekBarDisable = ViewBindings.findChildViewById(rootView, id);
      if (tempSeekBarDisable == null) {
        break missingId;
      }

      id = R.id.temp_seekBar_value;
      TextView tempSeekBarValue = ViewBindings.findChildViewById(rootView, id);
      if (tempSeekBarValue == null) {
        break missingId;
      }

      // The cast requires the root element of the layout to be a ScrollView; any other root type
      // throws ClassCastException here even when every child was found.
      return new FragmentTaiseiaDetailBinding((ScrollView) rootView, applyButton, autoTextView,
          controlImg, coolTextView, dryTextView, enerfyConsume, energyTextView, energyTitle,
          engergyUnitTextView, fanAutoBtn, fanControl, fanFourBtn, fanIcon, fanOneBtn,
          fanSpeedGroup, fanTextView, fanThreeBtn, fanTwoBtn, heatTextView, nowTemp,
          nowTempTextView, nowTextView, radioGroupWrapper, separator1, separator2, separator3,
          tempControl, tempIcon, tempSeekBar, tempSeekBarDisable, tempSeekBarValue);
    }
    // getResourceName turns the integer ID into its readable package:type/entry name so the
    // message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported; later ones are never checked once a
    // break happens.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
