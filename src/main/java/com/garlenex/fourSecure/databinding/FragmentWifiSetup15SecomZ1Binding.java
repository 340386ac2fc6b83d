/*
 * Wraps a setup screen whose RelativeLayout root holds an app image, two description texts, a next
 * button and six step-dot images, and gives callers one final field per view instead of repeated
 * lookups. Both inflate methods build the view tree from the layout resource and hand its root to
 * bind, and bind can also wrap a tree inflated elsewhere. bind resolves every child ID in a fixed
 * order and calls the private constructor only once all ten are found, so a returned binding has
 * no null fields. A missing view stops the lookup with a NullPointerException that names its
 * resource.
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

public final class FragmentWifiSetup15SecomZ1Binding implements ViewBinding {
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
  public final ImageView step1Dot;

  @NonNull
  public final ImageView step2Dot;

  @NonNull
  public final ImageView step3Dot;

  @NonNull
  public final ImageView step4Dot;

  @NonNull
  public final ImageView step5Dot;

  @NonNull
  public final ImageView step6Dot;

  private FragmentWifiSetup15SecomZ1Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appImageView, @NonNull TextView descriptionA,
      @NonNull TextView descriptionB, @NonNull Button nextButton, @NonNull ImageView step1Dot,
      @NonNull ImageView step2Dot, @NonNull ImageView step3Dot, @NonNull ImageView step4Dot,
      @NonNull ImageView step5Dot, @NonNull ImageView step6Dot) {
    this.rootView = rootView;
    this.appImageView = appImageView;
    this.descriptionA = descriptionA;
    this.descriptionB = descriptionB;
    this.nextButton = nextButton;
    this.step1Dot = step1Dot;
    this.step2Dot = step2Dot;
    this.step3Dot = step3Dot;
    this.step4Dot = step4Dot;
    this.step5Dot = step5Dot;
    this.step6Dot = step6Dot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiSetup15SecomZ1Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSetup15SecomZ1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout parameters; the addView
    // below does the attaching and fails with NullPointerException when attachToParent is true but
    // parent is null.
    View root = inflater.inflate(R.layout.fragment_wifi_setup1_5_secom_z1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiSetup15SecomZ1Binding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.app_image_view;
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

      id = R.id.step1_dot;
      ImageView step1Dot = ViewBindings.findChildViewById(rootView, id);
      if (step1Dot == null) {
        break missingId;
      }

      id = R.id.step2_dot;
      ImageView step2Dot = ViewBindings.findChildViewById(rootView, id);
      if (step2Dot == null) {
        break missingId;
      }

      id = R.id.step3_dot;
      ImageView step3Dot = ViewBindings.findChildViewById(rootView, id);
      if (step3Dot == null) {
        break missingId;
      }

      id = R.id.step4_dot;
      ImageView step4Dot = ViewBindings.findChildViewById(rootView, id);
      if (step4Dot == null) {
        break missingId;
      }

      id = R.id.step5_dot;
      ImageView step5Dot = ViewBindings.findChildViewById(rootView, id);
      if (step5Dot == null) {
        break missingId;
      }

      id = R.id.step6_dot;
      ImageView step6Dot = ViewBindings.findChildViewById(rootView, id);
      if (step6Dot == null) {
        break missingId;
      }

      return new FragmentWifiSetup15SecomZ1Binding((RelativeLayout) rootView, appImageView,
          descriptionA, descriptionB, nextButton, step1Dot, step2Dot, step3Dot, step4Dot, step5Dot,
          step6Dot);
    }
    // getResourceName returns the full package:type/entry name, for example one ending in
    // id/next_button; if both descriptionB and next_button were absent, only descriptionB would be
    // named because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
