/*
 * Binds the five required views of the fragment_wifi_setup6 layout to final fields. Both inflate
 * overloads build the tree and call bind. bind checks each id in order and either throws for the
 * first missing one or passes all five to the constructor. getRoot returns the top RelativeLayout.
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

public final class FragmentWifiSetup6Binding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appImageView;

  @NonNull
  public final TextView descriptionA;

  @NonNull
  public final TextView descriptionB;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final CircleIndicator stepsIndicator;

  /**
   * Private; bind calls it only once all five views exist.
   */
  private FragmentWifiSetup6Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appImageView, @NonNull TextView descriptionA,
      @NonNull TextView descriptionB, @NonNull Button nextButton,
      @NonNull CircleIndicator stepsIndicator) {
    this.rootView = rootView;
    this.appImageView = appImageView;
    this.descriptionA = descriptionA;
    this.descriptionB = descriptionB;
    this.nextButton = nextButton;
    this.stepsIndicator = stepsIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiSetup6Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSetup6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here. Attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_wifi_setup6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, and every listed id must appear below it.
   */
  @NonNull
  public static FragmentWifiSetup6Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.app_image_view;
      // A null result marks the id as absent and skips the rest of the block.
      ImageView appImageView = ViewBindings.findChildViewById(rootView, id);
      if (appImageView == null) {
        break missingId;
      }

      id = R.id.descriptionA;
      TextView descriptionA = ViewBindings.findChildViewById(rootView, id);
      if (descriptionA == null) {
        break missingId;
      }

      id = R.id.descriptionB;
      TextView descriptionB = ViewBindings.findChildViewById(rootView, id);
      if (descriptionB == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.steps_indicator;
      CircleIndicator stepsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stepsIndicator == null) {
        break missingId;
      }

      // All five views are non-null when control reaches this constructor call.
      return new FragmentWifiSetup6Binding((RelativeLayout) rootView, appImageView, descriptionA,
          descriptionB, nextButton, stepsIndicator);
    }
    // For a missing next_button, three checks pass first and the message names next_button's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
