/*
 * Binds a RelativeLayout screen holding a FrameLayout content area plus flash and manual buttons,
 * and exposes each as a final field. inflate builds the tree and delegates to bind, which checks
 * the three children in order and constructs the binding only when all exist; otherwise it throws
 * a NullPointerException that names the first absent ID.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentWifiSetup1QrCodeScanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final Button flashButton;

  @NonNull
  public final Button manualButton;

  private FragmentWifiSetup1QrCodeScanBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull Button flashButton,
      @NonNull Button manualButton) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.flashButton = flashButton;
    this.manualButton = manualButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiSetup1QrCodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSetup1QrCodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wifi_setup1_qr_code_scan, parent, false);
    // The root is attached by hand after inflating with attachToRoot false, so with attachToParent
    // true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiSetup1QrCodeScanBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.flash_button;
      Button flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.manual_button;
      Button manualButton = ViewBindings.findChildViewById(rootView, id);
      if (manualButton == null) {
        break missingId;
      }

      // This is reached only after contentFrame, flashButton and manualButton are all non-null;
      // the cast fails with ClassCastException when the supplied root is not a RelativeLayout.
      return new FragmentWifiSetup1QrCodeScanBinding((RelativeLayout) rootView, contentFrame,
          flashButton, manualButton);
    }
    // If both flash_button and manual_button are missing, the message names flash_button, because
    // it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
