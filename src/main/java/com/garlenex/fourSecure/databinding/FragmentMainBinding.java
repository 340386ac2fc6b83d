/*
 * Binds the views of the fragment_main layout, whose root must be a RelativeLayout, to ten typed
 * fields. The inflate overloads inflate the layout and pass its root to bind. bind looks up each
 * child by id in a fixed order and throws on the first one that is missing; otherwise it casts the
 * root and hands all the views to the private constructor. Every field is required, so each one is
 * non-null once an instance exists.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentMainBinding implements ViewBinding {
  /**
   * Stored with its RelativeLayout type so that getRoot can return that type and callers need no
   * cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout badge;

  @NonNull
  public final TextView badgeTextview;

  @NonNull
  public final ConstraintLayout countdownAlertBlock;

  @NonNull
  public final TextView countdownCountTextview;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RelativeLayout incomingCallBackground;

  @NonNull
  public final RelativeLayout offlineBlocker;

  @NonNull
  public final LinearLayout tabBlock;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final View tabsSeparator;

  private FragmentMainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout badge,
      @NonNull TextView badgeTextview, @NonNull ConstraintLayout countdownAlertBlock,
      @NonNull TextView countdownCountTextview, @NonNull FrameLayout fragmentContainer,
      @NonNull RelativeLayout incomingCallBackground, @NonNull RelativeLayout offlineBlocker,
      @NonNull LinearLayout tabBlock, @NonNull TabLayout tabs, @NonNull View tabsSeparator) {
    this.rootView = rootView;
    this.badge = badge;
    this.badgeTextview = badgeTextview;
    this.countdownAlertBlock = countdownAlertBlock;
    this.countdownCountTextview = countdownCountTextview;
    this.fragmentContainer = fragmentContainer;
    this.incomingCallBackground = incomingCallBackground;
    this.offlineBlocker = offlineBlocker;
    this.tabBlock = tabBlock;
    this.tabs = tabs;
    this.tabsSeparator = tabsSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must attach the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the new view itself comes back and is bound rather than
    // parent; a parent, when given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    // Each step overwrites id before its check, so the message names the first absent view in this
    // order. For example, with badge present and badge_textview missing, it reports
    // badge_textview.
    missingId: {
      id = R.id.badge;
      RelativeLayout badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.badge_textview;
      TextView badgeTextview = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextview == null) {
        break missingId;
      }

      id = R.id.countdown_alert_block;
      ConstraintLayout countdownAlertBlock = ViewBindings.findChildViewById(rootView, id);
      if (countdownAlertBlock == null) {
        break missingId;
      }

      id = R.id.countdown_count_textview;
      TextView countdownCountTextview = ViewBindings.findChildViewById(rootView, id);
      if (countdownCountTextview == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.incoming_call_background;
      RelativeLayout incomingCallBackground = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallBackground == null) {
        break missingId;
      }

      id = R.id.offline_blocker;
      RelativeLayout offlineBlocker = ViewBindings.findChildViewById(rootView, id);
      if (offlineBlocker == null) {
        break missingId;
      }

      id = R.id.tab_block;
      LinearLayout tabBlock = ViewBindings.findChildViewById(rootView, id);
      if (tabBlock == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tabs_separator;
      View tabsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tabsSeparator == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other kind of root raises
      // ClassCastException here, even when every child was found.
      return new FragmentMainBinding((RelativeLayout) rootView, badge, badgeTextview,
          countdownAlertBlock, countdownCountTextview, fragmentContainer, incomingCallBackground,
          offlineBlocker, tabBlock, tabs, tabsSeparator);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. The
    // exception replaces a null return, so bind never yields a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
