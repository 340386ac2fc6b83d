/*
 * Binds the fragment_wifi_setup3_dahua_select_route layout to eleven typed fields: two
 * RelativeLayout blocks, each with a CheckBox and an icon, a loading image and status text, a text
 * view, a button bar and a next button. inflate builds the tree and delegates to bind, which
 * resolves the views in field order. Any missing id aborts with a NullPointerException naming it,
 * so a returned object never holds a null field. Callers depend on the layout keeping these ids
 * and view classes.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentWifiSetup3DahuaSelectRouteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed RelativeLayout here, while the bottom_buttons id is a LinearLayout in the setup2 select
   * binding. Each class takes its types from its own layout file.
   */
  @NonNull
  public final RelativeLayout bottomButtons;

  @NonNull
  public final CheckBox checkWired;

  @NonNull
  public final CheckBox checkWireless;

  @NonNull
  public final TextView dahuaTextView;

  @NonNull
  public final RelativeLayout dahuaWiredBlock;

  @NonNull
  public final RelativeLayout dahuaWirelessBlock;

  @NonNull
  public final ImageView iconWired;

  @NonNull
  public final ImageView iconWireless;

  @NonNull
  public final ImageView loadingImageView;

  @NonNull
  public final TextView loadingStatusTextview;

  @NonNull
  public final Button nextButton;

  /**
   * Takes the root plus the eleven views in the same order bind found them. Only bind calls it,
   * after all eleven checks.
   */
  private FragmentWifiSetup3DahuaSelectRouteBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomButtons, @NonNull CheckBox checkWired,
      @NonNull CheckBox checkWireless, @NonNull TextView dahuaTextView,
      @NonNull RelativeLayout dahuaWiredBlock, @NonNull RelativeLayout dahuaWirelessBlock,
      @NonNull ImageView iconWired, @NonNull ImageView iconWireless,
      @NonNull ImageView loadingImageView, @NonNull TextView loadingStatusTextview,
      @NonNull Button nextButton) {
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.checkWired = checkWired;
    this.checkWireless = checkWireless;
    this.dahuaTextView = dahuaTextView;
    this.dahuaWiredBlock = dahuaWiredBlock;
    this.dahuaWirelessBlock = dahuaWirelessBlock;
    this.iconWired = iconWired;
    this.iconWireless = iconWireless;
    this.loadingImageView = loadingImageView;
    this.loadingStatusTextview = loadingStatusTextview;
    this.nextButton = nextButton;
  }

  /**
   * The root is cast to RelativeLayout in bind, so this override can return the narrower type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiSetup3DahuaSelectRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSetup3DahuaSelectRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root, which bind then
    // casts and searches. With attach set to true, the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_wifi_setup3_dahua_select_route, parent, false);
    // Attaching needs a non-null parent. The single-argument inflate avoids this branch by passing
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiSetup3DahuaSelectRouteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Each of the eleven steps assigns id before its lookup. A failing step breaks out at once, so
    // later views are never searched, and id identifies the culprit.
    missingId: {
      id = R.id.bottom_buttons;
      RelativeLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.check_wired;
      // If the view under check_wired is not a CheckBox, the assignment throws ClassCastException
      // instead of reaching the null check.
      CheckBox checkWired = ViewBindings.findChildViewById(rootView, id);
      if (checkWired == null) {
        break missingId;
      }

      id = R.id.check_wireless;
      CheckBox checkWireless = ViewBindings.findChildViewById(rootView, id);
      if (checkWireless == null) {
        break missingId;
      }

      id = R.id.dahua_textView;
      TextView dahuaTextView = ViewBindings.findChildViewById(rootView, id);
      if (dahuaTextView == null) {
        break missingId;
      }

      id = R.id.dahua_wired_block;
      RelativeLayout dahuaWiredBlock = ViewBindings.findChildViewById(rootView, id);
      if (dahuaWiredBlock == null) {
        break missingId;
      }

      id = R.id.dahua_wireless_block;
      RelativeLayout dahuaWirelessBlock = ViewBindings.findChildViewById(rootView, id);
      if (dahuaWirelessBlock == null) {
        break missingId;
      }

      id = R.id.icon_wired;
      ImageView iconWired = ViewBindings.findChildViewById(rootView, id);
      if (iconWired == null) {
        break missingId;
      }

      id = R.id.icon_wireless;
      ImageView iconWireless = ViewBindings.findChildViewById(rootView, id);
      if (iconWireless == null) {
        break missingId;
      }

      id = R.id.loading_image_view;
      ImageView loadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (loadingImageView == null) {
        break missingId;
      }

      id = R.id.loading_status_textview;
      TextView loadingStatusTextview = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusTextview == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      return new FragmentWifiSetup3DahuaSelectRouteBinding((RelativeLayout) rootView, bottomButtons,
          checkWired, checkWireless, dahuaTextView, dahuaWiredBlock, dahuaWirelessBlock, iconWired,
          iconWireless, loadingImageView, loadingStatusTextview, nextButton);
    }
    // Converts the failing int id to its resource name. For example, a layout without
    // loading_image_view produces a message ending with package:id/loading_image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
