/*
 * Binds a dashboard item from R.layout.item_cam_dashboard, a LinearLayout root, to four children:
 * a RelativeLayout block, two ImageViews and a TextView. inflate creates the tree and delegates to
 * bind. bind looks the four children up in a fixed order and builds the instance only when all are
 * found. The first absent child stops the search and its resource name goes into the thrown
 * NullPointerException, so a returned binding has no null fields.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class ItemCamDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout fullscreenBlock;

  @NonNull
  public final ImageView fullscreenImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView thumbImageView;

  private ItemCamDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout fullscreenBlock, @NonNull ImageView fullscreenImageView,
      @NonNull TextView nameTextView, @NonNull ImageView thumbImageView) {
    this.rootView = rootView;
    this.fullscreenBlock = fullscreenBlock;
    this.fullscreenImageView = fullscreenImageView;
    this.nameTextView = nameTextView;
    this.thumbImageView = thumbImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCamDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCamDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; adding it to the parent happens in the
    // check below, and only when asked.
    View root = inflater.inflate(R.layout.item_cam_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCamDashboardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as fullscreen block, fullscreen image, name, thumbnail; if both name_text_view
    // and thumb_image_view are absent, only name_text_view is reported, because the search stops
    // at the first failure.
    missingId: {
      id = R.id.fullscreen_block;
      RelativeLayout fullscreenBlock = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenBlock == null) {
        break missingId;
      }

      id = R.id.fullscreen_image_view;
      ImageView fullscreenImageView = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenImageView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.thumb_image_view;
      ImageView thumbImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbImageView == null) {
        break missingId;
      }

      return new ItemCamDashboardBinding((LinearLayout) rootView, fullscreenBlock,
          fullscreenImageView, nameTextView, thumbImageView);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
