/*
 * Binds the views of the enlarged event viewer layout (a ViewPager2, a CircleIndicator3 page
 * indicator and three image views) to typed final fields. inflate inflates the layout and hands
 * the root to bind, which resolves each child by id in order and throws on the first one absent;
 * callers may also call bind on a root they inflated themselves.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.garlenex.fourSecure.R;

import me.relex.circleindicator.CircleIndicator3;

public final class FragmentEventEnlargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView autoPlayImageView;

  @NonNull
  public final ImageView emptyView;

  @NonNull
  public final ViewPager2 eventEnlargeViewPager;

  @NonNull
  public final ImageView fullscreenOffImageView;

  @NonNull
  public final CircleIndicator3 pagerIndicator;

  /**
   * Private, so every instance comes from bind with all five children already confirmed present.
   */
  private FragmentEventEnlargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView autoPlayImageView, @NonNull ImageView emptyView,
      @NonNull ViewPager2 eventEnlargeViewPager, @NonNull ImageView fullscreenOffImageView,
      @NonNull CircleIndicator3 pagerIndicator) {
    this.rootView = rootView;
    this.autoPlayImageView = autoPlayImageView;
    this.emptyView = emptyView;
    this.eventEnlargeViewPager = eventEnlargeViewPager;
    this.fullscreenOffImageView = fullscreenOffImageView;
    this.pagerIndicator = pagerIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventEnlargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventEnlargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater; parent here only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_event_enlarge, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventEnlargeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; its id is then reported.
    int id;
    missingId: {
      // Each assignment to id precedes its lookup so the thrown message names exactly the first
      // missing child.
      id = R.id.auto_play_image_view;
      ImageView autoPlayImageView = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayImageView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ImageView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.event_enlarge_view_pager;
      ViewPager2 eventEnlargeViewPager = ViewBindings.findChildViewById(rootView, id);
      if (eventEnlargeViewPager == null) {
        break missingId;
      }

      id = R.id.fullscreen_off_image_view;
      ImageView fullscreenOffImageView = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenOffImageView == null) {
        break missingId;
      }

      id = R.id.pager_indicator;
      // The generic lookup casts to whatever type the local variable declares, so an id on a view
      // of another class fails with ClassCastException rather than a null.
      CircleIndicator3 pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; otherwise
      // ClassCastException is thrown here.
      return new FragmentEventEnlargeBinding((ConstraintLayout) rootView, autoPlayImageView,
          emptyView, eventEnlargeViewPager, fullscreenOffImageView, pagerIndicator);
    }
    // Reached only through a break, with id still set to the unresolved view's resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
