/*
 * Maps the nine required child views of the device_list_row layout onto public final fields of one
 * holder, from the name, area and type texts to the icon and status blocks. inflate builds the
 * tree, optionally adds it to a parent and hands the root to bind. bind resolves each id in turn
 * and builds the holder only if all nine are found, so every field is non-null for its lifetime.
 * Otherwise a NullPointerException names the first missing id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class DeviceListRowBinding implements ViewBinding {
  /**
   * The row's own root, returned by getRoot; the other fields are views found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView areaTypeTextView;

  @NonNull
  public final TextView deviceTypeTextView;

  @NonNull
  public final ImageView dimmerIconBaseImageView;

  /**
   * Typed as RelativeLayout, and iconBlock as ConstraintLayout, so bind's assignment throws
   * ClassCastException if the view under that id is of another class.
   */
  @NonNull
  public final RelativeLayout hueStatusBlock;

  @NonNull
  public final ConstraintLayout iconBlock;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final LinearLayout nameAreaZoneComponent;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView shapeHueStatus;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private DeviceListRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView areaTypeTextView,
      @NonNull TextView deviceTypeTextView, @NonNull ImageView dimmerIconBaseImageView,
      @NonNull RelativeLayout hueStatusBlock, @NonNull ConstraintLayout iconBlock,
      @NonNull ImageView iconImageView, @NonNull LinearLayout nameAreaZoneComponent,
      @NonNull TextView nameTextView, @NonNull ImageView shapeHueStatus) {
    this.rootView = rootView;
    this.areaTypeTextView = areaTypeTextView;
    this.deviceTypeTextView = deviceTypeTextView;
    this.dimmerIconBaseImageView = dimmerIconBaseImageView;
    this.hueStatusBlock = hueStatusBlock;
    this.iconBlock = iconBlock;
    this.iconImageView = iconImageView;
    this.nameAreaZoneComponent = nameAreaZoneComponent;
    this.nameTextView = nameTextView;
    this.shapeHueStatus = shapeHueStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes are not converted to layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater returns the row itself, not the parent, which is what bind
    // expects as rootView.
    View root = inflater.inflate(R.layout.device_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListRowBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so a missing view can be named in the exception.
    int id;
    // Each of the nine lookups can end the block early. If, say, the first four are found and
    // icon_block is not, control leaves with id equal to R.id.icon_block, and the remaining four
    // ids are never looked up.
    missingId: {
      id = R.id.area_type_text_view;
      TextView areaTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTypeTextView == null) {
        break missingId;
      }

      id = R.id.device_type_text_view;
      TextView deviceTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTextView == null) {
        break missingId;
      }

      id = R.id.dimmer_icon_base_image_view;
      ImageView dimmerIconBaseImageView = ViewBindings.findChildViewById(rootView, id);
      if (dimmerIconBaseImageView == null) {
        break missingId;
      }

      id = R.id.hue_status_block;
      RelativeLayout hueStatusBlock = ViewBindings.findChildViewById(rootView, id);
      if (hueStatusBlock == null) {
        break missingId;
      }

      id = R.id.icon_block;
      ConstraintLayout iconBlock = ViewBindings.findChildViewById(rootView, id);
      if (iconBlock == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.name_area_zone_component;
      LinearLayout nameAreaZoneComponent = ViewBindings.findChildViewById(rootView, id);
      if (nameAreaZoneComponent == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.shape_hue_status;
      ImageView shapeHueStatus = ViewBindings.findChildViewById(rootView, id);
      if (shapeHueStatus == null) {
        break missingId;
      }

      // The root cast requires the device_list_row layout's root element to be a RelativeLayout.
      return new DeviceListRowBinding((RelativeLayout) rootView, areaTypeTextView, deviceTypeTextView,
          dimmerIconBaseImageView, hueStatusBlock, iconBlock, iconImageView, nameAreaZoneComponent,
          nameTextView, shapeHueStatus);
    }
    // Resolves the numeric id back to its resource name, such as one ending in
    // id/shape_hue_status, so the message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
