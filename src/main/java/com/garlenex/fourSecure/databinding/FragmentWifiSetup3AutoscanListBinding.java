/*
 * Binds the fragment_wifi_setup3_autoscan_list layout, which holds an image, a text, a
 * RecyclerView, a button and a CircleIndicator, to final fields. inflate creates the view tree and
 * bind resolves each child by id, so every binding goes through bind. A missing id ends with a
 * NullPointerException, and a root that is not a RelativeLayout ends with a ClassCastException at
 * the cast in bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.wifiSetup.CircleIndicator;

public final class FragmentWifiSetup3AutoscanListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appImageView;

  @NonNull
  public final TextView description;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final CircleIndicator stepsIndicator;

  /**
   * The constructor is private, so bind, which null-checks each argument first, is the only way to
   * create an instance.
   */
  private FragmentWifiSetup3AutoscanListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appImageView, @NonNull TextView description, @NonNull RecyclerView list,
      @NonNull Button nextButton, @NonNull CircleIndicator stepsIndicator) {
    this.rootView = rootView;
    this.appImageView = appImageView;
    this.description = description;
    this.list = list;
    this.nextButton = nextButton;
    this.stepsIndicator = stepsIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiSetup3AutoscanListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters during inflation. When attachToParent is true it
   * must be non-null, since it then receives the root through addView.
   */
  @NonNull
  public static FragmentWifiSetup3AutoscanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wifi_setup3_autoscan_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiSetup3AutoscanListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Leaving this block by break skips the constructor and falls through to the throw below. The
    // id variable identifies which of the five lookups failed.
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

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.steps_indicator;
      // findChildViewById is generic, so a view with this id whose class is not CircleIndicator
      // fails with ClassCastException at this assignment rather than returning null.
      CircleIndicator stepsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stepsIndicator == null) {
        break missingId;
      }

      return new FragmentWifiSetup3AutoscanListBinding((RelativeLayout) rootView, appImageView,
          description, list, nextButton, stepsIndicator);
    }
    // The numeric id becomes a readable resource name, such as package:id/list when the
    // RecyclerView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
