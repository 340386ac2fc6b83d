/*
 * Gives typed access to the notification_sms_add form: a RelativeLayout root that holds two
 * buttons, a country-code spinner, two text inputs and a RecyclerView. Either inflate overload
 * ends in bind. bind resolves the six child ids one by one and returns a holder only when each is
 * present; otherwise it throws with the first missing id. Instances hold no state beyond these
 * final references, so a holder stays tied to the one tree it was built from.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Wrapper binding class for the R.layout.notification_sms_add layout file.
 */
public final class NotificationSmsAddBinding implements ViewBinding {
  // References to the root view and all child views that can be referenced from Java code
  @NonNull
  private final RelativeLayout rootView;
  
  @NonNull
  public final Button btnCancel;
  
  @NonNull
  public final Button btnSave;
  
  /**
   * Typed as AppCompatSpinner, so the view under country_code must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatSpinner countryCode;
  
  @NonNull
  public final EditText extralSmsEditText;
  
  @NonNull
  public final RecyclerView frequencyRecyclerView;
  
  @NonNull
  public final EditText nameEditText;

  // Instances are created through the static bind() and inflate() methods
  private NotificationSmsAddBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSave, @NonNull AppCompatSpinner countryCode,
      @NonNull EditText extralSmsEditText, @NonNull RecyclerView frequencyRecyclerView,
      @NonNull EditText nameEditText) {
    // Each argument is stored once; bind has already checked that none is null, so the checks are
    // not repeated here.
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.countryCode = countryCode;
    this.extralSmsEditText = extralSmsEditText;
    this.frequencyRecyclerView = frequencyRecyclerView;
    this.nameEditText = nameEditText;
  }

  // Root view accessor required by ViewBinding class.
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  // Inflater functions are used to instantiate views from layout files.
  @NonNull
  public static NotificationSmsAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the result is a standalone root without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSmsAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that the inflater returns the form's own root rather than
    // parent; if attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.notification_sms_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSmsAddBinding bind(@NonNull View rootView) {
    // The id of the first missing child view is kept for the error message.
    int id;
    // Order: btn_cancel, btn_save, country_code, extral_sms_editText, frequency_recycler_view,
    // name_editText. If the spinner is missing, both buttons are found first, id is left at
    // R.id.country_code, and the last three lookups never run.
    missingId: {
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

      id = R.id.country_code;
      AppCompatSpinner countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.extral_sms_editText;
      EditText extralSmsEditText = ViewBindings.findChildViewById(rootView, id);
      if (extralSmsEditText == null) {
        break missingId;
      }

      id = R.id.frequency_recycler_view;
      RecyclerView frequencyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (frequencyRecyclerView == null) {
        break missingId;
      }

      id = R.id.name_editText;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      // Runs only when all six views were found; the RelativeLayout cast throws ClassCastException
      // for any other root class.
      return new NotificationSmsAddBinding((RelativeLayout) rootView, btnCancel, btnSave,
          countryCode, extralSmsEditText, frequencyRecyclerView, nameEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, so a missing spinner is
    // reported as a name ending in id/country_code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
