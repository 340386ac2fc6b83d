/*
 * Binds the dialog_wifi_ssid layout, a LinearLayout root with one EditText and two TextViews named
 * text2 and title. inflate builds the tree and calls bind, which finds the three children in order
 * and throws on the first one missing. A returned binding therefore always holds all three views.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class DialogWifiSsidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText ssidEditText;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView title;

  private DialogWifiSsidBinding(@NonNull LinearLayout rootView, @NonNull EditText ssidEditText,
      @NonNull TextView text2, @NonNull TextView title) {
    this.rootView = rootView;
    this.ssidEditText = ssidEditText;
    this.text2 = text2;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWifiSsidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWifiSsidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so that layout params can be generated; attaching happens below, so
    // the value returned from inflate is the layout root.
    View root = inflater.inflate(R.layout.dialog_wifi_ssid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWifiSsidBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If ssid_editText is absent, id still holds its value, and text2
    // and title are never searched.
    missingId: {
      id = R.id.ssid_editText;
      EditText ssidEditText = ViewBindings.findChildViewById(rootView, id);
      if (ssidEditText == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogWifiSsidBinding((LinearLayout) rootView, ssidEditText, text2, title);
    }
    // Resolves the ID left in id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
