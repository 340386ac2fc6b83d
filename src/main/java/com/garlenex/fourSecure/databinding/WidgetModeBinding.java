/*
 * Holds typed references to the mode widget layout's children: the app icon, the panel and area
 * labels, the arm, home, disarm and refresh images, two control containers and an empty-state
 * label. inflate builds widget_mode and hands its root to bind. bind looks up all ten children in
 * a fixed order and either returns one instance holding them or throws, naming the first id it
 * could not find. The fields are final, so a binding stays tied to the tree it was built from, and
 * a re-inflated layout needs a new binding.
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

public final class WidgetModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appIconImageView;

  @NonNull
  public final TextView areaTextView;

  @NonNull
  public final ImageView armImageView;

  /**
   * Declared as a LinearLayout; if the view with this id has another type, the assignment in bind
   * throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final LinearLayout controlViewBlock;

  @NonNull
  public final ImageView disarmImageView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ImageView homeImageView;

  /**
   * A RelativeLayout container, unlike controlViewBlock; the two blocks are separate views found
   * by their own ids.
   */
  @NonNull
  public final RelativeLayout modeControlBlock;

  @NonNull
  public final TextView panelNameTextView;

  @NonNull
  public final ImageView refreshImageView;

  private WidgetModeBinding(@NonNull LinearLayout rootView, @NonNull ImageView appIconImageView,
      @NonNull TextView areaTextView, @NonNull ImageView armImageView,
      @NonNull LinearLayout controlViewBlock, @NonNull ImageView disarmImageView,
      @NonNull TextView emptyView, @NonNull ImageView homeImageView,
      @NonNull RelativeLayout modeControlBlock, @NonNull TextView panelNameTextView,
      @NonNull ImageView refreshImageView) {
    this.rootView = rootView;
    this.appIconImageView = appIconImageView;
    this.areaTextView = areaTextView;
    this.armImageView = armImageView;
    this.controlViewBlock = controlViewBlock;
    this.disarmImageView = disarmImageView;
    this.emptyView = emptyView;
    this.homeImageView = homeImageView;
    this.modeControlBlock = modeControlBlock;
    this.panelNameTextView = panelNameTextView;
    this.refreshImageView = refreshImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with false the return value is the inflated
    // LinearLayout root, not the parent, so bind receives the right view.
    View root = inflater.inflate(R.layout.widget_mode, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetModeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss, so with both arm_image_view and
      // home_image_view absent the error names only arm_image_view.
      id = R.id.app_icon_image_view;
      ImageView appIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (appIconImageView == null) {
        break missingId;
      }

      id = R.id.area_text_view;
      TextView areaTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTextView == null) {
        break missingId;
      }

      id = R.id.arm_image_view;
      ImageView armImageView = ViewBindings.findChildViewById(rootView, id);
      if (armImageView == null) {
        break missingId;
      }

      id = R.id.control_view_block;
      LinearLayout controlViewBlock = ViewBindings.findChildViewById(rootView, id);
      if (controlViewBlock == null) {
        break missingId;
      }

      id = R.id.disarm_image_view;
      ImageView disarmImageView = ViewBindings.findChildViewById(rootView, id);
      if (disarmImageView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.home_image_view;
      ImageView homeImageView = ViewBindings.findChildViewById(rootView, id);
      if (homeImageView == null) {
        break missingId;
      }

      id = R.id.mode_control_block;
      // findChildViewById searches below the root, so these ids must belong to descendants; an id
      // placed on the root LinearLayout itself would count as missing.
      RelativeLayout modeControlBlock = ViewBindings.findChildViewById(rootView, id);
      if (modeControlBlock == null) {
        break missingId;
      }

      id = R.id.panel_name_text_view;
      TextView panelNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (panelNameTextView == null) {
        break missingId;
      }

      id = R.id.refresh_image_view;
      ImageView refreshImageView = ViewBindings.findChildViewById(rootView, id);
      if (refreshImageView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose top view has another type throws
      // ClassCastException here, after all ten lookups have passed.
      return new WidgetModeBinding((LinearLayout) rootView, appIconImageView, areaTextView,
          armImageView, controlViewBlock, disarmImageView, emptyView, homeImageView,
          modeControlBlock, panelNameTextView, refreshImageView);
    }
    // getResourceName returns a package-qualified name such as
    // com.garlenex.fourSecure:id/refresh_image_view, so the message points at the exact layout
    // entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
