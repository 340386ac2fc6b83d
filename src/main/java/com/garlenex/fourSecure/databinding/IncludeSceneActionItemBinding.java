/*
 * Binds ten views of the include_scene_action_item layout under a RelativeLayout root: three text
 * views, three image views, three nested layouts and one plain View. inflate produces the root and
 * passes it to bind, which looks the views up by id in alphabetical order of their id names and
 * constructs the binding only if all ten exist. Otherwise it throws a NullPointerException naming
 * the first id found missing in that order, so a returned binding has no null fields.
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

public final class IncludeSceneActionItemBinding implements ViewBinding {
  /**
   * The top view returned by getRoot; bind casts its argument to RelativeLayout after the lookups,
   * so any other root class throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionDeviceActionText;

  @NonNull
  public final TextView actionDeviceAreaText;

  @NonNull
  public final TextView actionDeviceName;

  @NonNull
  public final ImageView hueColorBg;

  /**
   * Typed as a layout rather than a plain View, so callers can manage its children or visibility
   * without casting.
   */
  @NonNull
  public final RelativeLayout hueStatusBlock;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final LinearLayout info;

  /**
   * Held as a plain View, so only View methods such as visibility and background are available
   * without a cast.
   */
  @NonNull
  public final View innerLine;

  @NonNull
  public final RelativeLayout rightPart;

  @NonNull
  public final ImageView shapeHueStatus;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private IncludeSceneActionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView actionDeviceActionText, @NonNull TextView actionDeviceAreaText,
      @NonNull TextView actionDeviceName, @NonNull ImageView hueColorBg,
      @NonNull RelativeLayout hueStatusBlock, @NonNull ImageView iconImageView,
      @NonNull LinearLayout info, @NonNull View innerLine, @NonNull RelativeLayout rightPart,
      @NonNull ImageView shapeHueStatus) {
    this.rootView = rootView;
    this.actionDeviceActionText = actionDeviceActionText;
    this.actionDeviceAreaText = actionDeviceAreaText;
    this.actionDeviceName = actionDeviceName;
    this.hueColorBg = hueColorBg;
    this.hueStatusBlock = hueStatusBlock;
    this.iconImageView = iconImageView;
    this.info = info;
    this.innerLine = innerLine;
    this.rightPart = rightPart;
    this.shapeHueStatus = shapeHueStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root stays detached and its layout_ attributes produce no
   * LayoutParams; the caller attaches getRoot() later.
   */
  @NonNull
  public static IncludeSceneActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the view is then added with
   * parent.addView.
   */
  @NonNull
  public static IncludeSceneActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root, which bind needs, while parent still
    // shapes the LayoutParams.
    View root = inflater.inflate(R.layout.include_scene_action_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from action_device_action_text to shape_hue_status. Example: if hue_status_block
   * and right_part are both missing, the first four succeed, the fifth breaks with id set to
   * hue_status_block, and that is the only id reported.
   */
  @NonNull
  public static IncludeSceneActionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id sits outside the labelled block so the failing id is readable after break; every break
    // follows an assignment, so id is always set.
    missingId: {
      id = R.id.action_device_action_text;
      TextView actionDeviceActionText = ViewBindings.findChildViewById(rootView, id);
      if (actionDeviceActionText == null) {
        break missingId;
      }

      id = R.id.action_device_area_text;
      TextView actionDeviceAreaText = ViewBindings.findChildViewById(rootView, id);
      if (actionDeviceAreaText == null) {
        break missingId;
      }

      id = R.id.action_device_name;
      TextView actionDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (actionDeviceName == null) {
        break missingId;
      }

      id = R.id.hue_color_bg;
      ImageView hueColorBg = ViewBindings.findChildViewById(rootView, id);
      if (hueColorBg == null) {
        break missingId;
      }

      id = R.id.hue_status_block;
      RelativeLayout hueStatusBlock = ViewBindings.findChildViewById(rootView, id);
      if (hueStatusBlock == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.info;
      LinearLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.inner_line;
      View innerLine = ViewBindings.findChildViewById(rootView, id);
      if (innerLine == null) {
        break missingId;
      }

      id = R.id.right_part;
      RelativeLayout rightPart = ViewBindings.findChildViewById(rootView, id);
      if (rightPart == null) {
        break missingId;
      }

      id = R.id.shape_hue_status;
      ImageView shapeHueStatus = ViewBindings.findChildViewById(rootView, id);
      if (shapeHueStatus == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned a view.
      return new IncludeSceneActionItemBinding((RelativeLayout) rootView, actionDeviceActionText,
          actionDeviceAreaText, actionDeviceName, hueColorBg, hueStatusBlock, iconImageView, info,
          innerLine, rightPart, shapeHueStatus);
    }
    // getResourceName gives a readable package:id/entry name so the message identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
