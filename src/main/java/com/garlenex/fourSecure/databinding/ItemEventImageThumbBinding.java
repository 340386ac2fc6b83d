/*
 * Binds an event thumbnail from R.layout.item_event_image_thumb, a ConstraintLayout root with two
 * ImageViews found by ID. The public rootView field is not looked up: bind casts the root it was
 * given and stores that same object both in rootView_, which getRoot returns, and in rootView.
 * Either inflate overload ends in bind, which throws a NullPointerException naming the first
 * absent image view.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class ItemEventImageThumbBinding implements ViewBinding {
  /**
   * Backs getRoot and holds the same object as the public rootView field; the trailing underscore
   * keeps the two field names apart.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageView humanDetectedImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout rootView;

  private ItemEventImageThumbBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ImageView humanDetectedImageView, @NonNull ImageView imageView,
      @NonNull ConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.humanDetectedImageView = humanDetectedImageView;
    this.imageView = imageView;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemEventImageThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventImageThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_event_image_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventImageThumbBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The human-detected image is checked first, so if both images are absent the message names
      // human_detected_image_view.
      id = R.id.human_detected_image_view;
      ImageView humanDetectedImageView = ViewBindings.findChildViewById(rootView, id);
      if (humanDetectedImageView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // No lookup is needed because this field is the root itself and cannot be absent; a root of
      // another type fails here with ClassCastException.
      ConstraintLayout rootLayout2 = (ConstraintLayout) rootView;

      return new ItemEventImageThumbBinding((ConstraintLayout) rootView, humanDetectedImageView,
          imageView, rootLayout2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
