/*
 * Wraps the fragment_shutter_detail layout, whose root is a RelativeLayout, and exposes eight of
 * its children: three ImageViews, two LinearLayouts, a separator View, a SeekBar and a TextView.
 * Inflation and binding follow one path: each inflate overload builds the tree and passes it to
 * bind. bind resolves the eight IDs in a fixed order and throws on the first one that is absent.
 * Because the constructor is private and runs only after every lookup succeeds, all public fields
 * are non-null for the life of the binding.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentShutterDetailBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to RelativeLayout there, and returned unchanged by
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView downImageView;

  @NonNull
  public final LinearLayout lowerPart;

  @NonNull
  public final LinearLayout lowerPart2;

  @NonNull
  public final View lowerPartSeparator;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView seekBarValue;

  @NonNull
  public final ImageView stopImageView;

  @NonNull
  public final ImageView upImageView;

  private FragmentShutterDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView downImageView, @NonNull LinearLayout lowerPart,
      @NonNull LinearLayout lowerPart2, @NonNull View lowerPartSeparator, @NonNull SeekBar seekBar,
      @NonNull TextView seekBarValue, @NonNull ImageView stopImageView,
      @NonNull ImageView upImageView) {
    this.rootView = rootView;
    this.downImageView = downImageView;
    this.lowerPart = lowerPart;
    this.lowerPart2 = lowerPart2;
    this.lowerPartSeparator = lowerPartSeparator;
    this.seekBar = seekBar;
    this.seekBarValue = seekBarValue;
    this.stopImageView = stopImageView;
    this.upImageView = upImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShutterDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so the root has no container-derived layout params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShutterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so root stays the layout's root view and
    // not parent.
    View root = inflater.inflate(R.layout.fragment_shutter_detail, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShutterDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run in the order listed. With several IDs missing, only the earliest one is
    // reported; for example, if both lower_part2 and seekBar are absent, the message names
    // lower_part2.
    missingId: {
      id = R.id.down_image_view;
      ImageView downImageView = ViewBindings.findChildViewById(rootView, id);
      if (downImageView == null) {
        break missingId;
      }

      id = R.id.lower_part;
      LinearLayout lowerPart = ViewBindings.findChildViewById(rootView, id);
      if (lowerPart == null) {
        break missingId;
      }

      id = R.id.lower_part2;
      LinearLayout lowerPart2 = ViewBindings.findChildViewById(rootView, id);
      if (lowerPart2 == null) {
        break missingId;
      }

      id = R.id.lower_part_separator;
      View lowerPartSeparator = ViewBindings.findChildViewById(rootView, id);
      if (lowerPartSeparator == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // The generic lookup is assigned to SeekBar, so a view with this ID of another type throws
      // ClassCastException here, not the missing-view exception.
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekBar_value;
      TextView seekBarValue = ViewBindings.findChildViewById(rootView, id);
      if (seekBarValue == null) {
        break missingId;
      }

      id = R.id.stop_image_view;
      ImageView stopImageView = ViewBindings.findChildViewById(rootView, id);
      if (stopImageView == null) {
        break missingId;
      }

      id = R.id.up_image_view;
      ImageView upImageView = ViewBindings.findChildViewById(rootView, id);
      if (upImageView == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The cast throws ClassCastException
      // if the root is not a RelativeLayout.
      return new FragmentShutterDetailBinding((RelativeLayout) rootView, downImageView, lowerPart,
          lowerPart2, lowerPartSeparator, seekBar, seekBarValue, stopImageView, upImageView);
    }
    // id still holds the ID from the failed step, and getResourceName turns it into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
