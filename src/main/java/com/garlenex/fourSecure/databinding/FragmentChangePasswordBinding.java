/*
 * Binds the fragment_change_password layout, exposing its three CompatEditText fields, the save
 * and cancel buttons and the reminder TextView as public final fields. Both inflate methods funnel
 * into bind, which resolves the six views in the order they are declared. It then passes them,
 * with the root cast to RelativeLayout, to the private constructor. Because the constructor is
 * private, a holder exists only once all six lookups succeed, so callers can use every field
 * without null checks. A single missing view stops the lookup and raises a NullPointerException
 * carrying that view's resource name.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.ui.widget.CompatEditText;

public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CompatEditText accountConfirmPasswordEditText;

  @NonNull
  public final CompatEditText accountCurrentPasswordEditText;

  @NonNull
  public final CompatEditText accountNewPasswordEditText;

  @NonNull
  public final Button accountPasswordSaveButton;

  @NonNull
  public final Button cancelButton;

  /**
   * This view is required like every other field. If the layout loses this id, bind throws before
   * any of the other fields can be used.
   */
  @NonNull
  public final TextView wrongPasswordReminderTextView;

  private FragmentChangePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull CompatEditText accountConfirmPasswordEditText,
      @NonNull CompatEditText accountCurrentPasswordEditText,
      @NonNull CompatEditText accountNewPasswordEditText,
      @NonNull Button accountPasswordSaveButton, @NonNull Button cancelButton,
      @NonNull TextView wrongPasswordReminderTextView) {
    this.rootView = rootView;
    this.accountConfirmPasswordEditText = accountConfirmPasswordEditText;
    this.accountCurrentPasswordEditText = accountCurrentPasswordEditText;
    this.accountNewPasswordEditText = accountNewPasswordEditText;
    this.accountPasswordSaveButton = accountPasswordSaveButton;
    this.cancelButton = cancelButton;
    this.wrongPasswordReminderTextView = wrongPasswordReminderTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that the returned value is the layout root. Attaching
    // happens below only when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If the three edit texts are found but account_password_save_button is not, id still holds
    // that button's id at the break and the message reports it. cancel_button and
    // wrong_password_reminder_text_view are then never looked up.
    missingId: {
      id = R.id.account_confirm_password_editText;
      CompatEditText accountConfirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (accountConfirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.account_current_password_editText;
      CompatEditText accountCurrentPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (accountCurrentPasswordEditText == null) {
        break missingId;
      }

      id = R.id.account_new_password_editText;
      CompatEditText accountNewPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (accountNewPasswordEditText == null) {
        break missingId;
      }

      id = R.id.account_password_save_button;
      Button accountPasswordSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (accountPasswordSaveButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.wrong_password_reminder_text_view;
      TextView wrongPasswordReminderTextView = ViewBindings.findChildViewById(rootView, id);
      if (wrongPasswordReminderTextView == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Three of them are
      // CompatEditText and two are Button, so a swap would still compile but would put the wrong
      // views in the fields.
      return new FragmentChangePasswordBinding((RelativeLayout) rootView,
          accountConfirmPasswordEditText, accountCurrentPasswordEditText,
          accountNewPasswordEditText, accountPasswordSaveButton, cancelButton,
          wrongPasswordReminderTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the exception
    // names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
