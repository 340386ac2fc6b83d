/*
 * Holds typed references to the image, text and button children of an inflated layout whose root
 * is a RelativeLayout. inflate builds the view tree and passes its root to bind, and bind can also
 * be called on a view inflated elsewhere. bind finds each child in a fixed order and throws,
 * naming the first absent one, so every instance it returns has all fields set.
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

public final class FragmentNewPanelFinishedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appImageView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button nextButton;

  /**
   * Private, so instances come only from bind after each view was checked for null.
   */
  private FragmentNewPanelFinishedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appImageView, @NonNull TextView description,
      @NonNull Button nextButton) {
    this.rootView = rootView;
    this.appImageView = appImageView;
    this.description = description;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewPanelFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewPanelFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; the view is attached below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_new_panel_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewPanelFinishedBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.app_image_view;
      ImageView appImageView = ViewBindings.findChildViewById(rootView, id);
      if (appImageView == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even when all three
      // children were found.
      return new FragmentNewPanelFinishedBinding((RelativeLayout) rootView, appImageView,
          description, nextButton);
    }
    // Maps the int id to its resource name, such as package:id/next_button, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
