/*
 * Binds the tab_item_announcements layout: a RelativeLayout root with two image views identified
 * by tab_announce_image_view and tab_announcement_unread_image_view. The inflate overloads create
 * the tree and pass it to bind. bind resolves the two image views in that order and throws with
 * the resource name of whichever is missing first.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class TabItemAnnouncementsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tabAnnounceImageView;

  @NonNull
  public final ImageView tabAnnouncementUnreadImageView;

  private TabItemAnnouncementsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView tabAnnounceImageView,
      @NonNull ImageView tabAnnouncementUnreadImageView) {
    this.rootView = rootView;
    this.tabAnnounceImageView = tabAnnounceImageView;
    this.tabAnnouncementUnreadImageView = tabAnnouncementUnreadImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemAnnouncementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemAnnouncementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent passed here only supplies layout parameters. The view is attached by addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tab_item_announcements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemAnnouncementsBinding bind(@NonNull View rootView) {
    int id;
    // Each missing lookup saves its ID and breaks out. If both views are absent, only
    // tab_announce_image_view is reported, since the search stops at the first failure.
    missingId: {
      ImageView tabAnnounceImageView = ViewBindings.findChildViewById(rootView, R.id.tab_announce_image_view);
      if (tabAnnounceImageView == null) {
        id = R.id.tab_announce_image_view;
        break missingId;
      }

      ImageView tabAnnouncementUnreadImageView = ViewBindings.findChildViewById(rootView, R.id.tab_announcement_unread_image_view);
      if (tabAnnouncementUnreadImageView == null) {
        id = R.id.tab_announcement_unread_image_view;
        break missingId;
      }

      // The root cast happens last, so a root that is not a RelativeLayout surfaces as
      // ClassCastException only after both children are found.
      return new TabItemAnnouncementsBinding((RelativeLayout) rootView, tabAnnounceImageView,
          tabAnnouncementUnreadImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
