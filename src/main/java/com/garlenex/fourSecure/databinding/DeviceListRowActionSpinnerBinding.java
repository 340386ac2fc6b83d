/*
 * Binds the six required child views of the device_list_row_action_spinner layout, whose root is a
 * RelativeLayout, to public final fields. inflate builds the tree and passes its root to bind.
 * bind checks each id in declaration order and either builds the holder or throws naming the first
 * id not found, so a caller never sees a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class DeviceListRowActionSpinnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView areaTypeTextView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final LinearLayout nameAreaZoneComponent;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final View separator;

  @NonNull
  public final ImageView shapeHueStatus;

  private DeviceListRowActionSpinnerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView areaTypeTextView, @NonNull ImageView iconImageView,
      @NonNull LinearLayout nameAreaZoneComponent, @NonNull TextView nameTextView,
      @NonNull View separator, @NonNull ImageView shapeHueStatus) {
    this.rootView = rootView;
    this.areaTypeTextView = areaTypeTextView;
    this.iconImageView = iconImageView;
    this.nameAreaZoneComponent = nameAreaZoneComponent;
    this.nameTextView = nameTextView;
    this.separator = separator;
    this.shapeHueStatus = shapeHueStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListRowActionSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout attributes against, so
    // the row comes back detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListRowActionSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the row itself; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.device_list_row_action_spinner, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListRowActionSpinnerBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so a missing view can be named in the exception.
    int id;
    // Lookups run in a fixed order, and the first miss breaks out of this block, skipping the
    // return. id still holds that miss: for example, if name_text_view is absent after three hits,
    // id is R.id.name_text_view when the throw runs.
    missingId: {
      id = R.id.area_type_text_view;
      TextView areaTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTypeTextView == null) {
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

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.shape_hue_status;
      ImageView shapeHueStatus = ViewBindings.findChildViewById(rootView, id);
      if (shapeHueStatus == null) {
        break missingId;
      }

      return new DeviceListRowActionSpinnerBinding((RelativeLayout) rootView, areaTypeTextView,
          iconImageView, nameAreaZoneComponent, nameTextView, separator, shapeHueStatus);
    }
    // getResourceName gives the package:type/entry form of the id, so the message ends with
    // something like id/separator rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
