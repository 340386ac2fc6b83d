/*
 * Binds the include_vertical_seekbar_thumb layout: a RelativeLayout root, which also serves as the
 * thumb field, holding a text view and an image view. bind finds the two children by ID and fails
 * with a NullPointerException naming the first one absent. The inflate overloads create the root
 * and delegate to bind.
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

public final class IncludeVerticalSeekbarThumbBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tempTextView;

  @NonNull
  public final RelativeLayout thumb;

  @NonNull
  public final ImageView thumbImageView;

  private IncludeVerticalSeekbarThumbBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tempTextView, @NonNull RelativeLayout thumb,
      @NonNull ImageView thumbImageView) {
    this.rootView = rootView;
    this.tempTextView = tempTextView;
    this.thumb = thumb;
    this.thumbImageView = thumbImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeVerticalSeekbarThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeVerticalSeekbarThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the root is returned. With attachToParent true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.include_vertical_seekbar_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeVerticalSeekbarThumbBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.temp_text_view;
      TextView tempTextView = ViewBindings.findChildViewById(rootView, id);
      if (tempTextView == null) {
        break missingId;
      }

      // The root itself is the thumb, so thumb and rootView are one object. The cast runs after
      // temp_text_view is found, so a root that is not a RelativeLayout passes the first lookup
      // and then throws a ClassCastException.
      RelativeLayout thumb = (RelativeLayout) rootView;

      id = R.id.thumb_image_view;
      ImageView thumbImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbImageView == null) {
        break missingId;
      }

      return new IncludeVerticalSeekbarThumbBinding((RelativeLayout) rootView, tempTextView, thumb,
          thumbImageView);
    }
    // If temp_text_view is missing, the thumb cast and the second lookup never run, and the
    // message names temp_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
