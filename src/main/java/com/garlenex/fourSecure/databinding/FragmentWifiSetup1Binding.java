/*
 * Binds a setup screen whose RelativeLayout root contains an app image, a LinearLayout of bottom
 * buttons, five description texts, next and reset buttons and a CircleIndicator, and exposes each
 * as a final field. The inflate overloads create the tree from the layout resource and pass it to
 * bind, which can also wrap a tree built elsewhere. bind looks up all ten children in declaration
 * order and builds the binding only after every lookup succeeds. The first failure stops the
 * search and surfaces as a NullPointerException carrying that view's resource name.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.wifiSetup.CircleIndicator;

public final class FragmentWifiSetup1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appImageView;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final TextView descriptionA;

  @NonNull
  public final TextView descriptionB;

  @NonNull
  public final TextView descriptionC;

  @NonNull
  public final TextView descriptionD;

  @NonNull
  public final TextView descriptionE;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final CircleIndicator stepsIndicator;

  private FragmentWifiSetup1Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appImageView, @NonNull LinearLayout bottomButtons,
      @NonNull TextView descriptionA, @NonNull TextView descriptionB, @NonNull TextView descriptionC,
      @NonNull TextView descriptionD, @NonNull TextView descriptionE, @NonNull Button nextButton,
      @NonNull Button resetButton, @NonNull CircleIndicator stepsIndicator) {
    this.rootView = rootView;
    this.appImageView = appImageView;
    this.bottomButtons = bottomButtons;
    this.descriptionA = descriptionA;
    this.descriptionB = descriptionB;
    this.descriptionC = descriptionC;
    this.descriptionD = descriptionD;
    this.descriptionE = descriptionE;
    this.nextButton = nextButton;
    this.resetButton = resetButton;
    this.stepsIndicator = stepsIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiSetup1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSetup1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wifi_setup1, parent, false);
    if (attachToParent) {
      // The root is added here rather than by the inflater, so it is attached exactly once; parent
      // must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiSetup1Binding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.app_image_view;
      // The search covers the views below rootView, not rootView itself, and returns null when no
      // view carries the ID, which sends control to the error path.
      ImageView appImageView = ViewBindings.findChildViewById(rootView, id);
      if (appImageView == null) {
        break missingId;
      }

      id = R.id.bottom_buttons;
      LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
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

      id = R.id.descriptionC;
      TextView descriptionC = ViewBindings.findChildViewById(rootView, id);
      if (descriptionC == null) {
        break missingId;
      }

      id = R.id.descriptionD;
      TextView descriptionD = ViewBindings.findChildViewById(rootView, id);
      if (descriptionD == null) {
        break missingId;
      }

      id = R.id.descriptionE;
      TextView descriptionE = ViewBindings.findChildViewById(rootView, id);
      if (descriptionE == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.reset_button;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.steps_indicator;
      // findChildViewById returns a generic type, so if the view with this ID is some class other
      // than CircleIndicator, the assignment throws ClassCastException before the null check runs.
      CircleIndicator stepsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stepsIndicator == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout means bind accepts only trees whose top view is a
      // RelativeLayout; any other root throws ClassCastException here, after all child lookups
      // have passed.
      return new FragmentWifiSetup1Binding((RelativeLayout) rootView, appImageView, bottomButtons,
          descriptionA, descriptionB, descriptionC, descriptionD, descriptionE, nextButton,
          resetButton, stepsIndicator);
    }
    // For example, a layout that lacks reset_button but has every view checked before it yields a
    // message ending in id/reset_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
