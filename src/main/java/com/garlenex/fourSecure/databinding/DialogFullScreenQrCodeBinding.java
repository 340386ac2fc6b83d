/*
 * Binds the full-screen QR code dialog layout, a RelativeLayout root holding a close image and the
 * QR image view. Both inflate overloads inflate that layout and pass the root to bind. bind
 * resolves the two ids in order and either builds the instance or throws naming the first id it
 * could not find.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class DialogFullScreenQrCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView qrcodeImageview;

  /**
   * Only stores views that bind has already checked for null.
   */
  private DialogFullScreenQrCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView qrcodeImageview) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.qrcodeImageview = qrcodeImageview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullScreenQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach; when attachToParent is true, parent must be non-null
   * because the root is added to it directly below.
   */
  @NonNull
  public static DialogFullScreenQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_full_screen_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, or the cast in the constructor call throws
   * ClassCastException.
   */
  @NonNull
  public static DialogFullScreenQrCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing value; if both
    // views are absent, close_button is reported because it is checked first.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.qrcode_imageview;
      ImageView qrcodeImageview = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeImageview == null) {
        break missingId;
      }

      return new DialogFullScreenQrCodeBinding((RelativeLayout) rootView, closeButton,
          qrcodeImageview);
    }
    // Converts the id to its package:id/entry name for the message, so a missing image gives one
    // ending in id/qrcode_imageview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
