/*
 * Binds the cam_dashboard_group layout, a ConstraintLayout with an extend image, an icon image and
 * a title text. inflate builds the views and passes the root to bind. bind resolves the three
 * children in order and returns a binding only when all exist; otherwise it throws with the
 * missing id's name.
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

public final class CamDashboardGroupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView extendImageView;

    @NonNull
    public final ImageView iconImageView;

    @NonNull
    public final TextView titleTextView;

    private CamDashboardGroupBinding(@NonNull ConstraintLayout rootView,
        @NonNull ImageView extendImageView, @NonNull ImageView iconImageView,
        @NonNull TextView titleTextView) {
      this.rootView = rootView;
      this.extendImageView = extendImageView;
      this.iconImageView = iconImageView;
      this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static CamDashboardGroupBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static CamDashboardGroupBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent only informs layout params, so attachToParent true requires a non-null parent
      // for the addView below.
      View root = inflater.inflate(R.layout.cam_dashboard_group, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static CamDashboardGroupBinding bind(@NonNull View rootView) {
      // A missing child breaks out with its id, which then names it in the error.
      int id;
      missingId: {
        // This uses the same app-wide id constant as the extend view in BleDeviceListItemBinding,
        // but each lookup searches only under the given rootView, so the two layouts do not clash.
        id = R.id.extend_image_view;
        ImageView extendImageView = ViewBindings.findChildViewById(rootView, id);
        if (extendImageView == null) {
          break missingId;
        }

        id = R.id.icon_image_view;
        ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
        if (iconImageView == null) {
          break missingId;
        }

        id = R.id.title_text_view;
        TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
        if (titleTextView == null) {
          break missingId;
        }

        // This throws ClassCastException if the root is not a ConstraintLayout, after all three
        // lookups have succeeded.
        return new CamDashboardGroupBinding((ConstraintLayout) rootView, extendImageView,
            iconImageView, titleTextView);
      }
      // id is the last value set before the break, so a root missing both icon_image_view and
      // title_text_view reports icon_image_view, the earlier of the two.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
