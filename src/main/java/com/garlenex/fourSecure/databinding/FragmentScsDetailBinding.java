/*
 * Maps the scs detail layout onto final, typed fields, with a LinearLayout as its root. The
 * inflate overloads inflate R.layout.fragment_scs_detail and delegate to bind, and bind can also
 * wrap a tree the caller inflated. bind looks up eleven views one after another and, only when all
 * are present, builds the binding through the private constructor. The first id it cannot find is
 * turned into a resource name and reported in a NullPointerException, so a caller never receives a
 * partly filled binding.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentScsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView areaTypeTextView;

  @NonNull
  public final TextView deviceTypeTextView;

  @NonNull
  public final ConstraintLayout iconBlock;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final LinearLayout nameAreaZoneComponent;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView notAssignedTextview;

  /**
   * Typed as plain View, so bind checks only that a view with this id exists, not its class.
   */
  @NonNull
  public final View sceneIconTitleSeparator;

  @NonNull
  public final RelativeLayout scsSettingBlock;

  @NonNull
  public final TextView scsSettingTitle;

  @NonNull
  public final Spinner scsSpinner;

  /**
   * Reached only from bind, after every lookup has returned a non-null view; the root and the
   * eleven views are stored as given.
   */
  private FragmentScsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView areaTypeTextView, @NonNull TextView deviceTypeTextView,
      @NonNull ConstraintLayout iconBlock, @NonNull ImageView iconImageView,
      @NonNull LinearLayout nameAreaZoneComponent, @NonNull TextView nameTextView,
      @NonNull TextView notAssignedTextview, @NonNull View sceneIconTitleSeparator,
      @NonNull RelativeLayout scsSettingBlock, @NonNull TextView scsSettingTitle,
      @NonNull Spinner scsSpinner) {
    this.rootView = rootView;
    this.areaTypeTextView = areaTypeTextView;
    this.deviceTypeTextView = deviceTypeTextView;
    this.iconBlock = iconBlock;
    this.iconImageView = iconImageView;
    this.nameAreaZoneComponent = nameAreaZoneComponent;
    this.nameTextView = nameTextView;
    this.notAssignedTextview = notAssignedTextview;
    this.sceneIconTitleSeparator = sceneIconTitleSeparator;
    this.scsSettingBlock = scsSettingBlock;
    this.scsSettingTitle = scsSettingTitle;
    this.scsSpinner = scsSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded here: inflating with false lets parent supply layout
    // parameters, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_scs_detail, parent, false);
    // This branch needs a non-null parent; with attachToParent true and parent null, addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScsDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: with area_type_text_view through icon_block present but icon_image_view absent, the
    // break leaves id equal to R.id.icon_image_view, and the remaining seven ids are never
    // searched.
    missingId: {
      id = R.id.area_type_text_view;
      // findChildViewById is generic, so the cast happens at this assignment: a view with this id
      // but of another class fails with ClassCastException instead of returning null.
      TextView areaTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTypeTextView == null) {
        break missingId;
      }

      id = R.id.device_type_text_view;
      TextView deviceTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTextView == null) {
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

      id = R.id.not_assigned_textview;
      TextView notAssignedTextview = ViewBindings.findChildViewById(rootView, id);
      if (notAssignedTextview == null) {
        break missingId;
      }

      id = R.id.scene_icon_title_separator;
      // Because the variable is a View, any kind of view with this id passes the check.
      View sceneIconTitleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (sceneIconTitleSeparator == null) {
        break missingId;
      }

      id = R.id.scs_setting_block;
      RelativeLayout scsSettingBlock = ViewBindings.findChildViewById(rootView, id);
      if (scsSettingBlock == null) {
        break missingId;
      }

      id = R.id.scs_setting_title;
      TextView scsSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (scsSettingTitle == null) {
        break missingId;
      }

      id = R.id.scs_spinner;
      Spinner scsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (scsSpinner == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; a root of another type makes this cast throw
      // ClassCastException even though every child was found.
      return new FragmentScsDetailBinding((LinearLayout) rootView, areaTypeTextView,
          deviceTypeTextView, iconBlock, iconImageView, nameAreaZoneComponent, nameTextView,
          notAssignedTextview, sceneIconTitleSeparator, scsSettingBlock, scsSettingTitle, scsSpinner
      );
    }
    // Only a failed lookup reaches here, with id holding the first missing resource, which
    // getResourceName turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
