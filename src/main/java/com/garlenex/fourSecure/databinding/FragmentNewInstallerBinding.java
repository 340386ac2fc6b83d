/*
 * Binds the fragment_new_installer layout, a sign-up form under a RelativeLayout root. It holds
 * user id, username, email, phone, password and confirm-password fields, a country code spinner, a
 * terms check box with its label, and a confirm button. Both inflate overloads inflate the layout
 * and delegate to bind. Bind looks up all fourteen child views in a fixed order and either returns
 * a full binding or throws, naming the first absent id. The password and confirm-password fields
 * are typed as CompatEditText, so the layout must declare those views with that class, or the
 * assignment in bind throws ClassCastException.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.ui.widget.CompatEditText;

/**
 * Only bind constructs this class, so a live instance always holds all fourteen views.
 */
public final class FragmentNewInstallerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox agreeTermsCheckBox;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final CompatEditText confirmPasswordTextField;

  @NonNull
  public final Spinner countrycodeSpinner;

  @NonNull
  public final EditText emailTextField;

  @NonNull
  public final CompatEditText passwordTextField;

  @NonNull
  public final RelativeLayout phoneBlock;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final RelativeLayout phoneSpinnerBlock;

  @NonNull
  public final EditText phoneTextField;

  /**
   * This field is typed as plain View, so any view class declared under separator1 binds without a
   * cast failure.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final TextView tosLabel;

  @NonNull
  public final EditText userIdTextField;

  @NonNull
  public final EditText usernameTextField;

  /**
   * Parameter order must match the call in bind. Several parameters share EditText or
   * RelativeLayout, so a swap would compile and bind a field to the wrong view.
   */
  private FragmentNewInstallerBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox agreeTermsCheckBox, @NonNull Button confirmButton,
      @NonNull CompatEditText confirmPasswordTextField, @NonNull Spinner countrycodeSpinner,
      @NonNull EditText emailTextField, @NonNull CompatEditText passwordTextField,
      @NonNull RelativeLayout phoneBlock, @NonNull ImageView phoneIcon,
      @NonNull RelativeLayout phoneSpinnerBlock, @NonNull EditText phoneTextField,
      @NonNull View separator1, @NonNull TextView tosLabel, @NonNull EditText userIdTextField,
      @NonNull EditText usernameTextField) {
    this.rootView = rootView;
    this.agreeTermsCheckBox = agreeTermsCheckBox;
    this.confirmButton = confirmButton;
    this.confirmPasswordTextField = confirmPasswordTextField;
    this.countrycodeSpinner = countrycodeSpinner;
    this.emailTextField = emailTextField;
    this.passwordTextField = passwordTextField;
    this.phoneBlock = phoneBlock;
    this.phoneIcon = phoneIcon;
    this.phoneSpinnerBlock = phoneSpinnerBlock;
    this.phoneTextField = phoneTextField;
    this.separator1 = separator1;
    this.tosLabel = tosLabel;
    this.userIdTextField = userIdTextField;
    this.usernameTextField = usernameTextField;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewInstallerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewInstallerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns this layout's root, not parent. Parent, when
    // given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_new_installer, parent, false);
    // The attaching is done by hand here and needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewInstallerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Because id is assigned before every lookup, the value left after a break is the first absent
    // view. If tos_label and username_text_field are both missing, the message names tos_label,
    // since the checks run in field order.
    missingId: {
      id = R.id.agree_terms_checkBox;
      CheckBox agreeTermsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeTermsCheckBox == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirm_password_text_field;
      CompatEditText confirmPasswordTextField = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordTextField == null) {
        break missingId;
      }

      id = R.id.countrycode_spinner;
      Spinner countrycodeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrycodeSpinner == null) {
        break missingId;
      }

      id = R.id.email_text_field;
      EditText emailTextField = ViewBindings.findChildViewById(rootView, id);
      if (emailTextField == null) {
        break missingId;
      }

      id = R.id.password_text_field;
      CompatEditText passwordTextField = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextField == null) {
        break missingId;
      }

      id = R.id.phone_block;
      RelativeLayout phoneBlock = ViewBindings.findChildViewById(rootView, id);
      if (phoneBlock == null) {
        break missingId;
      }

      id = R.id.phone_icon;
      ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.phone_spinner_block;
      RelativeLayout phoneSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (phoneSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.phone_text_field;
      EditText phoneTextField = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextField == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.tos_label;
      TextView tosLabel = ViewBindings.findChildViewById(rootView, id);
      if (tosLabel == null) {
        break missingId;
      }

      id = R.id.user_id_text_field;
      EditText userIdTextField = ViewBindings.findChildViewById(rootView, id);
      if (userIdTextField == null) {
        break missingId;
      }

      id = R.id.username_text_field;
      EditText usernameTextField = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextField == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout, matching getRoot's return type.
      return new FragmentNewInstallerBinding((RelativeLayout) rootView, agreeTermsCheckBox,
          confirmButton, confirmPasswordTextField, countrycodeSpinner, emailTextField,
          passwordTextField, phoneBlock, phoneIcon, phoneSpinnerBlock, phoneTextField, separator1,
          tosLabel, userIdTextField, usernameTextField);
    }
    // getResourceName yields the full package:id/entry name for the message, for example ending in
    // id/phone_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
