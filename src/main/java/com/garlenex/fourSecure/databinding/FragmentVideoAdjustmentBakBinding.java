/*
 * Holds a typed reference to each view of the fragment_video_adjustment_bak layout, so callers can
 * reach the brightness, contrast, saturation, hue and flip controls and the camera lists without
 * their own id lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up each required child by id and, if one is absent, throws a NullPointerException that
 * names it. The private constructor runs only after every lookup succeeds, so a binding that
 * exists holds no null field. getRoot hands back the RelativeLayout that bind was given.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Immutable holder: every field is final and assigned once in the private constructor, so the only
 * ways to obtain an instance are bind and the two inflate overloads that end in bind.
 */
public final class FragmentVideoAdjustmentBakBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed through getRoot; bind casts its argument
   * to RelativeLayout before storing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView brightnessLabel;

  @NonNull
  public final RelativeLayout brightnessLayout;

  @NonNull
  public final SeekBar brightnessSeekBar;

  @NonNull
  public final TextView brightnessValue;

  @NonNull
  public final LinearLayout camLinearLayout;

  @NonNull
  public final SeekBar contrastSeekBar;

  @NonNull
  public final TextView contrastValue;

  @NonNull
  public final RelativeLayout flipVideoLayout;

  @NonNull
  public final Switch flipVideoSwitch;

  @NonNull
  public final TextView hueLabel;

  @NonNull
  public final RelativeLayout hueLayout;

  @NonNull
  public final ScrollView ipcamsRecyclerView;

  @NonNull
  public final TextView ipcamsTextView;

  @NonNull
  public final RecyclerView ircamsRecyclerView;

  @NonNull
  public final TextView ircamsTextView;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  @NonNull
  public final TextView listEmpty;

  @NonNull
  public final TextView saturationLabel;

  @NonNull
  public final RelativeLayout saturationLayout;

  @NonNull
  public final SeekBar saturationSeekBar;

  @NonNull
  public final TextView saturationValue;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final View separator4;

  @NonNull
  public final LinearLayout types;

  /**
   * Private so that construction always goes through bind, which has already rejected any null
   * view; this constructor only stores the references it is given.
   */
  private FragmentVideoAdjustmentBakBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView brightnessLabel, @NonNull RelativeLayout brightnessLayout,
      @NonNull SeekBar brightnessSeekBar, @NonNull TextView brightnessValue,
      @NonNull LinearLayout camLinearLayout, @NonNull SeekBar contrastSeekBar,
      @NonNull TextView contrastValue, @NonNull RelativeLayout flipVideoLayout,
      @NonNull Switch flipVideoSwitch, @NonNull TextView hueLabel, @NonNull RelativeLayout hueLayout,
      @NonNull ScrollView ipcamsRecyclerView, @NonNull TextView ipcamsTextView,
      @NonNull RecyclerView ircamsRecyclerView, @NonNull TextView ircamsTextView,
      @NonNull View line1, @NonNull View line2, @NonNull View line3, @NonNull View line4,
      @NonNull View line5, @NonNull View line6, @NonNull TextView listEmpty,
      @NonNull TextView saturationLabel, @NonNull RelativeLayout saturationLayout,
      @NonNull SeekBar saturationSeekBar, @NonNull TextView saturationValue,
      @NonNull View separator1, @NonNull View separator2, @NonNull View separator3,
      @NonNull View separator4, @NonNull LinearLayout types) {
    this.rootView = rootView;
    this.brightnessLabel = brightnessLabel;
    this.brightnessLayout = brightnessLayout;
    this.brightnessSeekBar = brightnessSeekBar;
    this.brightnessValue = brightnessValue;
    this.camLinearLayout = camLinearLayout;
    this.contrastSeekBar = contrastSeekBar;
    this.contrastValue = contrastValue;
    this.flipVideoLayout = flipVideoLayout;
    this.flipVideoSwitch = flipVideoSwitch;
    this.hueLabel = hueLabel;
    this.hueLayout = hueLayout;
    this.ipcamsRecyclerView = ipcamsRecyclerView;
    this.ipcamsTextView = ipcamsTextView;
    this.ircamsRecyclerView = ircamsRecyclerView;
    this.ircamsTextView = ircamsTextView;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.listEmpty = listEmpty;
    this.saturationLabel = saturationLabel;
    this.saturationLayout = saturationLayout;
    this.saturationSeekBar = saturationSeekBar;
    this.saturationValue = saturationValue;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.separator4 = separator4;
    this.types = types;
  }

  /**
   * Returns the exact view object passed to bind, so adding it to a hierarchy or returning it from
   * a fragment places the same tree these fields point into.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root gets no layout params from a container and is attached
   * nowhere; the caller must place it in a hierarchy.
   */
  @NonNull
  public static FragmentVideoAdjustmentBakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoAdjustmentBakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses false here, because with true LayoutInflater returns the parent rather
    // than the layout root, and bind needs the root; passing parent still lets it supply layout
    // params.
    View root = inflater.inflate(R.layout.fragment_video_adjustment_bak, parent, false);
    // When attachToParent is true, parent must be non-null, since with a null parent the addView
    // call throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every child view of an already inflated tree; it throws NullPointerException rather
   * than returning null when any required id cannot be found.
   */
  @NonNull
  public static FragmentVideoAdjustmentBakBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break out of this labelled block skips the return below and lands on the throw, with id
    // still holding the value from the lookup that failed.
    missingId: {
      // Lookups run in this fixed order, so if several views are missing, only the first one
      // checked is reported.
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

      id = R.id.cam_linear_layout;
      LinearLayout camLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (camLinearLayout == null) {
        break missingId;
      }

      id = R.id.contrast_seekBar;
      SeekBar contrastSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (contrastSeekBar == null) {
        break missingId;
      }

      id = R.id.contrast_value;
      TextView contrastValue = ViewBindings.findChildViewById(rootView, id);
      if (contrastValue == null) {
        break missingId;
      }

      id = R.id.flip_video_layout;
      RelativeLayout flipVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (flipVideoLayout == null) {
        break missingId;
      }

      id = R.id.flip_video_switch;
      Switch flipVideoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (flipVideoSwitch == null) {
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

      id = R.id.ipcams_recycler_view;
      ScrollView ipcamsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ipcamsRecyclerView == null) {
        break missingId;
      }

      id = R.id.ipcams_text_view;
      TextView ipcamsTextView = ViewBindings.findChildViewById(rootView, id);
      if (ipcamsTextView == null) {
        break missingId;
      }

      id = R.id.ircams_recycler_view;
      RecyclerView ircamsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ircamsRecyclerView == null) {
        break missingId;
      }

      id = R.id.ircams_text_view;
      TextView ircamsTextView = ViewBindings.findChildViewById(rootView, id);
      if (ircamsTextView == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      View line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line6;
      View line6 = ViewBindings.findChildViewById(rootView, id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.list_empty;
      TextView listEmpty = ViewBindings.findChildViewById(rootView, id);
      if (listEmpty == null) {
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

      id = R.id.separator4;
      View separator4 = ViewBindings.findChildViewById(rootView, id);
      if (separator4 == null) {
        break missingId;
      }

      id = R.id.types;
      LinearLayout types = ViewBindings.findChildViewById(rootView, id);
      if (types == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new FragmentVideoAdjustmentBakBinding((RelativeLayout) rootView, brightnessLabel,
          brightnessLayout, brightnessSeekBar, brightnessValue, camLinearLayout, contrastSeekBar,
          contrastValue, flipVideoLayout, flipVideoSwitch, hueLabel, hueLayout, ipcamsRecyclerView,
          ipcamsTextView, ircamsRecyclerView, ircamsTextView, line1, line2, line3, line4, line5,
          line6, listEmpty, saturationLabel, saturationLayout, saturationSeekBar, saturationValue,
          separator1, separator2, separator3, separator4, types);
    }
    // The resource id is turned back into its full name for the message; for example, a missing
    // brightness value view leaves id equal to R.id.brightness_value, and the message ends in the
    // form package:id/brightness_value.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly here means a layout edit that drops or renames a required id surfaces at bind
    // time, not later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
