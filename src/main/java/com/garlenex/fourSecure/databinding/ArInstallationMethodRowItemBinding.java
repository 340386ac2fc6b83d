/*
 * Binds the ar_installation_method_row_item layout: a ConstraintLayout row with an image view and
 * a name text view. inflate turns the layout into views and passes the root to bind. bind resolves
 * both children by id and returns the binding only if each is present; otherwise it throws with
 * the missing id's resource name.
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

public final class ArInstallationMethodRowItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView arInstallationMethodImageView;

    @NonNull
    public final TextView nameTextView;

    private ArInstallationMethodRowItemBinding(@NonNull ConstraintLayout rootView,
        @NonNull ImageView arInstallationMethodImageView, @NonNull TextView nameTextView) {
      this.rootView = rootView;
      this.arInstallationMethodImageView = arInstallationMethodImageView;
      this.nameTextView = nameTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ArInstallationMethodRowItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ArInstallationMethodRowItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with false and adding afterwards keeps the parent's layout params while still
      // returning the row root rather than the parent, and attachToParent true requires a non-null
      // parent.
      View root = inflater.inflate(R.layout.ar_installation_method_row_item, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ArInstallationMethodRowItemBinding bind(@NonNull View rootView) {
      // A missing child breaks out with its id, which then names it in the error.
      int id;
      missingId: {
        id = R.id.ar_installation_method_image_view;
        ImageView arInstallationMethodImageView = ViewBindings.findChildViewById(rootView, id);
        if (arInstallationMethodImageView == null) {
          break missingId;
        }

        // R.id constants are app-wide, so this is the same name_text_view value that
        // ArDeviceRowItemBinding uses, and only the rootView being searched differs.
        id = R.id.name_text_view;
        TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
        if (nameTextView == null) {
          break missingId;
        }

        return new ArInstallationMethodRowItemBinding((ConstraintLayout) rootView,
            arInstallationMethodImageView, nameTextView);
      }
      // For a root that lacks name_text_view, id was set to R.id.name_text_view just before the
      // break, so that entry name appears in the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
