/*
 * Gives typed access to the seven required views of the fragment_wifi_setup5 layout, including a
 * CompatEditText for text entry and a CircleIndicator. Inflating through either overload ends in
 * bind. bind resolves every id in sequence and either reports the first missing one through an
 * exception or stores all of them in a new instance. getRoot returns the RelativeLayout at the
 * top.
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
import com.garlenex.fourSecure.ui.widget.CompatEditText;
import com.garlenex.fourSecure.wifiSetup.CircleIndicator;

public final class FragmentWifiSetup5Binding implements ViewBinding {
  /**
   * Root of the bound tree, readable only via getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button nextButton;

  /**
   * Declared as the app's CompatEditText, so password_text_field in the layout must be of that
   * class for its lookup result to be assigned without a ClassCastException.
   */
  @NonNull
  public final CompatEditText passwordTextField;

  @NonNull
  public final TextView selectedWifiName;

  @NonNull
  public final CircleIndicator stepsIndicator;

  /**
   * Only bind creates instances, and only after all seven views were found.
   */
  private FragmentWifiSetup5Binding(@NonNull RelativeLayout rootView, @NonNull Button backButton,
      @NonNull LinearLayout bottomButtons, @NonNull TextView description,
      @NonNull Button nextButton, @NonNull CompatEditText passwordTextField,
      @NonNull TextView selectedWifiName, @NonNull CircleIndicator stepsIndicator) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomButtons = bottomButtons;
    this.description = description;
    this.nextButton = nextButton;
    this.passwordTextField = passwordTextField;
    this.selectedWifiName = selectedWifiName;
    this.stepsIndicator = stepsIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiSetup5Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSetup5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root fitting layout parameters.
    // addView then attaches it on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wifi_setup5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the checks below fixes which missing id gets reported when several are absent.
   */
  @NonNull
  public static FragmentWifiSetup5Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back_button;
      // findChildViewById gives null when nothing below rootView has this id, which ends the
      // lookups.
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_buttons;
      LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.password_text_field;
      CompatEditText passwordTextField = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextField == null) {
        break missingId;
      }

      id = R.id.selected_wifi_name;
      TextView selectedWifiName = ViewBindings.findChildViewById(rootView, id);
      if (selectedWifiName == null) {
        break missingId;
      }

      id = R.id.steps_indicator;
      CircleIndicator stepsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stepsIndicator == null) {
        break missingId;
      }

      // Reached once all seven lookups succeed; a root that is not a RelativeLayout fails this
      // cast.
      return new FragmentWifiSetup5Binding((RelativeLayout) rootView, backButton, bottomButtons,
          description, nextButton, passwordTextField, selectedWifiName, stepsIndicator);
    }
    // If description were missing, back_button and bottom_buttons pass first, id stays at
    // description's id, and its resource name goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
