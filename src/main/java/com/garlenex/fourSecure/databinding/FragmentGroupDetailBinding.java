/*
 * Binds the views of the fragment_group_detail layout to typed, non-null fields, one per required
 * child id plus the ScrollView root. Either inflate overload builds the hierarchy and hands its
 * root to bind, or a caller holding an already inflated view calls bind directly. bind looks up 67
 * child ids in a fixed order and stops at the first one it cannot find, throwing an exception that
 * names that id. Only when every lookup succeeds does it call the private constructor. The
 * resulting object keeps references to the live views, so reads and writes through its fields act
 * on the displayed layout.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.skydoves.colorpickerview.ColorPickerView;

/** View binding for the group-device control fragment layout. */
public final class FragmentGroupDetailBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root only through getRoot, which returns it typed as a
   * ScrollView; bind casts whatever view it receives to this type before storing it here.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every public field below, this is assigned once by the constructor from a successful
   * lookup in bind, so it is non-null for the life of the binding and points into rootView's
   * hierarchy.
   */
  @NonNull
  public final RelativeLayout actualcolorBlock;

  @NonNull
  public final RelativeLayout addImageView;

  @NonNull
  public final ConstraintLayout applyBlock;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final RelativeLayout brightnessBlock;

  /**
   * Only the view reference is held: this class sets no range, progress or listener on the seek
   * bar, so those come from the layout attributes or from the code that uses the binding; the same
   * holds for the other seek bars.
   */
  @NonNull
  public final SeekBar brightnessSeekBar;

  @NonNull
  public final TextView brightnessValue;

  @NonNull
  public final RelativeLayout colorBlock;

  /**
   * Typed as the third-party ColorPickerView, so the element at this id in the layout must inflate
   * to that class or a subclass, or the typed assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ColorPickerView colorPickerView;

  /**
   * The nine preset buttons are separate fields, colorPreset1 through colorPreset9, and bind looks
   * them up in numeric order. When several of them are absent from the layout, the lowest-numbered
   * one is the one named in the error.
   */
  @NonNull
  public final Button colorPreset1;

  @NonNull
  public final Button colorPreset2;

  @NonNull
  public final Button colorPreset3;

  @NonNull
  public final Button colorPreset4;

  @NonNull
  public final Button colorPreset5;

  @NonNull
  public final Button colorPreset6;

  @NonNull
  public final Button colorPreset7;

  @NonNull
  public final Button colorPreset8;

  @NonNull
  public final Button colorPreset9;

  @NonNull
  public final TextView colorTextView;

  @NonNull
  public final RelativeLayout deleteImageView;

  @NonNull
  public final RelativeLayout deviceTitle;

  @NonNull
  public final RelativeLayout groupControl;

  @NonNull
  public final TextView groupControlTextView;

  @NonNull
  public final RelativeLayout hueBlock;

  @NonNull
  public final RelativeLayout hueBrightBlock;

  @NonNull
  public final SeekBar hueBrightSeekBar;

  @NonNull
  public final TextView hueBrightValue;

  @NonNull
  public final ImageView iconBrightnessMax;

  @NonNull
  public final ImageView iconBrightnessMin;

  @NonNull
  public final ImageView iconHueBrightMax;

  @NonNull
  public final ImageView iconHueBrightMin;

  @NonNull
  public final ImageView iconLevelMax;

  @NonNull
  public final ImageView iconLevelMin;

  @NonNull
  public final RelativeLayout levelBlock;

  @NonNull
  public final SeekBar levelSeekBar;

  @NonNull
  public final TextView levelValue;

  @NonNull
  public final ImageView lightColor;

  /**
   * The view at this id must be an AppCompatSpinner or a subclass, since bind assigns the lookup
   * result to a local of this type; the three setpoint spinners below follow the same rule.
   */
  @NonNull
  public final AppCompatSpinner modeSpinner;

  @NonNull
  public final LinearLayout presetBlock;

  @NonNull
  public final TextView presetTextView;

  @NonNull
  public final RelativeLayout radiatorHeatSetpointBlock;

  @NonNull
  public final TextView radiatorHeatSetpointLabel;

  @NonNull
  public final AppCompatSpinner radiatorHeatSetpointSpinner;

  @NonNull
  public final TextView radiatorHeatSetpointValue;

  /**
   * Paired with the id radoator_heat_setpoint_seekBar in bind. Renaming either the id in the
   * layout or this field means changing the other and every caller together.
   */
  @NonNull
  public final SeekBar radoatorHeatSetpointSeekBar;

  /**
   * Nothing in this class sets an adapter or layout manager on the list, so it shows no rows until
   * the code using the binding attaches them.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView roomNameTextView;

  @NonNull
  public final LinearLayout selectorBlock;

  /**
   * The four ToggleButton fields are only looked up here. No listener is registered and no checked
   * state is set, so any link between their states has to come from the code that uses the
   * binding.
   */
  @NonNull
  public final ToggleButton thermoAuto;

  @NonNull
  public final ToggleButton thermoAway;

  @NonNull
  public final ToggleButton thermoCool;

  @NonNull
  public final RelativeLayout thermoCoolSetpointBlock;

  @NonNull
  public final TextView thermoCoolSetpointLabel;

  @NonNull
  public final SeekBar thermoCoolSetpointSeekBar;

  @NonNull
  public final AppCompatSpinner thermoCoolSetpointSpinner;

  @NonNull
  public final TextView thermoCoolSetpointValue;

  @NonNull
  public final ToggleButton thermoHeat;

  @NonNull
  public final RelativeLayout thermoHeatSetpointBlock;

  @NonNull
  public final TextView thermoHeatSetpointLabel;

  @NonNull
  public final SeekBar thermoHeatSetpointSeekBar;

  @NonNull
  public final AppCompatSpinner thermoHeatSetpointSpinner;

  @NonNull
  public final TextView thermoHeatSetpointValue;

  @NonNull
  public final RelativeLayout thermoModeBlock;

  @NonNull
  public final TextView thermoModeLabel;

  @NonNull
  public final RelativeLayout whitesBlock;

  /**
   * A second ColorPickerView, separate from colorPickerView and found by a different id; both must
   * be present in the layout for bind to succeed, even if a caller uses only one of them.
   */
  @NonNull
  public final ColorPickerView whitesPickerView;

  @NonNull
  public final TextView whitesTextView;

  /**
   * Private, so the only way to build an instance is through bind, which reaches this call only
   * after it has found every view. That is what makes the non-null annotations on the fields hold.
   */
  private FragmentGroupDetailBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout actualcolorBlock, @NonNull RelativeLayout addImageView,
      @NonNull ConstraintLayout applyBlock, @NonNull Button applyButton,
      @NonNull RelativeLayout brightnessBlock, @NonNull SeekBar brightnessSeekBar,
      @NonNull TextView brightnessValue, @NonNull RelativeLayout colorBlock,
      @NonNull ColorPickerView colorPickerView, @NonNull Button colorPreset1,
      @NonNull Button colorPreset2, @NonNull Button colorPreset3, @NonNull Button colorPreset4,
      @NonNull Button colorPreset5, @NonNull Button colorPreset6, @NonNull Button colorPreset7,
      @NonNull Button colorPreset8, @NonNull Button colorPreset9, @NonNull TextView colorTextView,
      @NonNull RelativeLayout deleteImageView, @NonNull RelativeLayout deviceTitle,
      @NonNull RelativeLayout groupControl, @NonNull TextView groupControlTextView,
      @NonNull RelativeLayout hueBlock, @NonNull RelativeLayout hueBrightBlock,
      @NonNull SeekBar hueBrightSeekBar, @NonNull TextView hueBrightValue,
      @NonNull ImageView iconBrightnessMax, @NonNull ImageView iconBrightnessMin,
      @NonNull ImageView iconHueBrightMax, @NonNull ImageView iconHueBrightMin,
      @NonNull ImageView iconLevelMax, @NonNull ImageView iconLevelMin,
      @NonNull RelativeLayout levelBlock, @NonNull SeekBar levelSeekBar,
      @NonNull TextView levelValue, @NonNull ImageView lightColor,
      @NonNull AppCompatSpinner modeSpinner, @NonNull LinearLayout presetBlock,
      @NonNull TextView presetTextView, @NonNull RelativeLayout radiatorHeatSetpointBlock,
      @NonNull TextView radiatorHeatSetpointLabel,
      @NonNull AppCompatSpinner radiatorHeatSetpointSpinner,
      @NonNull TextView radiatorHeatSetpointValue,
      @NonNull SeekBar radoatorHeatSetpointSeekBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView roomNameTextView, @NonNull LinearLayout selectorBlock,
      @NonNull ToggleButton thermoAuto, @NonNull ToggleButton thermoAway,
      @NonNull ToggleButton thermoCool, @NonNull RelativeLayout thermoCoolSetpointBlock,
      @NonNull TextView thermoCoolSetpointLabel, @NonNull SeekBar thermoCoolSetpointSeekBar,
      @NonNull AppCompatSpinner thermoCoolSetpointSpinner,
      @NonNull TextView thermoCoolSetpointValue, @NonNull ToggleButton thermoHeat,
      @NonNull RelativeLayout thermoHeatSetpointBlock, @NonNull TextView thermoHeatSetpointLabel,
      @NonNull SeekBar thermoHeatSetpointSeekBar, @NonNull AppCompatSpinner thermoHeatSetpointSpinner,
      @NonNull TextView thermoHeatSetpointValue, @NonNull RelativeLayout thermoModeBlock,
      @NonNull TextView thermoModeLabel, @NonNull RelativeLayout whitesBlock,
      @NonNull ColorPickerView whitesPickerView, @NonNull TextView whitesTextView) {
    // Plain reference copies: the binding holds the same view objects that live in the inflated
    // tree, so a change made through a field, such as setting text, shows on screen.
    this.rootView = rootView;
    this.actualcolorBlock = actualcolorBlock;
    this.addImageView = addImageView;
    this.applyBlock = applyBlock;
    this.applyButton = applyButton;
    this.brightnessBlock = brightnessBlock;
    this.brightnessSeekBar = brightnessSeekBar;
    this.brightnessValue = brightnessValue;
    this.colorBlock = colorBlock;
    this.colorPickerView = colorPickerView;
    this.colorPreset1 = colorPreset1;
    this.colorPreset2 = colorPreset2;
    this.colorPreset3 = colorPreset3;
    this.colorPreset4 = colorPreset4;
    this.colorPreset5 = colorPreset5;
    this.colorPreset6 = colorPreset6;
    this.colorPreset7 = colorPreset7;
    this.colorPreset8 = colorPreset8;
    this.colorPreset9 = colorPreset9;
    this.colorTextView = colorTextView;
    this.deleteImageView = deleteImageView;
    this.deviceTitle = deviceTitle;
    this.groupControl = groupControl;
    this.groupControlTextView = groupControlTextView;
    this.hueBlock = hueBlock;
    this.hueBrightBlock = hueBrightBlock;
    this.hueBrightSeekBar = hueBrightSeekBar;
    this.hueBrightValue = hueBrightValue;
    this.iconBrightnessMax = iconBrightnessMax;
    this.iconBrightnessMin = iconBrightnessMin;
    this.iconHueBrightMax = iconHueBrightMax;
    this.iconHueBrightMin = iconHueBrightMin;
    this.iconLevelMax = iconLevelMax;
    this.iconLevelMin = iconLevelMin;
    this.levelBlock = levelBlock;
    this.levelSeekBar = levelSeekBar;
    this.levelValue = levelValue;
    this.lightColor = lightColor;
    this.modeSpinner = modeSpinner;
    this.presetBlock = presetBlock;
    this.presetTextView = presetTextView;
    this.radiatorHeatSetpointBlock = radiatorHeatSetpointBlock;
    this.radiatorHeatSetpointLabel = radiatorHeatSetpointLabel;
    this.radiatorHeatSetpointSpinner = radiatorHeatSetpointSpinner;
    this.radiatorHeatSetpointValue = radiatorHeatSetpointValue;
    this.radoatorHeatSetpointSeekBar = radoatorHeatSetpointSeekBar;
    this.recyclerView = recyclerView;
    this.roomNameTextView = roomNameTextView;
    this.selectorBlock = selectorBlock;
    this.thermoAuto = thermoAuto;
    this.thermoAway = thermoAway;
    this.thermoCool = thermoCool;
    this.thermoCoolSetpointBlock = thermoCoolSetpointBlock;
    this.thermoCoolSetpointLabel = thermoCoolSetpointLabel;
    this.thermoCoolSetpointSeekBar = thermoCoolSetpointSeekBar;
    this.thermoCoolSetpointSpinner = thermoCoolSetpointSpinner;
    this.thermoCoolSetpointValue = thermoCoolSetpointValue;
    this.thermoHeat = thermoHeat;
    this.thermoHeatSetpointBlock = thermoHeatSetpointBlock;
    this.thermoHeatSetpointLabel = thermoHeatSetpointLabel;
    this.thermoHeatSetpointSeekBar = thermoHeatSetpointSeekBar;
    this.thermoHeatSetpointSpinner = thermoHeatSetpointSpinner;
    this.thermoHeatSetpointValue = thermoHeatSetpointValue;
    this.thermoModeBlock = thermoModeBlock;
    this.thermoModeLabel = thermoModeLabel;
    this.whitesBlock = whitesBlock;
    this.whitesPickerView = whitesPickerView;
    this.whitesTextView = whitesTextView;
  }

  /**
   * A covariant override of ViewBinding.getRoot, so callers get the ScrollView type without
   * casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater ignores the root element's layout_ attributes, and
   * the view stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent while still returning the layout's own root. With true, inflate would return
    // parent instead, and bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.fragment_group_detail, parent, false);
    // Attaching here, after inflation, gives the same result as letting the inflater attach while
    // bind still receives the ScrollView. When attachToParent is true, parent has to be non-null,
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every required child is resolved before the binding is returned, so a layout missing any of
    // the ids fails at inflation time rather than at the first use of the missing view.
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy came from fragment_group_detail, and rootView must itself be
   * a ScrollView. The cast happens only after every lookup succeeds, so a wrong root that still
   * contains all the ids throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static FragmentGroupDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight past the return to the error below
    // with id still holding the failing resource. Only a complete set of views ever reaches the
    // constructor.
    missingId: {
      // Lookups run in a fixed order and the first null ends the search. If both apply_button and
      // color_block were absent, apply_button would be reported because it is checked earlier, and
      // color_block would never be searched.
      id = R.id.actualcolor_block;
      // findChildViewById searches the views below rootView and returns null when none has this
      // id. Its generic result is cast to the declared local type, so a view of another class at
      // this id throws ClassCastException here instead of breaking out to the named error.
      RelativeLayout actualcolorBlock = ViewBindings.findChildViewById(rootView, id);
      if (actualcolorBlock == null) {
        break missingId;
      }

      id = R.id.add_image_view;
      RelativeLayout addImageView = ViewBindings.findChildViewById(rootView, id);
      if (addImageView == null) {
        break missingId;
      }

      id = R.id.apply_block;
      ConstraintLayout applyBlock = ViewBindings.findChildViewById(rootView, id);
      if (applyBlock == null) {
        break missingId;
      }

      id = R.id.apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.brightness_block;
      RelativeLayout brightnessBlock = ViewBindings.findChildViewById(rootView, id);
      if (brightnessBlock == null) {
        break missingId;
      }

      id = R.id.brightness_seekBar;
      SeekBar brightnessSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSeekBar == null) {
        break missingId;
      }

      id = R.id.brightness_value;
      TextView brightnessValue = ViewBindings.findChildViewById(rootView, id);
      if (brightnessValue == null) {
        break missingId;
      }

      id = R.id.color_block;
      RelativeLayout colorBlock = ViewBindings.findChildViewById(rootView, id);
      if (colorBlock == null) {
        break missingId;
      }

      id = R.id.colorPickerView;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      // Presets are checked one through nine. If color_preset_1 is missing while 2 through 9
      // exist, the error names color_preset_1, and the later presets are never looked up.
      id = R.id.color_preset_1;
      Button colorPreset1 = ViewBindings.findChildViewById(rootView, id);
      if (colorPreset1 == null) {
        break missingId;
      }

      id = R.id.color_preset_2;
      Button colorPreset2 = ViewBindings.findChildViewById(rootView, id);
      if (colorPreset2 == null) {
        break missingId;
      }

      id = R.id.color_preset_3;
      Button colorPreset3 = ViewBindings.findChildViewById(rootView, id);
      if (colorPreset3 == null) {
        break missingId;
      }

      id = R.id.color_preset_4;
      Button colorPreset4 = ViewBindings.findChildViewById(rootView, id);
      if (colorPreset4 == null) {
        break missingId;
      }

      id = R.id.color_preset_5;
      Button colorPreset5 = ViewBindings.findChildViewById(rootView, id);
      if (colorPreset5 == null) {
        break missingId;
      }

      id = R.id.color_preset_6;
      Button colorPreset6 = ViewBindings.findChildViewById(rootView, id);
      if (colorPreset6 == null) {
        break missingId;
      }

      id = R.id.color_preset_7;
      Button colorPreset7 = ViewBindings.findChildViewById(rootView, id);
      if (colorPreset7 == null) {
        break missingId;
      }

      id = R.id.color_preset_8;
      Button colorPreset8 = ViewBindings.findChildViewById(rootView, id);
      if (colorPreset8 == null) {
        break missingId;
      }

      id = R.id.color_preset_9;
      Button colorPreset9 = ViewBindings.findChildViewById(rootView, id);
      if (colorPreset9 == null) {
        break missingId;
      }

      id = R.id.color_text_view;
      TextView colorTextView = ViewBindings.findChildViewById(rootView, id);
      if (colorTextView == null) {
        break missingId;
      }

      id = R.id.delete_image_view;
      RelativeLayout deleteImageView = ViewBindings.findChildViewById(rootView, id);
      if (deleteImageView == null) {
        break missingId;
      }

      id = R.id.device_title;
      RelativeLayout deviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitle == null) {
        break missingId;
      }

      id = R.id.group_control;
      RelativeLayout groupControl = ViewBindings.findChildViewById(rootView, id);
      if (groupControl == null) {
        break missingId;
      }

      id = R.id.group_control_text_view;
      TextView groupControlTextView = ViewBindings.findChildViewById(rootView, id);
      if (groupControlTextView == null) {
        break missingId;
      }

      id = R.id.hue_block;
      RelativeLayout hueBlock = ViewBindings.findChildViewById(rootView, id);
      if (hueBlock == null) {
        break missingId;
      }

      id = R.id.hue_bright_block;
      RelativeLayout hueBrightBlock = ViewBindings.findChildViewById(rootView, id);
      if (hueBrightBlock == null) {
        break missingId;
      }

      id = R.id.hue_bright_seekBar;
      SeekBar hueBrightSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (hueBrightSeekBar == null) {
        break missingId;
      }

      id = R.id.hue_bright_value;
      TextView hueBrightValue = ViewBindings.findChildViewById(rootView, id);
      if (hueBrightValue == null) {
        break missingId;
      }

      id = R.id.icon_brightness_max;
      ImageView iconBrightnessMax = ViewBindings.findChildViewById(rootView, id);
      if (iconBrightnessMax == null) {
        break missingId;
      }

      id = R.id.icon_brightness_min;
      ImageView iconBrightnessMin = ViewBindings.findChildViewById(rootView, id);
      if (iconBrightnessMin == null) {
        break missingId;
      }

      id = R.id.icon_hue_bright_max;
      ImageView iconHueBrightMax = ViewBindings.findChildViewById(rootView, id);
      if (iconHueBrightMax == null) {
        break missingId;
      }

      id = R.id.icon_hue_bright_min;
      ImageView iconHueBrightMin = ViewBindings.findChildViewById(rootView, id);
      if (iconHueBrightMin == null) {
        break missingId;
      }

      id = R.id.icon_level_max;
      ImageView iconLevelMax = ViewBindings.findChildViewById(rootView, id);
      if (iconLevelMax == null) {
        break missingId;
      }

      id = R.id.icon_level_min;
      ImageView iconLevelMin = ViewBindings.findChildViewById(rootView, id);
      if (iconLevelMin == null) {
        break missingId;
      }

      id = R.id.level_block;
      RelativeLayout levelBlock = ViewBindings.findChildViewById(rootView, id);
      if (levelBlock == null) {
        break missingId;
      }

      id = R.id.level_seekBar;
      SeekBar levelSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (levelSeekBar == null) {
        break missingId;
      }

      id = R.id.level_value;
      TextView levelValue = ViewBindings.findChildViewById(rootView, id);
      if (levelValue == null) {
        break missingId;
      }

      id = R.id.light_color;
      ImageView lightColor = ViewBindings.findChildViewById(rootView, id);
      if (lightColor == null) {
        break missingId;
      }

      // The implicit cast to AppCompatSpinner is where a plain Spinner or other widget at this id
      // would fail, before the null check is reached.
      id = R.id.mode_spinner;
      AppCompatSpinner modeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (modeSpinner == null) {
        break missingId;
      }

      id = R.id.preset_block;
      LinearLayout presetBlock = ViewBindings.findChildViewById(rootView, id);
      if (presetBlock == null) {
        break missingId;
      }

      id = R.id.preset_text_view;
      TextView presetTextView = ViewBindings.findChildViewById(rootView, id);
      if (presetTextView == null) {
        break missingId;
      }

      id = R.id.radiator_heat_setpoint_block;
      RelativeLayout radiatorHeatSetpointBlock = ViewBindings.findChildViewById(rootView, id);
      if (radiatorHeatSetpointBlock == null) {
        break missingId;
      }

      id = R.id.radiator_heat_setpoint_label;
      TextView radiatorHeatSetpointLabel = ViewBindings.findChildViewById(rootView, id);
      if (radiatorHeatSetpointLabel == null) {
        break missingId;
      }

      id = R.id.radiator_heat_setpoint_spinner;
      AppCompatSpinner radiatorHeatSetpointSpinner = ViewBindings.findChildViewById(rootView, id);
      if (radiatorHeatSetpointSpinner == null) {
        break missingId;
      }

      id = R.id.radiator_heat_setpoint_value;
      TextView radiatorHeatSetpointValue = ViewBindings.findChildViewById(rootView, id);
      if (radiatorHeatSetpointValue == null) {
        break missingId;
      }

      // This id must match the one declared in the layout character for character; a layout that
      // spells it any other way leaves the lookup null and ends binding here.
      id = R.id.radoator_heat_setpoint_seekBar;
      SeekBar radoatorHeatSetpointSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (radoatorHeatSetpointSeekBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.room_name_text_view;
      TextView roomNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (roomNameTextView == null) {
        break missingId;
      }

      id = R.id.selector_block;
      LinearLayout selectorBlock = ViewBindings.findChildViewById(rootView, id);
      if (selectorBlock == null) {
        break missingId;
      }

      id = R.id.thermo_auto;
      ToggleButton thermoAuto = ViewBindings.findChildViewById(rootView, id);
      if (thermoAuto == null) {
        break missingId;
      }

      id = R.id.thermo_away;
      ToggleButton thermoAway = ViewBindings.findChildViewById(rootView, id);
      if (thermoAway == null) {
        break missingId;
      }

      id = R.id.thermo_cool;
      ToggleButton thermoCool = ViewBindings.findChildViewById(rootView, id);
      if (thermoCool == null) {
        break missingId;
      }

      id = R.id.thermo_cool_setpoint_block;
      RelativeLayout thermoCoolSetpointBlock = ViewBindings.findChildViewById(rootView, id);
      if (thermoCoolSetpointBlock == null) {
        break missingId;
      }

      id = R.id.thermo_cool_setpoint_label;
      TextView thermoCoolSetpointLabel = ViewBindings.findChildViewById(rootView, id);
      if (thermoCoolSetpointLabel == null) {
        break missingId;
      }

      id = R.id.thermo_cool_setpoint_seekBar;
      SeekBar thermoCoolSetpointSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (thermoCoolSetpointSeekBar == null) {
        break missingId;
      }

      id = R.id.thermo_cool_setpoint_spinner;
      AppCompatSpinner thermoCoolSetpointSpinner = ViewBindings.findChildViewById(rootView, id);
      if (thermoCoolSetpointSpinner == null) {
        break missingId;
      }

      id = R.id.thermo_cool_setpoint_value;
      TextView thermoCoolSetpointValue = ViewBindings.findChildViewById(rootView, id);
      if (thermoCoolSetpointValue == null) {
        break missingId;
      }

      id = R.id.thermo_heat;
      ToggleButton thermoHeat = ViewBindings.findChildViewById(rootView, id);
      if (thermoHeat == null) {
        break missingId;
      }

      id = R.id.thermo_heat_setpoint_block;
      RelativeLayout thermoHeatSetpointBlock = ViewBindings.findChildViewById(rootView, id);
      if (thermoHeatSetpointBlock == null) {
        break missingId;
      }

      id = R.id.thermo_heat_setpoint_label;
      TextView thermoHeatSetpointLabel = ViewBindings.findChildViewById(rootView, id);
      if (thermoHeatSetpointLabel == null) {
        break missingId;
      }

      id = R.id.thermo_heat_setpoint_seekBar;
      SeekBar thermoHeatSetpointSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (thermoHeatSetpointSeekBar == null) {
        break missingId;
      }

      id = R.id.thermo_heat_setpoint_spinner;
      AppCompatSpinner thermoHeatSetpointSpinner = ViewBindings.findChildViewById(rootView, id);
      if (thermoHeatSetpointSpinner == null) {
        break missingId;
      }

      id = R.id.thermo_heat_setpoint_value;
      TextView thermoHeatSetpointValue = ViewBindings.findChildViewById(rootView, id);
      if (thermoHeatSetpointValue == null) {
        break missingId;
      }

      id = R.id.thermo_mode_block;
      RelativeLayout thermoModeBlock = ViewBindings.findChildViewById(rootView, id);
      if (thermoModeBlock == null) {
        break missingId;
      }

      id = R.id.thermo_mode_label;
      TextView thermoModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (thermoModeLabel == null) {
        break missingId;
      }

      id = R.id.whites_block;
      RelativeLayout whitesBlock = ViewBindings.findChildViewById(rootView, id);
      if (whitesBlock == null) {
        break missingId;
      }

      // Same library type as colorPickerView but a separate id. Removing either picker from the
      // layout breaks binding for the whole fragment, even if no code reads that field.
      id = R.id.whitesPickerView;
      ColorPickerView whitesPickerView = ViewBindings.findChildViewById(rootView, id);
      if (whitesPickerView == null) {
        break missingId;
      }

      id = R.id.whites_text_view;
      TextView whitesTextView = ViewBindings.findChildViewById(rootView, id);
      if (whitesTextView == null) {
        break missingId;
      }

      // Reached only when all 67 lookups returned non-null views. The ScrollView cast here is the
      // only type check made on the root itself, and the argument order must match the
      // constructor's parameter list exactly, since many parameters share a type and a swap would
      // still compile.
      return new FragmentGroupDetailBinding((ScrollView) rootView, actualcolorBlock, addImageView,
          applyBlock, applyButton, brightnessBlock, brightnessSeekBar, brightnessValue, colorBlock,
          colorPickerView, colorPreset1, colorPreset2, colorPreset3, colorPreset4, colorPreset5,
          colorPreset6, colorPreset7, colorPreset8, colorPreset9, colorTextView, deleteImageView,
          deviceTitle, groupControl, groupControlTextView, hueBlock, hueBrightBlock, hueBrightSeekBar,
          hueBrightValue, iconBrightnessMax, iconBrightnessMin, iconHueBrightMax, iconHueBrightMin,
          iconLevelMax, iconLevelMin, levelBlock, levelSeekBar, levelValue, lightColor, modeSpinner,
          presetBlock, presetTextView, radiatorHeatSetpointBlock, radiatorHeatSetpointLabel,
          radiatorHeatSetpointSpinner, radiatorHeatSetpointValue, radoatorHeatSetpointSeekBar,
          recyclerView, roomNameTextView, selectorBlock, thermoAuto, thermoAway, thermoCool,
          thermoCoolSetpointBlock, thermoCoolSetpointLabel, thermoCoolSetpointSeekBar,
          thermoCoolSetpointSpinner, thermoCoolSetpointValue, thermoHeat, thermoHeatSetpointBlock,
          thermoHeatSetpointLabel, thermoHeatSetpointSeekBar, thermoHeatSetpointSpinner,
          thermoHeatSetpointValue, thermoModeBlock, thermoModeLabel, whitesBlock, whitesPickerView,
          whitesTextView);
    }
    // getResourceName gives the full package:type/entry form, for example
    // "com.garlenex.fourSecure:id/apply_button" when the apply button is the view that could not be
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown for a missing view even though nothing null was dereferenced,
    // so callers that want to catch a binding failure must catch this type. The message carries
    // the resolved resource name rather than the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
