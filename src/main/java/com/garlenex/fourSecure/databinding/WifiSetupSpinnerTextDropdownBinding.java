/*
 * Binds a spinner dropdown row: a LinearLayout root holding a separator view and a text label.
 * inflate builds wifi_setup_spinner_text_dropdown and passes it to bind. bind requires both
 * children and either returns a holder for them or throws, naming the first id it could not find.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class WifiSetupSpinnerTextDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so callers get only View methods such as setVisibility without casting.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView text1;

  private WifiSetupSpinnerTextDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull View separator, @NonNull TextView text1) {
    this.rootView = rootView;
    this.separator = separator;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiSetupSpinnerTextDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiSetupSpinnerTextDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; false keeps the LinearLayout root as the returned
    // view.
    View root = inflater.inflate(R.layout.wifi_setup_spinner_text_dropdown, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiSetupSpinnerTextDropdownBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The label uses the platform id android.R.id.text1, not an app id, so a missing label is
      // reported as android:id/text1.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the root has another type, after both
      // lookups succeed.
      return new WifiSetupSpinnerTextDropdownBinding((LinearLayout) rootView, separator, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
