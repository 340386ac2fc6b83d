/*
 * Binds the fragment_wifi_setup2_select layout to typed fields: inflate loads the layout and
 * passes its root to bind, which looks up six child views by id and only then calls the private
 * constructor. A caller either gets an object whose fields are all non-null or gets a
 * NullPointerException that names the first id not found.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentWifiSetup2SelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final TextView descriptionA;

  @NonNull
  public final TextView descriptionB;

  @NonNull
  public final TextView descriptionC;

  @NonNull
  public final Button manualButton;

  @NonNull
  public final Button qrcodeButton;

  /**
   * Reached only from bind, after every lookup succeeded, so each field is set once and none of
   * them is null.
   */
  private FragmentWifiSetup2SelectBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtons, @NonNull TextView descriptionA,
      @NonNull TextView descriptionB, @NonNull TextView descriptionC, @NonNull Button manualButton,
      @NonNull Button qrcodeButton) {
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.descriptionA = descriptionA;
    this.descriptionB = descriptionB;
    this.descriptionC = descriptionC;
    this.manualButton = manualButton;
    this.qrcodeButton = qrcodeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is left unattached and its XML layout_ attributes are not
   * resolved against any container.
   */
  @NonNull
  public static FragmentWifiSetup2SelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSetup2SelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed to the inflater is forced to false, so parent only supplies layout
    // parameters. Attaching happens below with addView, so bind gets the layout's own root and not
    // the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.fragment_wifi_setup2_select, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiSetup2SelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Lookups run in field order, and the first null breaks past the return with id still holding
    // that id, so only one missing view is reported even if several are absent.
    missingId: {
      id = R.id.bottom_buttons;
      LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.descriptionA;
      TextView descriptionA = ViewBindings.findChildViewById(rootView, id);
      if (descriptionA == null) {
        break missingId;
      }

      id = R.id.descriptionB;
      TextView descriptionB = ViewBindings.findChildViewById(rootView, id);
      if (descriptionB == null) {
        break missingId;
      }

      id = R.id.descriptionC;
      TextView descriptionC = ViewBindings.findChildViewById(rootView, id);
      if (descriptionC == null) {
        break missingId;
      }

      id = R.id.manual_button;
      Button manualButton = ViewBindings.findChildViewById(rootView, id);
      if (manualButton == null) {
        break missingId;
      }

      id = R.id.qrcode_button;
      Button qrcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeButton == null) {
        break missingId;
      }

      return new FragmentWifiSetup2SelectBinding((RelativeLayout) rootView, bottomButtons,
          descriptionA, descriptionB, descriptionC, manualButton, qrcodeButton);
    }
    // getResourceName turns the int id into package:type/name. For example, a missing descriptionA
    // gives the message ending package:id/descriptionA.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
