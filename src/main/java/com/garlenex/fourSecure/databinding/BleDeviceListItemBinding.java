/*
 * Binds the ble_device_list_item layout: a ConstraintLayout row with two text views, bleMac and
 * bleName, and an extend image view. inflate builds the view tree and hands it to bind. bind
 * resolves the three children in order and throws on the first one missing, so every field of a
 * returned binding is set.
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

public final class BleDeviceListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView bleMac;

    @NonNull
    public final TextView bleName;

    @NonNull
    public final ImageView extendImageView;

    private BleDeviceListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bleMac,
        @NonNull TextView bleName, @NonNull ImageView extendImageView) {
      this.rootView = rootView;
      this.bleMac = bleMac;
      this.bleName = bleName;
      this.extendImageView = extendImageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static BleDeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static BleDeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent supplies layout params only, and the row is added to it in the next step when
      // asked, which needs a non-null parent.
      View root = inflater.inflate(R.layout.ble_device_list_item, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static BleDeviceListItemBinding bind(@NonNull View rootView) {
      // A missing child breaks out with its id, which then names it in the error.
      int id;
      missingId: {
        // The order is ble_mac, ble_name, extend_image_view, so if only the last is absent the
        // first two lookups succeed and the error names extend_image_view.
        id = R.id.ble_mac;
        TextView bleMac = ViewBindings.findChildViewById(rootView, id);
        if (bleMac == null) {
          break missingId;
        }

        id = R.id.ble_name;
        TextView bleName = ViewBindings.findChildViewById(rootView, id);
        if (bleName == null) {
          break missingId;
        }

        id = R.id.extend_image_view;
        ImageView extendImageView = ViewBindings.findChildViewById(rootView, id);
        if (extendImageView == null) {
          break missingId;
        }

        // This throws ClassCastException if the root is not a ConstraintLayout, and only after all
        // three children were found.
        return new BleDeviceListItemBinding((ConstraintLayout) rootView, bleMac, bleName,
            extendImageView);
      }
      // id is carried over from the block above, so it names exactly the lookup that broke out.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
