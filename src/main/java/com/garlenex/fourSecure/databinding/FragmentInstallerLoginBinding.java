/*
 * Holds the views of the fragment_installer_login layout: an image, a title, three EditText fields
 * (one of them an AutoCompleteTextView), two Buttons and a reminder TextView. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up the eight children in
 * declaration order and throws a NullPointerException that names the first absent id; otherwise it
 * builds the binding through the private constructor. The fields are final and public, so callers
 * read the views directly after binding.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentInstallerLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appImageView;

  @NonNull
  public final TextView appTitleTextView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText installerCodeTextField;

  @NonNull
  public final EditText passwordTextField;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final AutoCompleteTextView usernameTextField;

  @NonNull
  public final TextView wrongPasswordReminderTextView;

  /**
   * Private, so instances come only from bind, after each of the eight views has been found
   * non-null.
   */
  private FragmentInstallerLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appImageView, @NonNull TextView appTitleTextView,
      @NonNull Button cancelButton, @NonNull EditText installerCodeTextField,
      @NonNull EditText passwordTextField, @NonNull Button submitButton,
      @NonNull AutoCompleteTextView usernameTextField,
      @NonNull TextView wrongPasswordReminderTextView) {
    this.rootView = rootView;
    this.appImageView = appImageView;
    this.appTitleTextView = appTitleTextView;
    this.cancelButton = cancelButton;
    this.installerCodeTextField = installerCodeTextField;
    this.passwordTextField = passwordTextField;
    this.submitButton = submitButton;
    this.usernameTextField = usernameTextField;
    this.wrongPasswordReminderTextView = wrongPasswordReminderTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstallerLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstallerLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching; when attachToParent is true, addView below
    // attaches the root, and bind still runs on it afterwards.
    View root = inflater.inflate(R.layout.fragment_installer_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstallerLoginBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null one ends the search. If submit_button is
    // absent, the first five views are found, username_text_field and
    // wrong_password_reminder_text_view are never looked up, and the message names submit_button.
    missingId: {
      id = R.id.app_image_view;
      ImageView appImageView = ViewBindings.findChildViewById(rootView, id);
      if (appImageView == null) {
        break missingId;
      }

      id = R.id.app_title_text_view;
      TextView appTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (appTitleTextView == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.installer_code_text_field;
      EditText installerCodeTextField = ViewBindings.findChildViewById(rootView, id);
      if (installerCodeTextField == null) {
        break missingId;
      }

      id = R.id.password_text_field;
      EditText passwordTextField = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextField == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.username_text_field;
      // findChildViewById is generic, so the type check happens at this assignment: a view with
      // this id that is not an AutoCompleteTextView throws ClassCastException here instead of
      // reaching the null check.
      AutoCompleteTextView usernameTextField = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextField == null) {
        break missingId;
      }

      id = R.id.wrong_password_reminder_text_view;
      TextView wrongPasswordReminderTextView = ViewBindings.findChildViewById(rootView, id);
      if (wrongPasswordReminderTextView == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order; several neighbouring
      // parameters share a type, such as the two EditTexts and the two Buttons, so a swap would
      // still compile.
      return new FragmentInstallerLoginBinding((RelativeLayout) rootView, appImageView,
          appTitleTextView, cancelButton, installerCodeTextField, passwordTextField, submitButton,
          usernameTextField, wrongPasswordReminderTextView);
    }
    // id is the last one assigned before the break, which identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
