/*
 * Binds the tab_item_events layout: a ConstraintLayout root with a FrameLayout badge, a text view
 * badge_textview and an image view tab_events_image_view. The inflate overloads build the tree and
 * pass it to bind. bind looks the three up in that order and throws, with the resource name, at
 * the first one missing.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class TabItemEventsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout badge;

  @NonNull
  public final TextView badgeTextview;

  @NonNull
  public final ImageView tabEventsImageView;

  private TabItemEventsBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout badge,
      @NonNull TextView badgeTextview, @NonNull ImageView tabEventsImageView) {
    this.rootView = rootView;
    this.badge = badge;
    this.badgeTextview = badgeTextview;
    this.tabEventsImageView = tabEventsImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only here. Attaching relies on addView and so needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tab_item_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemEventsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup records its ID and breaks to the throw after the block. For example, with
    // badge present but badge_textview absent, id becomes R.id.badge_textview and the last lookup
    // is never made.
    missingId: {
      FrameLayout badge = ViewBindings.findChildViewById(rootView, R.id.badge);
      if (badge == null) {
        id = R.id.badge;
        break missingId;
      }

      TextView badgeTextview = ViewBindings.findChildViewById(rootView, R.id.badge_textview);
      if (badgeTextview == null) {
        id = R.id.badge_textview;
        break missingId;
      }

      ImageView tabEventsImageView = ViewBindings.findChildViewById(rootView, R.id.tab_events_image_view);
      if (tabEventsImageView == null) {
        id = R.id.tab_events_image_view;
        break missingId;
      }

      // The root cast comes only after all three lookups succeed.
      return new TabItemEventsBinding((ConstraintLayout) rootView, badge, badgeTextview,
          tabEventsImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
