/*
 * Holds the ConstraintLayout root of include_emboss_ha_device_status and five status ImageViews,
 * so callers reach each icon through a field. The inflate overloads create the view tree from that
 * layout, optionally add it to a parent, and then hand it to bind. bind searches for each child in
 * a fixed order and throws on the first one it cannot find, so a binding is only ever constructed
 * with every field present. Once constructed, the fields never change.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Binds the layout include_emboss_ha_device_status.xml
 */
public final class IncludeEmbossHaDeviceStatusBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the view callers add to or remove from the screen.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of the five ImageView fields is found by its own ID in bind; the constructor only stores
   * what bind already checked.
   */
  @NonNull
  public final ImageView embossStatusBypassFaultImageView;

  @NonNull
  public final ImageView embossStatusConnectionImageView;

  @NonNull
  public final ImageView embossStatusEntryDelayImageView;

  @NonNull
  public final ImageView embossStatusLowBatteryImageView;

  @NonNull
  public final ImageView embossStatusSupervisionFaultImageView;

  private IncludeEmbossHaDeviceStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView embossStatusBypassFaultImageView,
      @NonNull ImageView embossStatusConnectionImageView,
      @NonNull ImageView embossStatusEntryDelayImageView,
      @NonNull ImageView embossStatusLowBatteryImageView,
      @NonNull ImageView embossStatusSupervisionFaultImageView) {
    this.rootView = rootView;
    this.embossStatusBypassFaultImageView = embossStatusBypassFaultImageView;
    this.embossStatusConnectionImageView = embossStatusConnectionImageView;
    this.embossStatusEntryDelayImageView = embossStatusEntryDelayImageView;
    this.embossStatusLowBatteryImageView = embossStatusLowBatteryImageView;
    this.embossStatusSupervisionFaultImageView = embossStatusSupervisionFaultImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEmbossHaDeviceStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent, leaving placement of the root to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEmbossHaDeviceStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses the parent only for layout params
    // and the explicit addView does the attaching; passing attachToParent as true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.include_emboss_ha_device_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEmbossHaDeviceStatusBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by name.
    int id;
    // Lookups run bypass fault, connection, entry delay, low battery, then supervision fault. If
    // connection is absent, the break leaves id at emboss_status_connection_image_view and the
    // last three are never searched.
    missingId: {
      id = R.id.emboss_status_bypass_fault_image_view;
      ImageView embossStatusBypassFaultImageView = ViewBindings.findChildViewById(rootView, id);
      if (embossStatusBypassFaultImageView == null) {
        break missingId;
      }

      id = R.id.emboss_status_connection_image_view;
      ImageView embossStatusConnectionImageView = ViewBindings.findChildViewById(rootView, id);
      if (embossStatusConnectionImageView == null) {
        break missingId;
      }

      id = R.id.emboss_status_entry_delay_image_view;
      ImageView embossStatusEntryDelayImageView = ViewBindings.findChildViewById(rootView, id);
      if (embossStatusEntryDelayImageView == null) {
        break missingId;
      }

      id = R.id.emboss_status_low_battery_image_view;
      ImageView embossStatusLowBatteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (embossStatusLowBatteryImageView == null) {
        break missingId;
      }

      id = R.id.emboss_status_supervision_fault_image_view;
      ImageView embossStatusSupervisionFaultImageView = ViewBindings.findChildViewById(rootView, id);
      if (embossStatusSupervisionFaultImageView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new IncludeEmbossHaDeviceStatusBinding((ConstraintLayout) rootView,
          embossStatusBypassFaultImageView, embossStatusConnectionImageView,
          embossStatusEntryDelayImageView, embossStatusLowBatteryImageView,
          embossStatusSupervisionFaultImageView);
    }
    // id still holds the value set just before the failed lookup, which is what makes the reported
    // name exact.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
