/*
 * Holds typed references to the views of the fragment_wifi_setup4 layout so callers reach them
 * through fields instead of repeated id lookups. Both inflate overloads build the view tree and
 * hand its root to bind. bind looks up each required child by id and stops at the first absent
 * one; if none is absent, it passes all of them with the root to the private constructor. Every
 * field is final and set once, so an instance always describes one tree, whose top RelativeLayout
 * getRoot returns.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.wifiSetup.CircleIndicator;

public final class FragmentWifiSetup4Binding implements ViewBinding {
  /**
   * Top of the tree the fields were found in; reachable from outside only through getRoot.
   */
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
  public final RecyclerView list;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button refreshButton;

  @NonNull
  public final CircleIndicator stepsIndicator;

  /**
   * Called only from bind after every lookup succeeded, so no field ends up null.
   */
  private FragmentWifiSetup4Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appImageView, @NonNull LinearLayout bottomButtons,
      @NonNull TextView descriptionA, @NonNull TextView descriptionB, @NonNull RecyclerView list,
      @NonNull Button nextButton, @NonNull Button refreshButton,
      @NonNull CircleIndicator stepsIndicator) {
    this.rootView = rootView;
    this.appImageView = appImageView;
    this.bottomButtons = bottomButtons;
    this.descriptionA = descriptionA;
    this.descriptionB = descriptionB;
    this.list = list;
    this.nextButton = nextButton;
    this.refreshButton = refreshButton;
    this.stepsIndicator = stepsIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiSetup4Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSetup4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while passing false lets it create layout parameters for that
    // parent without attaching it. The addView below does the attaching, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wifi_setup4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree, but the root must be a RelativeLayout or the cast at the
   * constructor call throws ClassCastException.
   */
  @NonNull
  public static FragmentWifiSetup4Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.app_image_view;
      // findChildViewById looks below rootView for the id and returns null when nothing matches,
      // which sends control to the error path.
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

      id = R.id.refresh_button;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.steps_indicator;
      CircleIndicator stepsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stepsIndicator == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view.
      return new FragmentWifiSetup4Binding((RelativeLayout) rootView, appImageView, bottomButtons,
          descriptionA, descriptionB, list, nextButton, refreshButton, stepsIndicator);
    }
    // id still holds the value set just before the failed check. If descriptionB were missing, the
    // first three lookups pass and id is descriptionB's id, whose full resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
