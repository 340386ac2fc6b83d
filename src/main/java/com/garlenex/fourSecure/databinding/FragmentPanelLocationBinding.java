/*
 * Binds the fragment_panel_location layout, a RelativeLayout holding two address fields, a city
 * field, a state spinner, a zip code field and cancel and save buttons. Both inflate methods end
 * in bind. bind resolves the 7 views in a fixed order and constructs the binding only if none is
 * missing. After that, callers reach each input directly through its public final field, and reach
 * the root through getRoot.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentPanelLocationBinding implements ViewBinding {
  /**
   * This is the layout's top view, returned by getRoot and not exposed as a field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText addressTextField;

  @NonNull
  public final EditText addressTextFieldSecond;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText cityTextField;

  @NonNull
  public final Spinner stateSpinner;

  @NonNull
  public final EditText zipCodeTextField;

  /**
   * The constructor is private, and its only caller is bind, after all 7 lookups have come back
   * non-null.
   */
  private FragmentPanelLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText addressTextField, @NonNull EditText addressTextFieldSecond,
      @NonNull Button btnCancel, @NonNull Button btnSave, @NonNull EditText cityTextField,
      @NonNull Spinner stateSpinner, @NonNull EditText zipCodeTextField) {
    this.rootView = rootView;
    this.addressTextField = addressTextField;
    this.addressTextFieldSecond = addressTextFieldSecond;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.cityTextField = cityTextField;
    this.stateSpinner = stateSpinner;
    this.zipCodeTextField = zipCodeTextField;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPanelLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the root's layout_ attributes have no container to resolve against,
    // and the caller attaches the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanelLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value even when a parent is given, and
    // bind relies on that.
    View root = inflater.inflate(R.layout.fragment_panel_location, parent, false);
    // The view is attached to the parent by hand, which assumes parent is non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPanelLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from this block skips the return and leads to the exception that names id.
    missingId: {
      // Each id is stored before its lookup, so the reported view is the first absent one in this
      // order, beginning with address_text_field.
      id = R.id.address_text_field;
      EditText addressTextField = ViewBindings.findChildViewById(rootView, id);
      if (addressTextField == null) {
        break missingId;
      }

      id = R.id.address_text_field_second;
      EditText addressTextFieldSecond = ViewBindings.findChildViewById(rootView, id);
      if (addressTextFieldSecond == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.city_text_field;
      EditText cityTextField = ViewBindings.findChildViewById(rootView, id);
      if (cityTextField == null) {
        break missingId;
      }

      id = R.id.state_spinner;
      // The view with id state_spinner must be a Spinner, or the typed assignment from the generic
      // lookup throws ClassCastException.
      Spinner stateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (stateSpinner == null) {
        break missingId;
      }

      id = R.id.zip_code_text_field;
      EditText zipCodeTextField = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeTextField == null) {
        break missingId;
      }

      // This is reached only after all 7 views were found; the cast requires rootView to be a
      // RelativeLayout.
      return new FragmentPanelLocationBinding((RelativeLayout) rootView, addressTextField,
          addressTextFieldSecond, btnCancel, btnSave, cityTextField, stateSpinner, zipCodeTextField);
    }
    // The id is turned into a readable resource name such as one ending in
    // "id/zip_code_text_field".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
