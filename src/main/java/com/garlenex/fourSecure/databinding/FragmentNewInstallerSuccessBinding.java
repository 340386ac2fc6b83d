/*
 * Binds the fragment_new_installer_success layout: a confirm button, a description text view and a
 * result image, under a RelativeLayout root. The inflate overloads inflate the layout and hand its
 * root to bind. Bind finds the three views in order and throws, naming the first missing id, so an
 * instance exists only with all three set.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentNewInstallerSuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView resultImageView;

  /**
   * Only bind calls this, after each view has been checked as non-null.
   */
  private FragmentNewInstallerSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull Button confirmButton, @NonNull TextView descriptionTextView,
      @NonNull ImageView resultImageView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.descriptionTextView = descriptionTextView;
    this.resultImageView = resultImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewInstallerSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewInstallerSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns this layout's root rather than parent. When
    // attaching is requested, it is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_installer_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewInstallerSuccessBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // id tracks the current lookup, so a break reports that view. The checks stop at the first
    // absent one, so confirm_button is named before result_image_view when both are missing.
    missingId: {
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.result_image_view;
      ImageView resultImageView = ViewBindings.findChildViewById(rootView, id);
      if (resultImageView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentNewInstallerSuccessBinding((RelativeLayout) rootView, confirmButton,
          descriptionTextView, resultImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
