/*
 * Binds the fragment_main_vdp layout to typed fields through one shared path. The inflate
 * overloads expand the layout, optionally add it to the given parent, and hand the root to bind.
 * bind checks for six required children by id and builds an immutable holder of them. Its fields
 * match the door binding above: badge, badge text, fragment container, incoming-call background,
 * offline blocker and tabs. Only the layout resource differs between the two.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentMainVdpBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout badge;

  @NonNull
  public final TextView badgeTextview;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RelativeLayout incomingCallBackground;

  @NonNull
  public final RelativeLayout offlineBlocker;

  @NonNull
  public final TabLayout tabs;

  private FragmentMainVdpBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout badge,
      @NonNull TextView badgeTextview, @NonNull FrameLayout fragmentContainer,
      @NonNull RelativeLayout incomingCallBackground, @NonNull RelativeLayout offlineBlocker,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.badge = badge;
    this.badgeTextview = badgeTextview;
    this.fragmentContainer = fragmentContainer;
    this.incomingCallBackground = incomingCallBackground;
    this.offlineBlocker = offlineBlocker;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form: no parent, and the result is not attached anywhere.
   */
  @NonNull
  public static FragmentMainVdpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainVdpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. With a non-null parent it only supplies layout params; the
    // attachment is done separately by addView.
    View root = inflater.inflate(R.layout.fragment_main_vdp, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainVdpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in declaration order, and id is set before each one. A null result breaks out
    // with id still naming the failed view, so the exception reports only the first missing child.
    // For example, a layout without offline_blocker fails at that step even if tabs is also
    // absent.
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

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so a layout with another root type throws
      // ClassCastException rather than NullPointerException.
      return new FragmentMainVdpBinding((RelativeLayout) rootView, badge, badgeTextview,
          fragmentContainer, incomingCallBackground, offlineBlocker, tabs);
    }
    // Turns the numeric id into its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
