/*
 * Gives typed, non-null access to the views of the fragment_hue_detail layout, whose root must be
 * a RelativeLayout. Callers either inflate the layout through one of the two inflate methods or
 * pass an already inflated tree to bind. Both paths end in bind, which looks up each of the 34
 * child views by id and builds an instance only when every one is found. The binding keeps no
 * state beyond those final view references, and getRoot returns the tree's top view. A missing
 * child stops construction with an exception naming that view's resource id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.skydoves.colorpickerview.ColorPickerView;

/**
 * Instances come only from bind, so every public field points at a view of one inflated tree for
 * as long as the binding is held; nothing here clears the references.
 */
public final class FragmentHueDetailBinding implements ViewBinding {
  /**
   * The top of the bound tree, handed out only by getRoot; bind supplies it already cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Mapped from R.id.actualcolor_block; like each field below, it is found by searching the root's
   * descendants.
   */
  @NonNull
  public final RelativeLayout actualcolorBlock;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final TextView brightnessLabel;

  @NonNull
  public final RelativeLayout brightnessLayout;

  @NonNull
  public final SeekBar brightnessSeekBar;

  @NonNull
  public final TextView brightnessValue;

  @NonNull
  public final RelativeLayout colorBlock;

  /**
   * Of type ColorPickerView from the skydoves library, as is whitesPickerView; the view under id
   * colorPickerView must be that class, or bind fails with a ClassCastException.
   */
  @NonNull
  public final ColorPickerView colorPickerView;

  /**
   * colorPreset1 to colorPreset9 come from ids color_preset_1 to color_preset_9 in that numeric
   * order; bind checks them in the same order, so if presets 4 and 7 are both absent, the
   * exception names color_preset_4.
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
  public final RelativeLayout deviceDetailBlcok;

  @NonNull
  public final TextView hueLabel;

  /**
   * The hue group has a label, a layout and a seek bar but, unlike brightness and saturation, no
   * value TextView field.
   */
  @NonNull
  public final RelativeLayout hueLayout;

  @NonNull
  public final SeekBar hueSeekBar;

  @NonNull
  public final ImageView lightColor;

  @NonNull
  public final RelativeLayout powerOffBlock;

  /**
   * presetBlock and selectorBlock are LinearLayouts while the other block fields are
   * RelativeLayouts; changing a container's type in the layout means changing its field and bind's
   * local to match.
   */
  @NonNull
  public final LinearLayout presetBlock;

  @NonNull
  public final TextView presetTextView;

  @NonNull
  public final TextView saturationLabel;

  @NonNull
  public final RelativeLayout saturationLayout;

  @NonNull
  public final SeekBar saturationSeekBar;

  @NonNull
  public final TextView saturationValue;

  @NonNull
  public final LinearLayout selectorBlock;

  @NonNull
  public final RelativeLayout whitesBlock;

  /**
   * The second ColorPickerView, bound to id whitesPickerView and grouped with whitesBlock and
   * whitesTextView.
   */
  @NonNull
  public final ColorPickerView whitesPickerView;

  @NonNull
  public final TextView whitesTextView;

  /**
   * Private, so bind is the only caller; its 35 parameters must stay in the same order as the
   * argument list bind passes, because many share a type and a swap would still compile.
   */
  private FragmentHueDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actualcolorBlock, @NonNull Button applyButton,
      @NonNull TextView brightnessLabel, @NonNull RelativeLayout brightnessLayout,
      @NonNull SeekBar brightnessSeekBar, @NonNull TextView brightnessValue,
      @NonNull RelativeLayout colorBlock, @NonNull ColorPickerView colorPickerView,
      @NonNull Button colorPreset1, @NonNull Button colorPreset2, @NonNull Button colorPreset3,
      @NonNull Button colorPreset4, @NonNull Button colorPreset5, @NonNull Button colorPreset6,
      @NonNull Button colorPreset7, @NonNull Button colorPreset8, @NonNull Button colorPreset9,
      @NonNull TextView colorTextView, @NonNull RelativeLayout deviceDetailBlcok,
      @NonNull TextView hueLabel, @NonNull RelativeLayout hueLayout, @NonNull SeekBar hueSeekBar,
      @NonNull ImageView lightColor, @NonNull RelativeLayout powerOffBlock,
      @NonNull LinearLayout presetBlock, @NonNull TextView presetTextView,
      @NonNull TextView saturationLabel, @NonNull RelativeLayout saturationLayout,
      @NonNull SeekBar saturationSeekBar, @NonNull TextView saturationValue,
      @NonNull LinearLayout selectorBlock, @NonNull RelativeLayout whitesBlock,
      @NonNull ColorPickerView whitesPickerView, @NonNull TextView whitesTextView) {
    this.rootView = rootView;
    this.actualcolorBlock = actualcolorBlock;
    this.applyButton = applyButton;
    this.brightnessLabel = brightnessLabel;
    this.brightnessLayout = brightnessLayout;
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
    this.deviceDetailBlcok = deviceDetailBlcok;
    this.hueLabel = hueLabel;
    this.hueLayout = hueLayout;
    this.hueSeekBar = hueSeekBar;
    this.lightColor = lightColor;
    this.powerOffBlock = powerOffBlock;
    this.presetBlock = presetBlock;
    this.presetTextView = presetTextView;
    this.saturationLabel = saturationLabel;
    this.saturationLayout = saturationLayout;
    this.saturationSeekBar = saturationSeekBar;
    this.saturationValue = saturationValue;
    this.selectorBlock = selectorBlock;
    this.whitesBlock = whitesBlock;
    this.whitesPickerView = whitesPickerView;
    this.whitesTextView = whitesTextView;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached; with no parent, the root's layout_
   * attributes produce no LayoutParams until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentHueDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call throws NullPointerException.
   */
  @NonNull
  public static FragmentHueDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so inflate returns the layout's own root rather than parent, while a
    // non-null parent still supplies LayoutParams for it.
    View root = inflater.inflate(R.layout.fragment_hue_detail, parent, false);
    // Attaching by hand gives the same tree as inflating with attachToParent true, but keeps root
    // pointing at the new view that bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree holding these ids, whether inflated here or elsewhere; each successful
   * call returns a new binding, and the first missing id makes it throw instead of returning.
   */
  @NonNull
  public static FragmentHueDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup that finds nothing breaks out of this labeled block, skipping the constructor
    // call and falling through to the error path with id still set.
    missingId: {
      // id is set before each lookup so that after a break it holds the id of the view that was
      // not found; for example, a layout without apply_button leaves id equal to
      // R.id.apply_button.
      id = R.id.actualcolor_block;
      // findChildViewById returns null when no descendant has the id; if a view with the id exists
      // but is not a RelativeLayout, the assignment to this typed local throws ClassCastException
      // instead of taking the missing-id path.
      RelativeLayout actualcolorBlock = ViewBindings.findChildViewById(rootView, id);
      if (actualcolorBlock == null) {
        break missingId;
      }

      id = R.id.apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.brightness_label;
      TextView brightnessLabel = ViewBindings.findChildViewById(rootView, id);
      if (brightnessLabel == null) {
        break missingId;
      }

      id = R.id.brightness_layout;
      RelativeLayout brightnessLayout = ViewBindings.findChildViewById(rootView, id);
      if (brightnessLayout == null) {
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

      id = R.id.device_detail_blcok;
      RelativeLayout deviceDetailBlcok = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetailBlcok == null) {
        break missingId;
      }

      id = R.id.hue_label;
      TextView hueLabel = ViewBindings.findChildViewById(rootView, id);
      if (hueLabel == null) {
        break missingId;
      }

      id = R.id.hue_layout;
      RelativeLayout hueLayout = ViewBindings.findChildViewById(rootView, id);
      if (hueLayout == null) {
        break missingId;
      }

      id = R.id.hue_seekBar;
      SeekBar hueSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (hueSeekBar == null) {
        break missingId;
      }

      id = R.id.light_color;
      ImageView lightColor = ViewBindings.findChildViewById(rootView, id);
      if (lightColor == null) {
        break missingId;
      }

      id = R.id.power_off_block;
      RelativeLayout powerOffBlock = ViewBindings.findChildViewById(rootView, id);
      if (powerOffBlock == null) {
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

      id = R.id.saturation_label;
      TextView saturationLabel = ViewBindings.findChildViewById(rootView, id);
      if (saturationLabel == null) {
        break missingId;
      }

      id = R.id.saturation_layout;
      RelativeLayout saturationLayout = ViewBindings.findChildViewById(rootView, id);
      if (saturationLayout == null) {
        break missingId;
      }

      id = R.id.saturation_seekBar;
      SeekBar saturationSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (saturationSeekBar == null) {
        break missingId;
      }

      id = R.id.saturation_value;
      TextView saturationValue = ViewBindings.findChildViewById(rootView, id);
      if (saturationValue == null) {
        break missingId;
      }

      id = R.id.selector_block;
      LinearLayout selectorBlock = ViewBindings.findChildViewById(rootView, id);
      if (selectorBlock == null) {
        break missingId;
      }

      id = R.id.whites_block;
      RelativeLayout whitesBlock = ViewBindings.findChildViewById(rootView, id);
      if (whitesBlock == null) {
        break missingId;
      }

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

      // Reached only when all 34 children were found; the root is cast to RelativeLayout here, so
      // a tree whose root is another type passes every lookup and then fails with
      // ClassCastException.
      return new FragmentHueDetailBinding((RelativeLayout) rootView, actualcolorBlock, applyButton,
          brightnessLabel, brightnessLayout, brightnessSeekBar, brightnessValue, colorBlock,
          colorPickerView, colorPreset1, colorPreset2, colorPreset3, colorPreset4, colorPreset5,
          colorPreset6, colorPreset7, colorPreset8, colorPreset9, colorTextView, deviceDetailBlcok,
          hueLabel, hueLayout, hueSeekBar, lightColor, powerOffBlock, presetBlock, presetTextView,
          saturationLabel, saturationLayout, saturationSeekBar, saturationValue, selectorBlock,
          whitesBlock, whitesPickerView, whitesTextView);
    }
    // Reached only by a break; getResourceName turns the numeric id into a name of the form
    // package:id/entry, so a missing apply_button yields a message ending in id/apply_button.
    String missingId = rootView.getResources().getResourceName(id);
    // concat joins the fixed prefix and the resource name, and the NullPointerException reaches
    // whatever code called inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
