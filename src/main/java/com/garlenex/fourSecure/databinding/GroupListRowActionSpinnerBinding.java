/*
 * Binds group_list_row_action_spinner, a RelativeLayout row with a count text, an icon, a
 * LinearLayout name area, a name text and a status image. Both inflate overloads end in bind,
 * which finds the five children by ID in turn and throws naming the first one absent. This class
 * sets no text or images itself; it only hands the views to its caller.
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

public final class GroupListRowActionSpinnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final ImageView iconImageView;

  /**
   * Held as a LinearLayout; if the view under name_area_zone_component is another type, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout nameAreaZoneComponent;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView shapeHueStatus;

  private GroupListRowActionSpinnerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView countTextView, @NonNull ImageView iconImageView,
      @NonNull LinearLayout nameAreaZoneComponent, @NonNull TextView nameTextView,
      @NonNull ImageView shapeHueStatus) {
    this.rootView = rootView;
    this.countTextView = countTextView;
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
  public static GroupListRowActionSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupListRowActionSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; addView attaches afterwards when asked, and that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.group_list_row_action_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupListRowActionSpinnerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID below.
    int id;
    missingId: {
      id = R.id.count_text_view;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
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

      // Like every other lookup here, this one searches from the row root, so the view is found
      // wherever it sits beneath the root, not only inside nameAreaZoneComponent.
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

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new GroupListRowActionSpinnerBinding((RelativeLayout) rootView, countTextView,
          iconImageView, nameAreaZoneComponent, nameTextView, shapeHueStatus);
    }
    // If the first three views are found but name_text_view is not, id holds name_text_view, and
    // its full resource name is reported; shape_hue_status is never checked in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
