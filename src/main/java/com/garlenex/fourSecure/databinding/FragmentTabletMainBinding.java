/*
 * Wraps the fragment_tablet_main layout, whose root is a ConstraintLayout, and exposes its one
 * required child, a WebView. Both inflate overloads pass the inflated tree to bind, which finds
 * the WebView by ID and constructs the binding, or throws with the ID's resource name if it is
 * absent.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentTabletMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webViewTablet;

  private FragmentTabletMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView webViewTablet) {
    this.rootView = rootView;
    this.webViewTablet = webViewTablet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabletMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabletMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root is the layout root; parent, when given, only supplies
    // layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tablet_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabletMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.web_view_tablet;
      // The generic lookup is assigned to WebView, so a view with this ID of another type throws
      // ClassCastException here.
      WebView webViewTablet = ViewBindings.findChildViewById(rootView, id);
      if (webViewTablet == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after the
      // child lookup has already succeeded.
      return new FragmentTabletMainBinding((ConstraintLayout) rootView, webViewTablet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
