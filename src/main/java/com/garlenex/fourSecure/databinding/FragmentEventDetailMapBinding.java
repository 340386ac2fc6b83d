/*
 * Connects the views of the fragment_event_detail_map layout, whose root is a LinearLayout, to
 * typed final fields. The inflate overloads build and optionally attach the view tree, then pass
 * the root to bind. Bind looks up each required child by id in a fixed order and builds the
 * binding only when all are found. Otherwise it throws an exception naming the first missing id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Holds the root and 13 child views. Bind constructs an instance only after every lookup is
 * non-null, so a finished binding has no null fields.
 */
public final class FragmentEventDetailMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView areaZoneTextView;

  @NonNull
  public final ImageView clockImageView;

  @NonNull
  public final RelativeLayout dateBlock;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final RelativeLayout deviceBlock;

  @NonNull
  public final ImageView deviceImageView;

  @NonNull
  public final ConstraintLayout eventDetailBlock;

  @NonNull
  public final RelativeLayout eventHeader;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final FrameLayout mapFragmentContainer;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView userTransTextView;

  /**
   * Private, so bind is the only way to get an instance. Its parameter order must line up with the
   * argument list in bind, because several parameters share the TextView and RelativeLayout types
   * and a swap would still compile.
   */
  private FragmentEventDetailMapBinding(@NonNull LinearLayout rootView,
      @NonNull TextView areaZoneTextView, @NonNull ImageView clockImageView,
      @NonNull RelativeLayout dateBlock, @NonNull TextView dateTextView,
      @NonNull RelativeLayout deviceBlock, @NonNull ImageView deviceImageView,
      @NonNull ConstraintLayout eventDetailBlock, @NonNull RelativeLayout eventHeader,
      @NonNull TextView locationTextView, @NonNull FrameLayout mapFragmentContainer,
      @NonNull TextView nameTextView, @NonNull TextView timeTextView,
      @NonNull TextView userTransTextView) {
    this.rootView = rootView;
    this.areaZoneTextView = areaZoneTextView;
    this.clockImageView = clockImageView;
    this.dateBlock = dateBlock;
    this.dateTextView = dateTextView;
    this.deviceBlock = deviceBlock;
    this.deviceImageView = deviceImageView;
    this.eventDetailBlock = eventDetailBlock;
    this.eventHeader = eventHeader;
    this.locationTextView = locationTextView;
    this.mapFragmentContainer = mapFragmentContainer;
    this.nameTextView = nameTextView;
    this.timeTextView = timeTextView;
    this.userTransTextView = userTransTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root as LinearLayout, narrowing the ViewBinding return type.
    return rootView;
  }

  @NonNull
  public static FragmentEventDetailMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventDetailMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand afterwards. The parent is only used for
    // LayoutParams, and a true flag needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_event_detail_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventDetailMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order fixes which id is reported when several are missing. For example, a layout
    // lacking both date_text_view and location_text_view reports date_text_view, which is checked
    // first.
    missingId: {
      id = R.id.area_zone_text_view;
      // The generic result is cast to TextView on assignment. A different view class at this id
      // throws ClassCastException rather than yielding null.
      TextView areaZoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaZoneTextView == null) {
        break missingId;
      }

      id = R.id.clock_image_view;
      ImageView clockImageView = ViewBindings.findChildViewById(rootView, id);
      if (clockImageView == null) {
        break missingId;
      }

      id = R.id.date_block;
      RelativeLayout dateBlock = ViewBindings.findChildViewById(rootView, id);
      if (dateBlock == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.device_block;
      RelativeLayout deviceBlock = ViewBindings.findChildViewById(rootView, id);
      if (deviceBlock == null) {
        break missingId;
      }

      id = R.id.device_image_view;
      ImageView deviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceImageView == null) {
        break missingId;
      }

      id = R.id.event_detail_block;
      ConstraintLayout eventDetailBlock = ViewBindings.findChildViewById(rootView, id);
      if (eventDetailBlock == null) {
        break missingId;
      }

      id = R.id.event_header;
      RelativeLayout eventHeader = ViewBindings.findChildViewById(rootView, id);
      if (eventHeader == null) {
        break missingId;
      }

      id = R.id.location_text_view;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.mapFragmentContainer;
      // The FrameLayout found here is bound like any other view. Whatever is placed inside it is
      // not tracked by this binding.
      FrameLayout mapFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapFragmentContainer == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.user_trans_text_view;
      TextView userTransTextView = ViewBindings.findChildViewById(rootView, id);
      if (userTransTextView == null) {
        break missingId;
      }

      // Reached only after all 13 lookups succeed. rootView must be a LinearLayout, otherwise this
      // cast throws ClassCastException.
      return new FragmentEventDetailMapBinding((LinearLayout) rootView, areaZoneTextView,
          clockImageView, dateBlock, dateTextView, deviceBlock, deviceImageView, eventDetailBlock,
          eventHeader, locationTextView, mapFragmentContainer, nameTextView, timeTextView,
          userTransTextView);
    }
    // Converts the failing integer id into its package:type/entry resource name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
