/*
 * Binds the GPS alert layout, whose only required child is an RWDWebView, to a typed field.
 * inflate builds the view tree, bind finds the web view by id, and the private constructor stores
 * it with the ConstraintLayout root; if the web view is absent, binding fails with a
 * NullPointerException naming its id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.ui.RWDWebView;

/** @noinspection NullableProblems*/
public final class FragmentGpsAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Web view found by bind; it is non-null because construction happens only after the lookup
   * succeeds.
   */
  @NonNull
  public final RWDWebView gpsWebView;

  private FragmentGpsAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull RWDWebView gpsWebView) {
    this.rootView = rootView;
    this.gpsWebView = gpsWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGpsAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGpsAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout's own root, not parent, is what bind receives.
    // parent only supplies layout params here, and it must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_gps_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGpsAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can report which view is missing.
    int id;
    missingId: {
      id = R.id.gps_web_view;
      RWDWebView gpsWebView = ViewBindings.findChildViewById(rootView, id);
      if (gpsWebView == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, or the cast throws a ClassCastException.
      return new FragmentGpsAlertBinding((ConstraintLayout) rootView, gpsWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
