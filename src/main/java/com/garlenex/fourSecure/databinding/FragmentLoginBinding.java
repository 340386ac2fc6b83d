/*
 * Binds the fragment_login layout to typed view references. inflate builds the tree from the
 * layout and may add it to a parent, then bind looks up each of the 19 required children by ID and
 * fails on the first absent one. On success the binding holds the root RelativeLayout and 19 final
 * fields, covering image, text, button, check box, edit and layout views, all set once by the
 * private constructor.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Built only through bind. Each public field is final and refers to a view located under the root
 * held in rootView.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appImageView;

  @NonNull
  public final TextView appTitleTextView;

  @NonNull
  public final ImageView cctvImageView;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final TextView forgetPasswordTextView;

  @NonNull
  public final TextView loginIdentityTextView;

  @NonNull
  public final ImageView loginTypeImageView;

  @NonNull
  public final Button newUserButton;

  @NonNull
  public final ConstraintLayout passwordEyeBlock;

  @NonNull
  public final ImageView passwordEyeImageView;

  @NonNull
  public final EditText passwordTextField;

  @NonNull
  public final CheckBox rememberMeCheckBox;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ConstraintLayout switchUserInstallerBlock;

  @NonNull
  public final ImageView switchUserInstallerImageView;

  /**
   * An AutoCompleteTextView, so besides typed text it can show suggestions from an adapter set on
   * it.
   */
  @NonNull
  public final AutoCompleteTextView usernameTextField;

  @NonNull
  public final TextView versionTextView;

  @NonNull
  public final Button wifiSetupButton;

  @NonNull
  public final TextView wrongPasswordReminderTextView;

  /**
   * Stores each argument without checking it. bind is what ensures none is null, and bind's
   * argument order must follow this parameter list.
   */
  private FragmentLoginBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appImageView,
      @NonNull TextView appTitleTextView, @NonNull ImageView cctvImageView,
      @NonNull TextView copyright, @NonNull TextView forgetPasswordTextView,
      @NonNull TextView loginIdentityTextView, @NonNull ImageView loginTypeImageView,
      @NonNull Button newUserButton, @NonNull ConstraintLayout passwordEyeBlock,
      @NonNull ImageView passwordEyeImageView, @NonNull EditText passwordTextField,
      @NonNull CheckBox rememberMeCheckBox, @NonNull Button submitButton,
      @NonNull ConstraintLayout switchUserInstallerBlock,
      @NonNull ImageView switchUserInstallerImageView,
      @NonNull AutoCompleteTextView usernameTextField, @NonNull TextView versionTextView,
      @NonNull Button wifiSetupButton, @NonNull TextView wrongPasswordReminderTextView) {
    this.rootView = rootView;
    this.appImageView = appImageView;
    this.appTitleTextView = appTitleTextView;
    this.cctvImageView = cctvImageView;
    this.copyright = copyright;
    this.forgetPasswordTextView = forgetPasswordTextView;
    this.loginIdentityTextView = loginIdentityTextView;
    this.loginTypeImageView = loginTypeImageView;
    this.newUserButton = newUserButton;
    this.passwordEyeBlock = passwordEyeBlock;
    this.passwordEyeImageView = passwordEyeImageView;
    this.passwordTextField = passwordTextField;
    this.rememberMeCheckBox = rememberMeCheckBox;
    this.submitButton = submitButton;
    this.switchUserInstallerBlock = switchUserInstallerBlock;
    this.switchUserInstallerImageView = switchUserInstallerImageView;
    this.usernameTextField = usernameTextField;
    this.versionTextView = versionTextView;
    this.wifiSetupButton = wifiSetupButton;
    this.wrongPasswordReminderTextView = wrongPasswordReminderTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Same instance that was handed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. With attachToRoot false, the inflater
    // returns the layout's own root, which bind needs in order to cast it and search under it.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // Adding by hand puts the root at the end of parent's children before validation runs. A
    // missing child will still throw after the add.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // Every break jumps past the return straight to the throw. The throw is therefore reached only
    // on a null lookup, and id still holds that lookup's ID.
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

      id = R.id.cctv_image_view;
      ImageView cctvImageView = ViewBindings.findChildViewById(rootView, id);
      if (cctvImageView == null) {
        break missingId;
      }

      id = R.id.copyright;
      TextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.forget_password_text_view;
      TextView forgetPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordTextView == null) {
        break missingId;
      }

      id = R.id.login_identity_text_view;
      TextView loginIdentityTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginIdentityTextView == null) {
        break missingId;
      }

      id = R.id.login_type_image_view;
      ImageView loginTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (loginTypeImageView == null) {
        break missingId;
      }

      id = R.id.new_user_button;
      Button newUserButton = ViewBindings.findChildViewById(rootView, id);
      if (newUserButton == null) {
        break missingId;
      }

      id = R.id.password_eye_block;
      ConstraintLayout passwordEyeBlock = ViewBindings.findChildViewById(rootView, id);
      if (passwordEyeBlock == null) {
        break missingId;
      }

      id = R.id.password_eye_image_view;
      ImageView passwordEyeImageView = ViewBindings.findChildViewById(rootView, id);
      if (passwordEyeImageView == null) {
        break missingId;
      }

      id = R.id.password_text_field;
      EditText passwordTextField = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextField == null) {
        break missingId;
      }

      // Each R.id name here must match the layout's ID exactly, including case, as with
      // remember_me_checkBox and wifiSetupButton.
      id = R.id.remember_me_checkBox;
      CheckBox rememberMeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeCheckBox == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.switch_user_installer_block;
      ConstraintLayout switchUserInstallerBlock = ViewBindings.findChildViewById(rootView, id);
      if (switchUserInstallerBlock == null) {
        break missingId;
      }

      id = R.id.switch_user_installer_image_view;
      ImageView switchUserInstallerImageView = ViewBindings.findChildViewById(rootView, id);
      if (switchUserInstallerImageView == null) {
        break missingId;
      }

      id = R.id.username_text_field;
      AutoCompleteTextView usernameTextField = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextField == null) {
        break missingId;
      }

      id = R.id.version_text_view;
      TextView versionTextView = ViewBindings.findChildViewById(rootView, id);
      if (versionTextView == null) {
        break missingId;
      }

      id = R.id.wifiSetupButton;
      Button wifiSetupButton = ViewBindings.findChildViewById(rootView, id);
      if (wifiSetupButton == null) {
        break missingId;
      }

      id = R.id.wrong_password_reminder_text_view;
      TextView wrongPasswordReminderTextView = ViewBindings.findChildViewById(rootView, id);
      if (wrongPasswordReminderTextView == null) {
        break missingId;
      }

      // Runs only when all 19 lookups succeeded. The cast needs the bound root to be a
      // RelativeLayout and throws ClassCastException otherwise.
      return new FragmentLoginBinding((RelativeLayout) rootView, appImageView, appTitleTextView,
          cctvImageView, copyright, forgetPasswordTextView, loginIdentityTextView, loginTypeImageView,
          newUserButton, passwordEyeBlock, passwordEyeImageView, passwordTextField, rememberMeCheckBox,
          submitButton, switchUserInstallerBlock, switchUserInstallerImageView, usernameTextField,
          versionTextView, wifiSetupButton, wrongPasswordReminderTextView);
    }
    // Converts the failing int ID into its package:id/entry resource name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Any absent child ends binding here, so callers either get a fully populated binding or this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
