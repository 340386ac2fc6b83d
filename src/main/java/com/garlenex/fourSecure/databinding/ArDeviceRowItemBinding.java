/*
 * Binds the ar_device_row_item layout, a ConstraintLayout row holding a device image and a name
 * text. inflate produces the views and bind resolves the two children by id, so a binding exists
 * only when both are present.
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

public final class ArDeviceRowItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView deviceImageView;

    @NonNull
    public final TextView nameTextView;

    private ArDeviceRowItemBinding(@NonNull ConstraintLayout rootView,
        @NonNull ImageView deviceImageView, @NonNull TextView nameTextView) {
      this.rootView = rootView;
      this.deviceImageView = deviceImageView;
      this.nameTextView = nameTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ArDeviceRowItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ArDeviceRowItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent supplies layout params only, and the view is attached by hand afterwards, so
      // attachToParent true requires a non-null parent.
      View root = inflater.inflate(R.layout.ar_device_row_item, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ArDeviceRowItemBinding bind(@NonNull View rootView) {
      // A missing child breaks out with its id, which then names it in the error.
      int id;
      missingId: {
        // This is checked before the name text, so when neither child exists the error names
        // device_image_view.
        id = R.id.device_image_view;
        ImageView deviceImageView = ViewBindings.findChildViewById(rootView, id);
        if (deviceImageView == null) {
          break missingId;
        }

        id = R.id.name_text_view;
        TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
        if (nameTextView == null) {
          break missingId;
        }

        // This is reached only after both lookups succeed, and the cast to ConstraintLayout throws
        // ClassCastException for any other root type.
        return new ArDeviceRowItemBinding((ConstraintLayout) rootView, deviceImageView,
            nameTextView);
      }
      // This runs only after a break, when id is the last one assigned, which is the one that was
      // not found.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
