/*
 * Binds seven children of a RelativeLayout-rooted layout: an app image, two text views, a next
 * button and three step dot images. inflate builds the tree from fragment_new_user_setup1_vdp and
 * passes the root to bind. bind checks the seven ids in field order and throws a
 * NullPointerException for the first one absent, so every public field of an instance is non-null.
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

public final class FragmentNewUserSetup1VdpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appImageView;

  @NonNull
  public final TextView description;

  /**
   * Named description2 beside a plain description; this binding has no description1.
   */
  @NonNull
  public final TextView description2;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ImageView step1Dot;

  @NonNull
  public final ImageView step2Dot;

  @NonNull
  public final ImageView step3Dot;

  /**
   * Stores the root and the seven children unchanged and checks nothing itself.
   */
  private FragmentNewUserSetup1VdpBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appImageView, @NonNull TextView description,
      @NonNull TextView description2, @NonNull Button nextButton, @NonNull ImageView step1Dot,
      @NonNull ImageView step2Dot, @NonNull ImageView step3Dot) {
    this.rootView = rootView;
    this.appImageView = appImageView;
    this.description = description;
    this.description2 = description2;
    this.nextButton = nextButton;
    this.step1Dot = step1Dot;
    this.step2Dot = step2Dot;
    this.step3Dot = step3Dot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewUserSetup1VdpBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewUserSetup1VdpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id decides which XML this class binds; bind then requires every id below to exist
    // in it.
    View root = inflater.inflate(R.layout.fragment_new_user_setup1_vdp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewUserSetup1VdpBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.app_image_view;
      // The result is cast to ImageView on assignment, so a view of another type under
      // app_image_view throws ClassCastException, not the missing-view exception.
      ImageView appImageView = ViewBindings.findChildViewById(rootView, id);
      if (appImageView == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description2;
      TextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The three step dot ImageViews are looked up after next_button, so their absence is
      // reported only when the first four views are present.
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

      // Both the root cast and the seven non-null references are settled before construction.
      return new FragmentNewUserSetup1VdpBinding((RelativeLayout) rootView, appImageView,
          description, description2, nextButton, step1Dot, step2Dot, step3Dot);
    }
    // Example: a layout lacking step3_dot gets past six lookups and fails with a message naming
    // id/step3_dot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
