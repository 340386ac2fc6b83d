/*
 * Binds the fragment_wifi_setup3 layout to three typed views: an image, a description text and a
 * next button. inflate and bind share one path, in which the root is inflated unattached,
 * optionally added to a parent, then searched by id, so the fields are either all present or
 * construction throws.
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

public final class FragmentWifiSetup3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appImageView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button nextButton;

  private FragmentWifiSetup3Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appImageView, @NonNull TextView description, @NonNull Button nextButton) {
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

  /**
   * Without a parent the root keeps no container layout parameters, and the caller is expected to
   * attach it.
   */
  @NonNull
  public static FragmentWifiSetup3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSetup3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wifi_setup3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiSetup3Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Checks run in the order image, description, button. If several ids are missing, the message
    // names only the first one in that order.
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

      return new FragmentWifiSetup3Binding((RelativeLayout) rootView, appImageView, description,
          nextButton);
    }
    // For example, if only next_button is missing, id still holds R.id.next_button here and the
    // message ends with package:id/next_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
