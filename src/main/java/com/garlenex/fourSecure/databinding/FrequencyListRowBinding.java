/*
 * Binds frequency_list_row, a RelativeLayout row with a check image and a frequency text. The root
 * is held twice: the private rootView_ returned by getRoot, and a public rootView field, both set
 * by bind from the same view. Only the two child IDs are looked up; the root needs only a cast.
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

public final class FrequencyListRowBinding implements ViewBinding {
  /**
   * Backs getRoot; it is the same object as the public rootView field, because bind passes the one
   * view to both constructor parameters.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final ImageView checkImageView;

  @NonNull
  public final TextView frequencyTextView;

  /**
   * Public alias of the root, so callers can reach it as a field as well as through getRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  private FrequencyListRowBinding(@NonNull RelativeLayout rootView_,
      @NonNull ImageView checkImageView, @NonNull TextView frequencyTextView,
      @NonNull RelativeLayout rootView) {
    this.rootView_ = rootView_;
    this.checkImageView = checkImageView;
    this.frequencyTextView = frequencyTextView;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FrequencyListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrequencyListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; addView attaches afterwards when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.frequency_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrequencyListRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID below.
    int id;
    missingId: {
      id = R.id.check_image_view;
      ImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      id = R.id.frequency_text_view;
      TextView frequencyTextView = ViewBindings.findChildViewById(rootView, id);
      if (frequencyTextView == null) {
        break missingId;
      }

      // The root is exposed as a field, so it needs no lookup and can never be the missing ID;
      // only the two children can reach the exception below.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      return new FrequencyListRowBinding((RelativeLayout) rootView, checkImageView,
          frequencyTextView, rootView2);
    }
    // If check_image_view is found but frequency_text_view is not, id holds frequency_text_view,
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
