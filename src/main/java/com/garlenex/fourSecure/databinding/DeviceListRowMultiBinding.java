/*
 * Gives typed, final fields for the nine child views of the device_list_row_multi layout, among
 * them a CheckBox, under a RelativeLayout root. Both inflate methods end in bind. bind looks up
 * each id in field order and either builds the binding or throws a NullPointerException naming the
 * first id it could not find.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class DeviceListRowMultiBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout. bind casts the incoming view to that type, so binding
   * a root of another type throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView areaTypeTextView;

  /**
   * The fields this class shares with DeviceListRowSingleBinding have the same names and types.
   * Still, the two classes share no type beyond ViewBinding, so common row code cannot reach those
   * fields through one reference.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView deviceTypeTextView;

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
   * Parameter order must stay in step with the argument list in bind, which is the only caller.
   */
  private DeviceListRowMultiBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView areaTypeTextView, @NonNull CheckBox checkbox,
      @NonNull TextView deviceTypeTextView, @NonNull RelativeLayout hueStatusBlock,
      @NonNull ConstraintLayout iconBlock, @NonNull ImageView iconImageView,
      @NonNull LinearLayout nameAreaZoneComponent, @NonNull TextView nameTextView,
      @NonNull ImageView shapeHueStatus) {
    this.rootView = rootView;
    this.areaTypeTextView = areaTypeTextView;
    this.checkbox = checkbox;
    this.deviceTypeTextView = deviceTypeTextView;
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

  /**
   * With no parent, the root gets no container layout params and stays detached until the caller
   * adds it somewhere.
   */
  @NonNull
  public static DeviceListRowMultiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since parent.addView is called on it directly.
   */
  @NonNull
  public static DeviceListRowMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches, so the view passed to bind is always the row root. The
    // parent, when given, still supplies its layout params.
    View root = inflater.inflate(R.layout.device_list_row_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListRowMultiBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which is reported below.
    int id;
    // If checkbox is missing, id still holds R.id.checkbox at the break, because each assignment
    // comes before its lookup. The message then names checkbox even when later ids such as
    // shape_hue_status are missing too.
    missingId: {
      id = R.id.area_type_text_view;
      TextView areaTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTypeTextView == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.device_type_text_view;
      TextView deviceTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTextView == null) {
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

      // Every lookup passed, so all nine views and the cast root are non-null here.
      return new DeviceListRowMultiBinding((RelativeLayout) rootView, areaTypeTextView, checkbox,
          deviceTypeTextView, hueStatusBlock, iconBlock, iconImageView, nameAreaZoneComponent,
          nameTextView, shapeHueStatus);
    }
    // Converts the int id into its resource name, such as package:id/checkbox, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
