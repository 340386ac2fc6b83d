/*
 * Binds the power calculator layout, whose only required child is an RWDWebView, to a typed
 * reference. inflate builds R.layout.fragment_power_calculator and passes its root to bind, which
 * finds the web view and wraps it with the root in a new instance; if the web view is absent, bind
 * throws with the view's resource name instead.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.ui.RWDWebView;

public final class FragmentPowerCalculatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RWDWebView webViewPowerCalculator;

  private FragmentPowerCalculatorBinding(@NonNull RelativeLayout rootView,
      @NonNull RWDWebView webViewPowerCalculator) {
    this.rootView = rootView;
    this.webViewPowerCalculator = webViewPowerCalculator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPowerCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPowerCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than the parent;
    // attaching happens separately and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_power_calculator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPowerCalculatorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.web_view_power_calculator;
      RWDWebView webViewPowerCalculator = ViewBindings.findChildViewById(rootView, id);
      if (webViewPowerCalculator == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout, matching the return type of getRoot.
      return new FragmentPowerCalculatorBinding((RelativeLayout) rootView, webViewPowerCalculator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
