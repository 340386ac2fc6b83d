/*
 * Binds one row of a Wi-Fi list: a RelativeLayout root containing a checkmark image, a clickable
 * inner row, an access-point label and a Wi-Fi icon. inflate builds wifi_list_row and passes it to
 * bind. bind looks the four children up in a fixed order and either returns a binding with typed,
 * final references or throws with the resource name of the first child it could not find.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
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

public final class WifiListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkedImageView;

  /**
   * A descendant found by id, not the root: findChildViewById never returns the root view, so this
   * is a different object from rootView even though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout clickableRow;

  @NonNull
  public final TextView wifiApTextView;

  @NonNull
  public final ImageView wifiIcon;

  private WifiListRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checkedImageView, @NonNull RelativeLayout clickableRow,
      @NonNull TextView wifiApTextView, @NonNull ImageView wifiIcon) {
    this.rootView = rootView;
    this.checkedImageView = checkedImageView;
    this.clickableRow = clickableRow;
    this.wifiApTextView = wifiApTextView;
    this.wifiIcon = wifiIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params; false keeps the row root as the returned view, which bind
    // expects.
    View root = inflater.inflate(R.layout.wifi_list_row, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiListRowBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // The lookup order decides the error: with checked_image_view and wifi_icon both absent, the
      // message names checked_image_view.
      id = R.id.checked_image_view;
      ImageView checkedImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkedImageView == null) {
        break missingId;
      }

      id = R.id.clickable_row;
      RelativeLayout clickableRow = ViewBindings.findChildViewById(rootView, id);
      if (clickableRow == null) {
        break missingId;
      }

      id = R.id.wifi_ap_text_view;
      TextView wifiApTextView = ViewBindings.findChildViewById(rootView, id);
      if (wifiApTextView == null) {
        break missingId;
      }

      id = R.id.wifi_icon;
      ImageView wifiIcon = ViewBindings.findChildViewById(rootView, id);
      if (wifiIcon == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, only after all four
      // lookups have succeeded.
      return new WifiListRowBinding((RelativeLayout) rootView, checkedImageView, clickableRow,
          wifiApTextView, wifiIcon);
    }
    // For a missing label the message reads "Missing required view with ID:
    // com.garlenex.fourSecure:id/wifi_ap_text_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
