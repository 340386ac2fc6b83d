/*
 * Wraps custom_vertical_seekbar, a FrameLayout root that must contain a temp_text_view TextView, a
 * thumb RelativeLayout and a thumb_image_view ImageView. inflate builds the view tree and passes
 * it to bind, which looks the three up in that order and builds the holder only if all are found.
 * Otherwise it throws a NullPointerException naming the first missing view.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/** This is vertical seekbar control. */
public final class CustomVerticalSeekbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /** The Temperature value text view. */
  @NonNull
  public final TextView tempTextView;

  @NonNull
  public final RelativeLayout thumb;

  @NonNull
  public final ImageView thumbImageView;

  private CustomVerticalSeekbarBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tempTextView, @NonNull RelativeLayout thumb,
      @NonNull ImageView thumbImageView) {
    this.rootView = rootView;
    this.tempTextView = tempTextView;
    this.thumb = thumb;
    this.thumbImageView = thumbImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomVerticalSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters while inflating; the root is attached later by
   * addView, so true with a null parent fails there.
   */
  @NonNull
  public static CustomVerticalSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_vertical_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomVerticalSeekbarBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so the code after the block can name a missing view.
    int id;
    // Each null lookup breaks to the throw below. Example: if temp_text_view is found but thumb is
    // not, id equals R.id.thumb at the break, thumb_image_view is never searched, and the message
    // names thumb.
    missingId: {
      id = R.id.temp_text_view;
      TextView tempTextView = ViewBindings.findChildViewById(rootView, id);
      if (tempTextView == null) {
        break missingId;
      }

      id = R.id.thumb;
      RelativeLayout thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.thumb_image_view;
      // Searched from the root rather than from thumb, so this succeeds wherever the image sits
      // below the FrameLayout.
      ImageView thumbImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbImageView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; a root that is not a FrameLayout makes this
      // cast throw ClassCastException.
      return new CustomVerticalSeekbarBinding((FrameLayout) rootView, tempTextView, thumb,
          thumbImageView);
    }
    // Only a break leads here, so id holds the first missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
