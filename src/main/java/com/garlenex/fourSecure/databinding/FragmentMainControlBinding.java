/*
 * Binds the fragment_main_control layout, rooted in a RelativeLayout, to four required child
 * views: a frame container, two relative layouts and a tab layout. The inflate overloads send the
 * inflated root to bind. bind checks the four ids in order and throws a NullPointerException
 * naming the first missing one; otherwise it casts the root and builds the binding.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentMainControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RelativeLayout incomingCallBackground;

  @NonNull
  public final RelativeLayout offlineBlocker;

  @NonNull
  public final TabLayout tabs;

  private FragmentMainControlBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentContainer,
      @NonNull RelativeLayout incomingCallBackground, @NonNull RelativeLayout offlineBlocker,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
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

  @NonNull
  public static FragmentMainControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's own root; the addView below then
    // attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainControlBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    // Lookups run in the order fragmentContainer, incoming_call_background, offline_blocker, tabs.
    // If only tabs is absent, id still holds R.id.tabs at the break, and that name is reported.
    missingId: {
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

      // Casts the root to RelativeLayout; a root of another type raises ClassCastException here.
      return new FragmentMainControlBinding((RelativeLayout) rootView, fragmentContainer,
          incomingCallBackground, offlineBlocker, tabs);
    }
    // Resolves the id left by the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
