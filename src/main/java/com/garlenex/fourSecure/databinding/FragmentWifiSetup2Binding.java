/*
 * Binds a RelativeLayout screen holding an app image, one description text, a next button and a
 * CircleIndicator, and exposes each as a final field. inflate builds the tree from the layout
 * resource and delegates to bind. bind looks up the four children in order, constructs the binding
 * only when all are found, and otherwise throws a NullPointerException naming the first absent ID.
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
import com.garlenex.fourSecure.wifiSetup.CircleIndicator;

public final class FragmentWifiSetup2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appImageView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final CircleIndicator stepsIndicator;

  private FragmentWifiSetup2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appImageView, @NonNull TextView description, @NonNull Button nextButton,
      @NonNull CircleIndicator stepsIndicator) {
    this.rootView = rootView;
    this.appImageView = appImageView;
    this.description = description;
    this.nextButton = nextButton;
    this.stepsIndicator = stepsIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiSetup2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSetup2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wifi_setup2, parent, false);
    // The inflater never attaches the root itself; this addView does, so parent must be non-null
    // when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiSetup2Binding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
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

      id = R.id.steps_indicator;
      // If the view under steps_indicator is not a CircleIndicator, the typed assignment throws
      // ClassCastException rather than reaching the null check.
      CircleIndicator stepsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stepsIndicator == null) {
        break missingId;
      }

      return new FragmentWifiSetup2Binding((RelativeLayout) rootView, appImageView, description,
          nextButton, stepsIndicator);
    }
    // For a tree missing both description and next_button, only description is named, because it
    // is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
