/*
 * Wraps custom_vertical_seekbar_2thumbs, a FrameLayout root holding two included thumb layouts
 * with IDs lower_thumb and upper_thumb. bind finds each included root below the FrameLayout and
 * wraps it in its own IncludeVerticalSeekbarThumbBinding, so the two thumbs expose their inner
 * views through separate nested holders. A NullPointerException naming the ID is thrown if either
 * included root is missing.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/** This is vertical seekbar with 2 thumbs. */
public final class CustomVerticalSeekbar2thumbsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IncludeVerticalSeekbarThumbBinding lowerThumb;

  @NonNull
  public final IncludeVerticalSeekbarThumbBinding upperThumb;

  private CustomVerticalSeekbar2thumbsBinding(@NonNull FrameLayout rootView,
      @NonNull IncludeVerticalSeekbarThumbBinding lowerThumb,
      @NonNull IncludeVerticalSeekbarThumbBinding upperThumb) {
    this.rootView = rootView;
    this.lowerThumb = lowerThumb;
    this.upperThumb = upperThumb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomVerticalSeekbar2thumbsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends layout parameters; attaching is done afterwards with addView, which
   * needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static CustomVerticalSeekbar2thumbsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_vertical_seekbar_2thumbs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomVerticalSeekbar2thumbsBinding bind(@NonNull View rootView) {
    // Records the ID being searched, so the throw below names the thumb that was not found.
    int id;
    missingId: {
      id = R.id.lower_thumb;
      // Looked up as a plain View because it only serves as the root handed to the nested thumb
      // binding.
      View lowerThumb = ViewBindings.findChildViewById(rootView, id);
      if (lowerThumb == null) {
        break missingId;
      }
      // The lower thumb is bound before upper_thumb is searched, so an exception thrown while
      // binding it surfaces before the upper thumb is checked.
      IncludeVerticalSeekbarThumbBinding binding_lowerThumb = IncludeVerticalSeekbarThumbBinding.bind(lowerThumb);

      id = R.id.upper_thumb;
      View upperThumb = ViewBindings.findChildViewById(rootView, id);
      if (upperThumb == null) {
        break missingId;
      }
      // Both thumbs use the same binding type, giving two separate instances that share no views.
      IncludeVerticalSeekbarThumbBinding binding_upperThumb = IncludeVerticalSeekbarThumbBinding.bind(upperThumb);

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new CustomVerticalSeekbar2thumbsBinding((FrameLayout) rootView, binding_lowerThumb,
          binding_upperThumb);
    }
    // Reached only through a break, so id is either R.id.lower_thumb or R.id.upper_thumb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
