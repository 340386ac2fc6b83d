/*
 * Binds the care-receiver contact dialog layout to typed, final references for fourteen child
 * views: two buttons, four text inputs, a country-code spinner, a button row and six text views. A
 * caller either inflates the layout through an inflate overload, which always ends in bind, or
 * hands an already inflated root straight to bind. bind looks up each view by id in a fixed order.
 * It builds the instance only when every lookup succeeds, and otherwise throws an exception that
 * names the first missing id. Apart from these view references the class keeps no state.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * The constructor is private, so instances come only from bind, and every public field is non-null
 * by the time a caller sees it.
 */
public final class DialogFragmentCareReceiverContactBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final EditText edittextFirstname;

  @NonNull
  public final EditText edittextLastname;

  @NonNull
  public final EditText edittextPhoneNumber;

  @NonNull
  public final EditText edittextRelationshipOrClinic;

  @NonNull
  public final ConstraintLayout layoutButtons;

  @NonNull
  public final Spinner spinnerCountryCode;

  @NonNull
  public final TextView textviewCountryCodeTitle;

  @NonNull
  public final TextView textviewFirstnameTitle;

  @NonNull
  public final TextView textviewLastnameTitle;

  @NonNull
  public final TextView textviewPhoneNumberTitle;

  @NonNull
  public final TextView textviewRelationshipOrClinicTitle;

  @NonNull
  public final TextView textviewTitle;

  /**
   * Only stores the views bind has already found and does no lookups or checks of its own, so the
   * non-null guarantee rests entirely on bind.
   */
  private DialogFragmentCareReceiverContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonSubmit,
      @NonNull EditText edittextFirstname, @NonNull EditText edittextLastname,
      @NonNull EditText edittextPhoneNumber, @NonNull EditText edittextRelationshipOrClinic,
      @NonNull ConstraintLayout layoutButtons, @NonNull Spinner spinnerCountryCode,
      @NonNull TextView textviewCountryCodeTitle, @NonNull TextView textviewFirstnameTitle,
      @NonNull TextView textviewLastnameTitle, @NonNull TextView textviewPhoneNumberTitle,
      @NonNull TextView textviewRelationshipOrClinicTitle, @NonNull TextView textviewTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSubmit = buttonSubmit;
    this.edittextFirstname = edittextFirstname;
    this.edittextLastname = edittextLastname;
    this.edittextPhoneNumber = edittextPhoneNumber;
    this.edittextRelationshipOrClinic = edittextRelationshipOrClinic;
    this.layoutButtons = layoutButtons;
    this.spinnerCountryCode = spinnerCountryCode;
    this.textviewCountryCodeTitle = textviewCountryCodeTitle;
    this.textviewFirstnameTitle = textviewFirstnameTitle;
    this.textviewLastnameTitle = textviewLastnameTitle;
    this.textviewPhoneNumberTitle = textviewPhoneNumberTitle;
    this.textviewRelationshipOrClinicTitle = textviewRelationshipOrClinicTitle;
    this.textviewTitle = textviewTitle;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, matching the cast bind makes when it
   * builds the instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static DialogFragmentCareReceiverContactBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. A true attachToParent requires a
   * non-null parent, because the root is then added to it directly.
   */
  @NonNull
  public static DialogFragmentCareReceiverContactBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_care_receiver_contact, parent, false);
    // Attaching by hand rather than through the inflater keeps root as the view passed to bind,
    // since inflating with attachToRoot true would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere, for example by a fragment. That root must be a
   * ConstraintLayout, or the cast in the constructor call throws ClassCastException.
   */
  @NonNull
  public static DialogFragmentCareReceiverContactBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path,
    // with id still holding the value that was not found.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the earliest is
      // reported: with both button_submit and textview_title missing, the message names
      // button_submit.
      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.edittext_firstname;
      EditText edittextFirstname = ViewBindings.findChildViewById(rootView, id);
      if (edittextFirstname == null) {
        break missingId;
      }

      id = R.id.edittext_lastname;
      EditText edittextLastname = ViewBindings.findChildViewById(rootView, id);
      if (edittextLastname == null) {
        break missingId;
      }

      id = R.id.edittext_phone_number;
      EditText edittextPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (edittextPhoneNumber == null) {
        break missingId;
      }

      id = R.id.edittext_relationship_or_clinic;
      EditText edittextRelationshipOrClinic = ViewBindings.findChildViewById(rootView, id);
      if (edittextRelationshipOrClinic == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      ConstraintLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.spinner_country_code;
      Spinner spinnerCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCountryCode == null) {
        break missingId;
      }

      id = R.id.textview_country_code_title;
      TextView textviewCountryCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewCountryCodeTitle == null) {
        break missingId;
      }

      id = R.id.textview_firstname_title;
      TextView textviewFirstnameTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewFirstnameTitle == null) {
        break missingId;
      }

      id = R.id.textview_lastname_title;
      TextView textviewLastnameTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewLastnameTitle == null) {
        break missingId;
      }

      id = R.id.textview_phone_number_title;
      TextView textviewPhoneNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewPhoneNumberTitle == null) {
        break missingId;
      }

      id = R.id.textview_relationship_or_clinic_title;
      TextView textviewRelationshipOrClinicTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewRelationshipOrClinicTitle == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewTitle == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned non-null views.
      return new DialogFragmentCareReceiverContactBinding((ConstraintLayout) rootView, buttonCancel,
          buttonSubmit, edittextFirstname, edittextLastname, edittextPhoneNumber,
          edittextRelationshipOrClinic, layoutButtons, spinnerCountryCode,
          textviewCountryCodeTitle, textviewFirstnameTitle, textviewLastnameTitle,
          textviewPhoneNumberTitle, textviewRelationshipOrClinicTitle, textviewTitle);
    }
    // getResourceName turns the int id into a readable package:id/entry string, so a missing
    // submit button yields one ending in id/button_submit; it throws Resources.NotFoundException
    // if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so a caller never receives a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
