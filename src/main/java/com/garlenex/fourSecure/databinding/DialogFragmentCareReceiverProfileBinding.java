/*
 * Binds the care-receiver profile dialog layout to typed, final references for twenty-two child
 * views: two buttons, seven text inputs, three spinners, a button row and nine text views. The
 * inflate overloads inflate that layout and always pass the result to bind. bind can also be
 * called directly on a root inflated elsewhere. bind resolves each id in a fixed order and
 * constructs the instance only when all of them are found; the first missing one aborts binding
 * with an exception naming it. Beyond these references the class holds no state and reads no
 * values from the views.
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
 * Instances can only be created by bind through the private constructor, which guarantees that
 * every public field below refers to an existing view.
 */
public final class DialogFragmentCareReceiverProfileBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSubmit;

  /**
   * A plain EditText reference. The binding adds no input type, parsing or validation, so date
   * handling and the numeric checks for height and weight are left to whoever reads these fields.
   */
  @NonNull
  public final EditText edittextBirthdate;

  @NonNull
  public final EditText edittextFirstname;

  @NonNull
  public final EditText edittextHeight;

  @NonNull
  public final EditText edittextKnownAllergies;

  @NonNull
  public final EditText edittextLastname;

  @NonNull
  public final EditText edittextPrescriptions;

  @NonNull
  public final EditText edittextWeight;

  @NonNull
  public final ConstraintLayout layoutButtons;

  /**
   * The three spinners are bound as they are: no adapter is set and no selection is read here, so
   * filling and reading them is up to the caller.
   */
  @NonNull
  public final Spinner spinnerBloodType;

  @NonNull
  public final Spinner spinnerHeightUnit;

  @NonNull
  public final Spinner spinnerWeightUnit;

  @NonNull
  public final TextView textviewBirthdateTitle;

  @NonNull
  public final TextView textviewBloodTypeTitle;

  @NonNull
  public final TextView textviewFirstnameTitle;

  @NonNull
  public final TextView textviewHeightTitle;

  @NonNull
  public final TextView textviewKnownAllergiesTitle;

  @NonNull
  public final TextView textviewLastnameTitle;

  @NonNull
  public final TextView textviewPrescriptionsTitle;

  @NonNull
  public final TextView textviewTitle;

  @NonNull
  public final TextView textviewWeightTitle;

  /**
   * Takes the twenty-two views in the same order bind finds them and only assigns them. Reordering
   * parameters here must be matched in the constructor call at the end of bind, or views of the
   * same type, such as two EditTexts, would silently land in the wrong fields.
   */
  private DialogFragmentCareReceiverProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonSubmit,
      @NonNull EditText edittextBirthdate, @NonNull EditText edittextFirstname,
      @NonNull EditText edittextHeight, @NonNull EditText edittextKnownAllergies,
      @NonNull EditText edittextLastname, @NonNull EditText edittextPrescriptions,
      @NonNull EditText edittextWeight, @NonNull ConstraintLayout layoutButtons,
      @NonNull Spinner spinnerBloodType, @NonNull Spinner spinnerHeightUnit,
      @NonNull Spinner spinnerWeightUnit, @NonNull TextView textviewBirthdateTitle,
      @NonNull TextView textviewBloodTypeTitle, @NonNull TextView textviewFirstnameTitle,
      @NonNull TextView textviewHeightTitle, @NonNull TextView textviewKnownAllergiesTitle,
      @NonNull TextView textviewLastnameTitle, @NonNull TextView textviewPrescriptionsTitle,
      @NonNull TextView textviewTitle, @NonNull TextView textviewWeightTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSubmit = buttonSubmit;
    this.edittextBirthdate = edittextBirthdate;
    this.edittextFirstname = edittextFirstname;
    this.edittextHeight = edittextHeight;
    this.edittextKnownAllergies = edittextKnownAllergies;
    this.edittextLastname = edittextLastname;
    this.edittextPrescriptions = edittextPrescriptions;
    this.edittextWeight = edittextWeight;
    this.layoutButtons = layoutButtons;
    this.spinnerBloodType = spinnerBloodType;
    this.spinnerHeightUnit = spinnerHeightUnit;
    this.spinnerWeightUnit = spinnerWeightUnit;
    this.textviewBirthdateTitle = textviewBirthdateTitle;
    this.textviewBloodTypeTitle = textviewBloodTypeTitle;
    this.textviewFirstnameTitle = textviewFirstnameTitle;
    this.textviewHeightTitle = textviewHeightTitle;
    this.textviewKnownAllergiesTitle = textviewKnownAllergiesTitle;
    this.textviewLastnameTitle = textviewLastnameTitle;
    this.textviewPrescriptionsTitle = textviewPrescriptionsTitle;
    this.textviewTitle = textviewTitle;
    this.textviewWeightTitle = textviewWeightTitle;
  }

  /**
   * Returns the root already cast to ConstraintLayout by bind, so callers need no cast of their
   * own.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no container layout params and is attached
   * nowhere.
   */
  @NonNull
  public static DialogFragmentCareReceiverProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so parent only shapes the root's layout params. When
   * attachToParent is true, parent must be non-null because the root is added to it directly.
   */
  @NonNull
  public static DialogFragmentCareReceiverProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_care_receiver_profile, parent, false);
    // Adding the view here instead of letting the inflater attach it keeps root as the view handed
    // to bind; an inflater that attaches returns the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a ConstraintLayout, or the cast in the final constructor call
   * throws ClassCastException even when every child view is found.
   */
  @NonNull
  public static DialogFragmentCareReceiverProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named.
    int id;
    // Breaking out of this labeled block skips the constructor call and falls through to the error
    // path, where id still names the lookup that failed.
    missingId: {
      // Order matters for the error message: when several views are absent, the earliest lookup
      // wins. For example, with edittext_height and textview_title both missing, the exception
      // names edittext_height.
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

      id = R.id.edittext_birthdate;
      EditText edittextBirthdate = ViewBindings.findChildViewById(rootView, id);
      if (edittextBirthdate == null) {
        break missingId;
      }

      id = R.id.edittext_firstname;
      EditText edittextFirstname = ViewBindings.findChildViewById(rootView, id);
      if (edittextFirstname == null) {
        break missingId;
      }

      id = R.id.edittext_height;
      EditText edittextHeight = ViewBindings.findChildViewById(rootView, id);
      if (edittextHeight == null) {
        break missingId;
      }

      id = R.id.edittext_known_allergies;
      EditText edittextKnownAllergies = ViewBindings.findChildViewById(rootView, id);
      if (edittextKnownAllergies == null) {
        break missingId;
      }

      id = R.id.edittext_lastname;
      EditText edittextLastname = ViewBindings.findChildViewById(rootView, id);
      if (edittextLastname == null) {
        break missingId;
      }

      id = R.id.edittext_prescriptions;
      EditText edittextPrescriptions = ViewBindings.findChildViewById(rootView, id);
      if (edittextPrescriptions == null) {
        break missingId;
      }

      id = R.id.edittext_weight;
      EditText edittextWeight = ViewBindings.findChildViewById(rootView, id);
      if (edittextWeight == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      ConstraintLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      // Each lookup is cast to the declared type by the generic findChildViewById. A view that
      // exists under the expected id but has a different class surfaces as a ClassCastException
      // here, not as the missing-view exception.
      id = R.id.spinner_blood_type;
      Spinner spinnerBloodType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBloodType == null) {
        break missingId;
      }

      id = R.id.spinner_height_unit;
      Spinner spinnerHeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (spinnerHeightUnit == null) {
        break missingId;
      }

      id = R.id.spinner_weight_unit;
      Spinner spinnerWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (spinnerWeightUnit == null) {
        break missingId;
      }

      id = R.id.textview_birthdate_title;
      TextView textviewBirthdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewBirthdateTitle == null) {
        break missingId;
      }

      id = R.id.textview_blood_type_title;
      TextView textviewBloodTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewBloodTypeTitle == null) {
        break missingId;
      }

      id = R.id.textview_firstname_title;
      TextView textviewFirstnameTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewFirstnameTitle == null) {
        break missingId;
      }

      id = R.id.textview_height_title;
      TextView textviewHeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewHeightTitle == null) {
        break missingId;
      }

      id = R.id.textview_known_allergies_title;
      TextView textviewKnownAllergiesTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewKnownAllergiesTitle == null) {
        break missingId;
      }

      id = R.id.textview_lastname_title;
      TextView textviewLastnameTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewLastnameTitle == null) {
        break missingId;
      }

      id = R.id.textview_prescriptions_title;
      TextView textviewPrescriptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewPrescriptionsTitle == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewTitle == null) {
        break missingId;
      }

      id = R.id.textview_weight_title;
      TextView textviewWeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewWeightTitle == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups returned non-null views.
      return new DialogFragmentCareReceiverProfileBinding((ConstraintLayout) rootView, buttonCancel,
          buttonSubmit, edittextBirthdate, edittextFirstname, edittextHeight, edittextKnownAllergies,
          edittextLastname, edittextPrescriptions, edittextWeight, layoutButtons, spinnerBloodType,
          spinnerHeightUnit, spinnerWeightUnit, textviewBirthdateTitle, textviewBloodTypeTitle,
          textviewFirstnameTitle, textviewHeightTitle, textviewKnownAllergiesTitle,
          textviewLastnameTitle, textviewPrescriptionsTitle, textviewTitle, textviewWeightTitle);
    }
    // Converts the numeric id to its package:id/entry name for the message. A missing weight
    // field, for instance, produces a name ending in id/edittext_weight.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never gets a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
