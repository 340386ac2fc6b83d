/*
 * Wraps the fragment_settings_smartalert layout, whose root is a LinearLayout, and exposes eleven
 * of its child views as final fields. Callers either inflate the layout through one of the two
 * inflate overloads or pass an already inflated view to bind. Both paths end in bind, which looks
 * up every required child by ID and calls the private constructor only after all of them are
 * found. A binding therefore never holds a null view, and getRoot returns the same root view that
 * bind received.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentSettingsSmartalertBinding implements ViewBinding {
  /**
   * Holds the exact view passed to bind, typed as LinearLayout because bind casts it to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout autoReminderButton;

  @NonNull
  public final ImageView autoReminderMore;

  @NonNull
  public final RelativeLayout coutdownAlertButton;

  @NonNull
  public final ImageView coutdownAlertImageview;

  @NonNull
  public final ImageView coutdownAlertMore;

  @NonNull
  public final View coutdownAlertSeparator;

  @NonNull
  public final RelativeLayout geoFenceButton;

  @NonNull
  public final ImageView geoMore;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final View vdpPushSeparator;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private FragmentSettingsSmartalertBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout autoReminderButton, @NonNull ImageView autoReminderMore,
      @NonNull RelativeLayout coutdownAlertButton, @NonNull ImageView coutdownAlertImageview,
      @NonNull ImageView coutdownAlertMore, @NonNull View coutdownAlertSeparator,
      @NonNull RelativeLayout geoFenceButton, @NonNull ImageView geoMore, @NonNull ImageView image1,
      @NonNull ImageView image2, @NonNull View vdpPushSeparator) {
    this.rootView = rootView;
    this.autoReminderButton = autoReminderButton;
    this.autoReminderMore = autoReminderMore;
    this.coutdownAlertButton = coutdownAlertButton;
    this.coutdownAlertImageview = coutdownAlertImageview;
    this.coutdownAlertMore = coutdownAlertMore;
    this.coutdownAlertSeparator = coutdownAlertSeparator;
    this.geoFenceButton = geoFenceButton;
    this.geoMore = geoMore;
    this.image1 = image1;
    this.image2 = image2;
    this.vdpPushSeparator = vdpPushSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The covariant return type gives callers the LinearLayout directly, with no cast from View.
    return rootView;
  }

  @NonNull
  public static FragmentSettingsSmartalertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsSmartalertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent while
    // this method keeps control of attaching. With true, LayoutInflater would return parent
    // instead of the layout root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_settings_smartalert, parent, false);
    // When attachToParent is true, parent must be non-null because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so an inflated layout that lacks a required ID fails the same
    // way as a view handed to bind directly.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsSmartalertBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is set before each lookup, so after a break it still holds the ID that was not found. The
    // return at the end of the block runs only when all eleven lookups succeed.
    missingId: {
      id = R.id.auto_reminder_button;
      RelativeLayout autoReminderButton = ViewBindings.findChildViewById(rootView, id);
      if (autoReminderButton == null) {
        break missingId;
      }

      id = R.id.auto_reminder_more;
      ImageView autoReminderMore = ViewBindings.findChildViewById(rootView, id);
      if (autoReminderMore == null) {
        break missingId;
      }

      id = R.id.coutdown_alert_button;
      RelativeLayout coutdownAlertButton = ViewBindings.findChildViewById(rootView, id);
      if (coutdownAlertButton == null) {
        break missingId;
      }

      id = R.id.coutdown_alert_imageview;
      ImageView coutdownAlertImageview = ViewBindings.findChildViewById(rootView, id);
      if (coutdownAlertImageview == null) {
        break missingId;
      }

      id = R.id.coutdown_alert_more;
      ImageView coutdownAlertMore = ViewBindings.findChildViewById(rootView, id);
      if (coutdownAlertMore == null) {
        break missingId;
      }

      id = R.id.coutdown_alert_separator;
      View coutdownAlertSeparator = ViewBindings.findChildViewById(rootView, id);
      if (coutdownAlertSeparator == null) {
        break missingId;
      }

      id = R.id.geo_fence_button;
      RelativeLayout geoFenceButton = ViewBindings.findChildViewById(rootView, id);
      if (geoFenceButton == null) {
        break missingId;
      }

      id = R.id.geo_more;
      ImageView geoMore = ViewBindings.findChildViewById(rootView, id);
      if (geoMore == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.vdp_push_separator;
      View vdpPushSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vdpPushSeparator == null) {
        break missingId;
      }

      // The cast runs only after every lookup has passed, so a root that is not a LinearLayout
      // throws ClassCastException instead of the missing-view exception.
      return new FragmentSettingsSmartalertBinding((LinearLayout) rootView, autoReminderButton,
          autoReminderMore, coutdownAlertButton, coutdownAlertImageview, coutdownAlertMore,
          coutdownAlertSeparator, geoFenceButton, geoMore, image1, image2, vdpPushSeparator);
    }
    // Example: if image1 is absent, the first eight lookups pass, id equals R.id.image1 at the
    // break, and getResourceName turns it into the full resource name ending in image1 for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no throws clause, and a layout mismatch
    // shows up at bind time rather than later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
