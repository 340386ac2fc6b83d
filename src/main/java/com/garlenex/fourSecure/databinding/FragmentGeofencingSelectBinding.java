/*
 * Binds the fragment_geofencing_select layout to five typed children under a LinearLayout root.
 * inflate builds the tree and passes it to bind. bind finds auto_reminder_button,
 * auto_reminder_more, geo_fence_button, geo_more and vdp_push_separator in that order and throws
 * on the first one absent. The private constructor only stores what bind found.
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

public final class FragmentGeofencingSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout autoReminderButton;

  @NonNull
  public final ImageView autoReminderMore;

  @NonNull
  public final RelativeLayout geoFenceButton;

  @NonNull
  public final ImageView geoMore;

  @NonNull
  public final View vdpPushSeparator;

  private FragmentGeofencingSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout autoReminderButton, @NonNull ImageView autoReminderMore,
      @NonNull RelativeLayout geoFenceButton, @NonNull ImageView geoMore,
      @NonNull View vdpPushSeparator) {
    this.rootView = rootView;
    this.autoReminderButton = autoReminderButton;
    this.autoReminderMore = autoReminderMore;
    this.geoFenceButton = geoFenceButton;
    this.geoMore = geoMore;
    this.vdpPushSeparator = vdpPushSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received, unchanged.
    return rootView;
  }

  @NonNull
  public static FragmentGeofencingSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeofencingSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root itself; parent, if given, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_geofencing_select, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeofencingSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each id is assigned before its lookup, so a layout missing only geo_more leaves the block
    // with id equal to R.id.geo_more.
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

      id = R.id.vdp_push_separator;
      // Held as a plain View, so only its presence, not its class, is checked.
      View vdpPushSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vdpPushSeparator == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind is called on a root that is not a
      // LinearLayout.
      return new FragmentGeofencingSelectBinding((LinearLayout) rootView, autoReminderButton,
          autoReminderMore, geoFenceButton, geoMore, vdpPushSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing id by its resource name rather than its integer value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
