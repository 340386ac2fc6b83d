/*
 * Binds a Wi-Fi setup item whose root is an androidx ConstraintLayout holding a text label and an
 * icon. inflate builds wifi_setup_item and passes its root to bind. bind finds both children and
 * returns an immutable holder, or throws naming whichever child it reached first without finding
 * it.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class WifiSetupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView camText;

  @NonNull
  public final ImageView icon;

  private WifiSetupItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView camText,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.camText = camText;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiSetupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiSetupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; false keeps the ConstraintLayout root as the
    // result for bind.
    View root = inflater.inflate(R.layout.wifi_setup_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiSetupItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // cam_text is checked before icon, so a layout missing both reports cam_text.
      id = R.id.cam_text;
      TextView camText = ViewBindings.findChildViewById(rootView, id);
      if (camText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if the layout's top view is some other
      // type.
      return new WifiSetupItemBinding((ConstraintLayout) rootView, camText, icon);
    }
    // A missing icon yields the qualified name com.garlenex.fourSecure:id/icon in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
