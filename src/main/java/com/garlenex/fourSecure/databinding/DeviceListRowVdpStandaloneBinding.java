/*
 * Gives typed access to the views of the device_list_row_vdp_standalone layout. Both inflate
 * overloads create the view tree and pass its root to bind, which fetches the ten required
 * children by id in a fixed order. It hands them to the private constructor only when every lookup
 * succeeds, and otherwise throws. A returned instance therefore never holds a null field, and the
 * references it holds do not change afterwards.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class DeviceListRowVdpStandaloneBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the incoming view to RelativeLayout
   * only after all child lookups succeed, so a root of another type fails there with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView areaTypeTextView;

  @NonNull
  public final TextView connectionStatusTextView;

  @NonNull
  public final ImageView loadingAnimation;

  @NonNull
  public final ImageView mjpgView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView play;

  @NonNull
  public final RelativeLayout relaytiveLayout1;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final RelativeLayout wrapper;

  /**
   * Private, so instances come only from bind, after it has checked each child for null.
   */
  private DeviceListRowVdpStandaloneBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView areaTypeTextView, @NonNull TextView connectionStatusTextView,
      @NonNull ImageView loadingAnimation, @NonNull ImageView mjpgView,
      @NonNull TextView nameTextView, @NonNull ImageView play,
      @NonNull RelativeLayout relaytiveLayout1, @NonNull SurfaceView surfaceView,
      @NonNull ImageView thumbnail, @NonNull RelativeLayout wrapper) {
    this.rootView = rootView;
    this.areaTypeTextView = areaTypeTextView;
    this.connectionStatusTextView = connectionStatusTextView;
    this.loadingAnimation = loadingAnimation;
    this.mjpgView = mjpgView;
    this.nameTextView = nameTextView;
    this.play = play;
    this.relaytiveLayout1 = relaytiveLayout1;
    this.surfaceView = surfaceView;
    this.thumbnail = thumbnail;
    this.wrapper = wrapper;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower RelativeLayout type, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root receives no layout parameters from a container and is not
   * attached; the caller adds getRoot() to a hierarchy.
   */
  @NonNull
  public static DeviceListRowVdpStandaloneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListRowVdpStandaloneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater: with true it would return the parent rather than
    // the inflated root, and bind needs the root. The parent here only supplies layout parameters.
    View root = inflater.inflate(R.layout.device_list_row_vdp_standalone, parent, false);
    // Requesting attachment with a null parent reaches addView on null and throws
    // NullPointerException, so a parent is required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListRowVdpStandaloneBinding bind(@NonNull View rootView) {
    // Any missing view leaves this block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.area_type_text_view;
      // findChildViewById is generic, so assigning its result to TextView casts it; a view of
      // another class under this id throws ClassCastException instead of being reported as
      // missing.
      TextView areaTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTypeTextView == null) {
        break missingId;
      }

      id = R.id.connection_status_text_view;
      TextView connectionStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatusTextView == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ImageView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.mjpg_view;
      ImageView mjpgView = ViewBindings.findChildViewById(rootView, id);
      if (mjpgView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.relaytiveLayout1;
      RelativeLayout relaytiveLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relaytiveLayout1 == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.wrapper;
      RelativeLayout wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      return new DeviceListRowVdpStandaloneBinding((RelativeLayout) rootView, areaTypeTextView,
          connectionStatusTextView, loadingAnimation, mjpgView, nameTextView, play,
          relaytiveLayout1, surfaceView, thumbnail, wrapper);
    }
    // getResourceName yields "package:type/entry", e.g. "com.garlenex.fourSecure:id/wrapper" when
    // wrapper is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so no caller ever sees a partly bound row.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
