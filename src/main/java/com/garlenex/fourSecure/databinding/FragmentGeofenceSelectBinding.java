/*
 * Binds the fragment_geofence_select layout: inflate creates the view tree, and bind looks up five
 * required children by id, four RelativeLayout blocks and one TextView. bind then passes them,
 * with the RelativeLayout root, to the private constructor. A missing child stops bind at that id
 * and raises an exception carrying its resource name, so no instance exists with a null field.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentGeofenceSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout geoFenceEnter;

  @NonNull
  public final RelativeLayout geoFenceEquipmentLocation;

  @NonNull
  public final RelativeLayout geoFenceExit;

  @NonNull
  public final RelativeLayout geoFenceIntervalBlock;

  @NonNull
  public final TextView intervalTextView;

  /**
   * Only bind reaches this constructor, so each argument has already been found non-null.
   */
  private FragmentGeofenceSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout geoFenceEnter,
      @NonNull RelativeLayout geoFenceEquipmentLocation, @NonNull RelativeLayout geoFenceExit,
      @NonNull RelativeLayout geoFenceIntervalBlock, @NonNull TextView intervalTextView) {
    this.rootView = rootView;
    this.geoFenceEnter = geoFenceEnter;
    this.geoFenceEquipmentLocation = geoFenceEquipmentLocation;
    this.geoFenceExit = geoFenceExit;
    this.geoFenceIntervalBlock = geoFenceIntervalBlock;
    this.intervalTextView = intervalTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The root view handed to bind, cast to RelativeLayout there.
    return rootView;
  }

  @NonNull
  public static FragmentGeofenceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeofenceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root pick up layout parameters from it while
    // keeping the returned view the layout root.
    View root = inflater.inflate(R.layout.fragment_geofence_select, parent, false);
    if (attachToParent) {
      // Attaching happens only on request and then needs parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeofenceSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A break leaves id holding the last id assigned, which is the one whose lookup just returned
    // null.
    missingId: {
      id = R.id.geo_fence_enter;
      RelativeLayout geoFenceEnter = ViewBindings.findChildViewById(rootView, id);
      if (geoFenceEnter == null) {
        break missingId;
      }

      id = R.id.geo_fence_equipment_location;
      RelativeLayout geoFenceEquipmentLocation = ViewBindings.findChildViewById(rootView, id);
      if (geoFenceEquipmentLocation == null) {
        break missingId;
      }

      id = R.id.geo_fence_exit;
      RelativeLayout geoFenceExit = ViewBindings.findChildViewById(rootView, id);
      if (geoFenceExit == null) {
        break missingId;
      }

      id = R.id.geo_fence_interval_block;
      RelativeLayout geoFenceIntervalBlock = ViewBindings.findChildViewById(rootView, id);
      if (geoFenceIntervalBlock == null) {
        break missingId;
      }

      id = R.id.interval_text_view;
      // The one lookup here typed as TextView; a view with this id of another class fails with
      // ClassCastException.
      TextView intervalTextView = ViewBindings.findChildViewById(rootView, id);
      if (intervalTextView == null) {
        break missingId;
      }

      // Reached only once all five lookups have succeeded.
      return new FragmentGeofenceSelectBinding((RelativeLayout) rootView, geoFenceEnter,
          geoFenceEquipmentLocation, geoFenceExit, geoFenceIntervalBlock, intervalTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
