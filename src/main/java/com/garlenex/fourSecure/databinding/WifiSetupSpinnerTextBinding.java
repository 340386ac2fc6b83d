/*
 * Binds a spinner text layout whose whole content is a single TextView, so the root and the only
 * field are one view. inflate builds wifi_setup_spinner_text and bind wraps the root without any
 * child lookup.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlenex.fourSecure.R;

public final class WifiSetupSpinnerTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private WifiSetupSpinnerTextBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiSetupSpinnerTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiSetupSpinnerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wifi_setup_spinner_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiSetupSpinnerTextBinding bind(@NonNull View rootView) {
    // Explicit check because there are no children to look up; without it a null root would reach
    // the cast and the constructor unchecked.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 and rootView hold the same TextView, and a root of any other type throws
    // ClassCastException at this cast.
    TextView text1 = (TextView) rootView;

    return new WifiSetupSpinnerTextBinding((TextView) rootView, text1);
  }
}
