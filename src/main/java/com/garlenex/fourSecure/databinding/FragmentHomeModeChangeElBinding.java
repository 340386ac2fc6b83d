/*
 * Wraps the inflated fragment_home_mode_change_el layout in an object whose public final fields
 * point at 22 required child views, with a RelativeLayout root. A caller either uses an inflate
 * overload, which inflates the layout and passes the root to bind, or calls bind directly on a
 * root it already holds. bind checks each id in a fixed order and builds the binding only when all
 * are found; otherwise it throws naming the first missing id. Instances hold only final references
 * and never change after construction.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.google.android.material.internal.BaselineLayout;

public final class FragmentHomeModeChangeElBinding implements ViewBinding {
  /**
   * Filled by casting the root given to bind, so the layout's root must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView area1TextView;

  @NonNull
  public final TextView area2TextView;

  @NonNull
  public final TextView area3TextView;

  @NonNull
  public final TextView area4TextView;

  @NonNull
  public final TextView area5TextView;

  @NonNull
  public final LinearLayout areas;

  @NonNull
  public final ImageView centerButton;

  @NonNull
  public final TextView currentModeTextview;

  @NonNull
  public final ImageView gsmDisplay;

  @NonNull
  public final LinearLayout homeBlock;

  @NonNull
  public final Button homeSelect;

  /**
   * Declared with the Material library's BaselineLayout type, so the view with this id in the
   * layout must be of that class for the field to hold it.
   */
  @NonNull
  public final BaselineLayout horizontalCenterLine;

  @NonNull
  public final ImageView leftButton;

  @NonNull
  public final TextView leftButtonTextView;

  @NonNull
  public final ImageView maskImageView;

  @NonNull
  public final RelativeLayout modeBlock;

  @NonNull
  public final RelativeLayout modeButtonParent;

  @NonNull
  public final ImageView panelStatusIcon;

  @NonNull
  public final ImageView panicBtnImageView;

  @NonNull
  public final ImageView rightButton;

  @NonNull
  public final TextView rightButtonTextView;

  @NonNull
  public final ImageView sosImageView;

  /**
   * Private so that every instance comes from bind after all lookups succeed; arguments must stay
   * in field order, since many share a type.
   */
  private FragmentHomeModeChangeElBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView area1TextView, @NonNull TextView area2TextView,
      @NonNull TextView area3TextView, @NonNull TextView area4TextView,
      @NonNull TextView area5TextView, @NonNull LinearLayout areas, @NonNull ImageView centerButton,
      @NonNull TextView currentModeTextview, @NonNull ImageView gsmDisplay,
      @NonNull LinearLayout homeBlock, @NonNull Button homeSelect,
      @NonNull BaselineLayout horizontalCenterLine, @NonNull ImageView leftButton,
      @NonNull TextView leftButtonTextView, @NonNull ImageView maskImageView,
      @NonNull RelativeLayout modeBlock, @NonNull RelativeLayout modeButtonParent,
      @NonNull ImageView panelStatusIcon, @NonNull ImageView panicBtnImageView,
      @NonNull ImageView rightButton, @NonNull TextView rightButtonTextView,
      @NonNull ImageView sosImageView) {
    this.rootView = rootView;
    this.area1TextView = area1TextView;
    this.area2TextView = area2TextView;
    this.area3TextView = area3TextView;
    this.area4TextView = area4TextView;
    this.area5TextView = area5TextView;
    this.areas = areas;
    this.centerButton = centerButton;
    this.currentModeTextview = currentModeTextview;
    this.gsmDisplay = gsmDisplay;
    this.homeBlock = homeBlock;
    this.homeSelect = homeSelect;
    this.horizontalCenterLine = horizontalCenterLine;
    this.leftButton = leftButton;
    this.leftButtonTextView = leftButtonTextView;
    this.maskImageView = maskImageView;
    this.modeBlock = modeBlock;
    this.modeButtonParent = modeButtonParent;
    this.panelStatusIcon = panelStatusIcon;
    this.panicBtnImageView = panicBtnImageView;
    this.rightButton = rightButton;
    this.rightButtonTextView = rightButtonTextView;
    this.sosImageView = sosImageView;
  }

  /**
   * Returns the root typed as RelativeLayout, so no cast is needed at call sites.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent leaves the root unattached and without parent-derived layout params.
   */
  @NonNull
  public static FragmentHomeModeChangeElBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because it is used to add the root.
   */
  @NonNull
  public static FragmentHomeModeChangeElBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout's own root; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_home_mode_change_el, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws with the root already added to the
    // parent.
    return bind(root);
  }

  /**
   * Each call does a fresh set of lookups and returns a new binding. A root that lacks any of the
   * checked ids produces an exception, never a partly filled binding.
   */
  @NonNull
  public static FragmentHomeModeChangeElBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Assigning id before each lookup lets a break leave it naming the view that was not found.
    // For example, a missing home_select breaks with that id even though earlier lookups
    // succeeded.
    missingId: {
      id = R.id.area1_text_view;
      TextView area1TextView = ViewBindings.findChildViewById(rootView, id);
      if (area1TextView == null) {
        break missingId;
      }

      id = R.id.area2_text_view;
      TextView area2TextView = ViewBindings.findChildViewById(rootView, id);
      if (area2TextView == null) {
        break missingId;
      }

      id = R.id.area3_text_view;
      TextView area3TextView = ViewBindings.findChildViewById(rootView, id);
      if (area3TextView == null) {
        break missingId;
      }

      id = R.id.area4_text_view;
      TextView area4TextView = ViewBindings.findChildViewById(rootView, id);
      if (area4TextView == null) {
        break missingId;
      }

      id = R.id.area5_text_view;
      TextView area5TextView = ViewBindings.findChildViewById(rootView, id);
      if (area5TextView == null) {
        break missingId;
      }

      id = R.id.areas;
      LinearLayout areas = ViewBindings.findChildViewById(rootView, id);
      if (areas == null) {
        break missingId;
      }

      id = R.id.center_button;
      ImageView centerButton = ViewBindings.findChildViewById(rootView, id);
      if (centerButton == null) {
        break missingId;
      }

      id = R.id.current_mode_textview;
      TextView currentModeTextview = ViewBindings.findChildViewById(rootView, id);
      if (currentModeTextview == null) {
        break missingId;
      }

      id = R.id.gsm_display;
      ImageView gsmDisplay = ViewBindings.findChildViewById(rootView, id);
      if (gsmDisplay == null) {
        break missingId;
      }

      id = R.id.home_block;
      LinearLayout homeBlock = ViewBindings.findChildViewById(rootView, id);
      if (homeBlock == null) {
        break missingId;
      }

      id = R.id.home_select;
      Button homeSelect = ViewBindings.findChildViewById(rootView, id);
      if (homeSelect == null) {
        break missingId;
      }

      // The lookup result is assigned straight to the BaselineLayout variable, so the view's class
      // must match that type.
      id = R.id.horizontal_center_line;
      BaselineLayout horizontalCenterLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalCenterLine == null) {
        break missingId;
      }

      id = R.id.left_button;
      ImageView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.left_button_text_view;
      TextView leftButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonTextView == null) {
        break missingId;
      }

      id = R.id.mask_image_view;
      ImageView maskImageView = ViewBindings.findChildViewById(rootView, id);
      if (maskImageView == null) {
        break missingId;
      }

      id = R.id.mode_block;
      RelativeLayout modeBlock = ViewBindings.findChildViewById(rootView, id);
      if (modeBlock == null) {
        break missingId;
      }

      id = R.id.mode_button_parent;
      RelativeLayout modeButtonParent = ViewBindings.findChildViewById(rootView, id);
      if (modeButtonParent == null) {
        break missingId;
      }

      id = R.id.panel_status_icon;
      ImageView panelStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (panelStatusIcon == null) {
        break missingId;
      }

      id = R.id.panic_btn_image_view;
      ImageView panicBtnImageView = ViewBindings.findChildViewById(rootView, id);
      if (panicBtnImageView == null) {
        break missingId;
      }

      id = R.id.right_button;
      ImageView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.right_button_text_view;
      TextView rightButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonTextView == null) {
        break missingId;
      }

      // Last check in the sequence; if it passes, every required view has been found.
      id = R.id.sos_image_view;
      ImageView sosImageView = ViewBindings.findChildViewById(rootView, id);
      if (sosImageView == null) {
        break missingId;
      }

      // Casting rootView here means a root of another type throws ClassCastException rather than
      // the missing-view message.
      return new FragmentHomeModeChangeElBinding((RelativeLayout) rootView, area1TextView,
          area2TextView, area3TextView, area4TextView, area5TextView, areas, centerButton,
          currentModeTextview, gsmDisplay, homeBlock, homeSelect, horizontalCenterLine, leftButton,
          leftButtonTextView, maskImageView, modeBlock, modeButtonParent, panelStatusIcon,
          panicBtnImageView, rightButton, rightButtonTextView, sosImageView);
    }
    // Turns the stored numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
