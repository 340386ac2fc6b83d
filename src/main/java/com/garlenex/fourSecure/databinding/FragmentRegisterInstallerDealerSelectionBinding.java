/*
 * Binds the installer dealer selection layout, a RelativeLayout holding a confirm button, two
 * spinners and a description text. inflate builds the tree and passes it to bind. bind finds the
 * four children in order and throws with the first missing ID's name if any is absent.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentRegisterInstallerDealerSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Spinner countrySpinner;

  @NonNull
  public final TextView dealerDescriptionTextView;

  @NonNull
  public final Spinner dealerSpinner;

  /**
   * Only bind calls this, after all four lookups returned non-null. countrySpinner and
   * dealerSpinner share a type, so swapping them at the call would compile but cross the fields.
   */
  private FragmentRegisterInstallerDealerSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button confirmButton, @NonNull Spinner countrySpinner,
      @NonNull TextView dealerDescriptionTextView, @NonNull Spinner dealerSpinner) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.countrySpinner = countrySpinner;
    this.dealerDescriptionTextView = dealerDescriptionTextView;
    this.dealerSpinner = dealerSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterInstallerDealerSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterInstallerDealerSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left off so the inflater returns the new root itself. The flag is honoured on the
    // next lines, which require a non-null parent.
    View root = inflater.inflate(R.layout.fragment_register_installer_dealer_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterInstallerDealerSelectionBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // id is set before each lookup and left unchanged by a break, so a missing dealerSpinner
    // leaves it at the dealer_spinner ID for the message below.
    missingId: {
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.country_spinner;
      Spinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.dealer_description_text_view;
      TextView dealerDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (dealerDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.dealer_spinner;
      Spinner dealerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dealerSpinner == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; otherwise
      // ClassCastException is thrown even though all four children were found.
      return new FragmentRegisterInstallerDealerSelectionBinding((RelativeLayout) rootView,
          confirmButton, countrySpinner, dealerDescriptionTextView, dealerSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
