/*
 * Binds the fragment_video_adjustment layout, whose top-level view is a ConstraintLayout, to typed
 * fields for its brightness, contrast, saturation and sharpness seek bars, the flip switch, and
 * the blocks that hold them. Both inflate overloads inflate the layout and then call bind. bind
 * resolves each child id in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. The private constructor stores the references only after every lookup has
 * succeeded.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Every field is final and non-null once constructed, and instances come only from bind or the
 * inflate overloads that call it.
 */
public final class FragmentVideoAdjustmentBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts its argument to ConstraintLayout before
   * storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView brightnessLabel;

  @NonNull
  public final RelativeLayout brightnessLayout;

  @NonNull
  public final SeekBar brightnessSeekBar;

  /**
   * A ConstraintLayout nested inside the root, distinct from rootView even though both have the
   * same type.
   */
  @NonNull
  public final ConstraintLayout containerBlock;

  @NonNull
  public final TextView contrastLabel;

  @NonNull
  public final RelativeLayout contrastLayout;

  @NonNull
  public final SeekBar contrastSeekBar;

  @NonNull
  public final RelativeLayout flipVideoLayout;

  @NonNull
  public final Switch flipVideoSwitch;

  /**
   * A FrameLayout found by the fragment_container id, the same way as the other views, so it must
   * exist in the inflated tree.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final View fragmentContainerSeparator;

  @NonNull
  public final TextView saturationLabel;

  @NonNull
  public final RelativeLayout saturationLayout;

  @NonNull
  public final SeekBar saturationSeekBar;

  @NonNull
  public final ScrollView settingsBlock;

  @NonNull
  public final TextView sharpnessLabel;

  @NonNull
  public final RelativeLayout sharpnessLayout;

  @NonNull
  public final SeekBar sharpnessSeekBar;

  /**
   * Private so that callers cannot build a binding with null views; bind supplies only references
   * it has checked.
   */
  private FragmentVideoAdjustmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView brightnessLabel, @NonNull RelativeLayout brightnessLayout,
      @NonNull SeekBar brightnessSeekBar, @NonNull ConstraintLayout containerBlock,
      @NonNull TextView contrastLabel, @NonNull RelativeLayout contrastLayout,
      @NonNull SeekBar contrastSeekBar, @NonNull RelativeLayout flipVideoLayout,
      @NonNull Switch flipVideoSwitch, @NonNull FrameLayout fragmentContainer,
      @NonNull View fragmentContainerSeparator, @NonNull TextView saturationLabel,
      @NonNull RelativeLayout saturationLayout, @NonNull SeekBar saturationSeekBar,
      @NonNull ScrollView settingsBlock, @NonNull TextView sharpnessLabel,
      @NonNull RelativeLayout sharpnessLayout, @NonNull SeekBar sharpnessSeekBar) {
    this.rootView = rootView;
    this.brightnessLabel = brightnessLabel;
    this.brightnessLayout = brightnessLayout;
    this.brightnessSeekBar = brightnessSeekBar;
    this.containerBlock = containerBlock;
    this.contrastLabel = contrastLabel;
    this.contrastLayout = contrastLayout;
    this.contrastSeekBar = contrastSeekBar;
    this.flipVideoLayout = flipVideoLayout;
    this.flipVideoSwitch = flipVideoSwitch;
    this.fragmentContainer = fragmentContainer;
    this.fragmentContainerSeparator = fragmentContainerSeparator;
    this.saturationLabel = saturationLabel;
    this.saturationLayout = saturationLayout;
    this.saturationSeekBar = saturationSeekBar;
    this.settingsBlock = settingsBlock;
    this.sharpnessLabel = sharpnessLabel;
    this.sharpnessLayout = sharpnessLayout;
    this.sharpnessSeekBar = sharpnessSeekBar;
  }

  /**
   * Returns the view passed to bind, typed as ConstraintLayout rather than plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root to a
   * hierarchy itself.
   */
  @NonNull
  public static FragmentVideoAdjustmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoAdjustmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so that the returned view is the layout root and not the parent, then
    // attaches manually when asked.
    View root = inflater.inflate(R.layout.fragment_video_adjustment, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoAdjustmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Breaking out of this block bypasses the return, so control reaches the throw with id set to
    // the failed lookup's id.
    missingId: {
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

      // The nested ConstraintLayout is looked up like any other child and does not need to be the
      // root.
      id = R.id.container_block;
      ConstraintLayout containerBlock = ViewBindings.findChildViewById(rootView, id);
      if (containerBlock == null) {
        break missingId;
      }

      id = R.id.contrast_label;
      TextView contrastLabel = ViewBindings.findChildViewById(rootView, id);
      if (contrastLabel == null) {
        break missingId;
      }

      id = R.id.contrast_layout;
      RelativeLayout contrastLayout = ViewBindings.findChildViewById(rootView, id);
      if (contrastLayout == null) {
        break missingId;
      }

      id = R.id.contrast_seekBar;
      SeekBar contrastSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (contrastSeekBar == null) {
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

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container_separator;
      View fragmentContainerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerSeparator == null) {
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

      id = R.id.settings_block;
      ScrollView settingsBlock = ViewBindings.findChildViewById(rootView, id);
      if (settingsBlock == null) {
        break missingId;
      }

      id = R.id.sharpness_label;
      TextView sharpnessLabel = ViewBindings.findChildViewById(rootView, id);
      if (sharpnessLabel == null) {
        break missingId;
      }

      id = R.id.sharpness_layout;
      RelativeLayout sharpnessLayout = ViewBindings.findChildViewById(rootView, id);
      if (sharpnessLayout == null) {
        break missingId;
      }

      id = R.id.sharpness_seekBar;
      SeekBar sharpnessSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sharpnessSeekBar == null) {
        break missingId;
      }

      // Reached only when every child resolved; the cast throws ClassCastException if the layout's
      // root is not a ConstraintLayout.
      return new FragmentVideoAdjustmentBinding((ConstraintLayout) rootView, brightnessLabel,
          brightnessLayout, brightnessSeekBar, containerBlock, contrastLabel, contrastLayout,
          contrastSeekBar, flipVideoLayout, flipVideoSwitch, fragmentContainer,
          fragmentContainerSeparator, saturationLabel, saturationLayout, saturationSeekBar,
          settingsBlock, sharpnessLabel, sharpnessLayout, sharpnessSeekBar);
    }
    // For example, if the sharpness seek bar is absent, id is R.id.sharpness_seekBar, and the
    // message ends in the form package:id/sharpness_seekBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
