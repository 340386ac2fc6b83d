/*
 * Gives typed access to the views of the fragment_login_secom layout, whose root is a
 * RelativeLayout. Views are obtained either by inflating that layout through an inflate overload
 * or by passing an existing tree to bind, and both paths end in bind. bind resolves twenty-one
 * views by id in a fixed order, and unlike the other bindings none are optional. So any absent id
 * aborts with a NullPointerException naming it. Once constructed, every field refers to a view
 * inside the tree returned by getRoot.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentLoginSecomBinding implements ViewBinding {
  /**
   * Root of the bound tree, typed as RelativeLayout; the cast in bind enforces that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appImageView;

  @NonNull
  public final TextView appTitleTextView;

  @NonNull
  public final ImageView callImageView;

  @NonNull
  public final LinearLayout callView;

  @NonNull
  public final ImageView emailImageView;

  @NonNull
  public final TextView forgetPasswordTextView;

  @NonNull
  public final Button installerLoginButton;

  @NonNull
  public final Button lanButton;

  @NonNull
  public final LinearLayout loginBtns;

  @NonNull
  public final Button newUserButton;

  /**
   * Plain EditText, while the username field is an AutoCompleteTextView, so each field's type
   * reflects the class bind expects at that id.
   */
  @NonNull
  public final EditText passwordTextField;

  @NonNull
  public final CheckBox rememberMeCheckBox;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView serviceCenterText;

  @NonNull
  public final LinearLayout settingBtns;

  @NonNull
  public final ImageView settingShowhide;

  @NonNull
  public final Button submitButton;

  /**
   * Declared as AutoCompleteTextView, so bind requires the view at username_text_field to be that
   * class or a subclass, or it throws ClassCastException.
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
   * Private; only bind calls it, after confirming that all twenty-one views are non-null.
   */
  private FragmentLoginSecomBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appImageView, @NonNull TextView appTitleTextView,
      @NonNull ImageView callImageView, @NonNull LinearLayout callView,
      @NonNull ImageView emailImageView, @NonNull TextView forgetPasswordTextView,
      @NonNull Button installerLoginButton, @NonNull Button lanButton,
      @NonNull LinearLayout loginBtns, @NonNull Button newUserButton,
      @NonNull EditText passwordTextField, @NonNull CheckBox rememberMeCheckBox,
      @NonNull ScrollView scrollView, @NonNull TextView serviceCenterText,
      @NonNull LinearLayout settingBtns, @NonNull ImageView settingShowhide,
      @NonNull Button submitButton, @NonNull AutoCompleteTextView usernameTextField,
      @NonNull TextView versionTextView, @NonNull Button wifiSetupButton,
      @NonNull TextView wrongPasswordReminderTextView) {
    this.rootView = rootView;
    this.appImageView = appImageView;
    this.appTitleTextView = appTitleTextView;
    this.callImageView = callImageView;
    this.callView = callView;
    this.emailImageView = emailImageView;
    this.forgetPasswordTextView = forgetPasswordTextView;
    this.installerLoginButton = installerLoginButton;
    this.lanButton = lanButton;
    this.loginBtns = loginBtns;
    this.newUserButton = newUserButton;
    this.passwordTextField = passwordTextField;
    this.rememberMeCheckBox = rememberMeCheckBox;
    this.scrollView = scrollView;
    this.serviceCenterText = serviceCenterText;
    this.settingBtns = settingBtns;
    this.settingShowhide = settingShowhide;
    this.submitButton = submitButton;
    this.usernameTextField = usernameTextField;
    this.versionTextView = versionTextView;
    this.wifiSetupButton = wifiSetupButton;
    this.wrongPasswordReminderTextView = wrongPasswordReminderTextView;
  }

  /**
   * Returns the RelativeLayout passed to bind; the binding does not create or replace it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the returned root has no parent.
   */
  @NonNull
  public static FragmentLoginSecomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentLoginSecomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params, with attach set to false, so the view is
    // added to parent at most once, by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_login_secom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are searched under rootView. The search stops at the first missing id, so later ids are
   * not checked.
   */
  @NonNull
  public static FragmentLoginSecomBinding bind(@NonNull View rootView) {
    // After a break this still holds the last id looked up, which is the one that came back null.
    int id;
    // Every lookup in this block breaks out on null, since this layout has no optional views.
    missingId: {
      // Example: if both scroll_view and wifiSetupButton are missing, scroll_view is looked up
      // first, breaks the block, and is the only id reported.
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

      id = R.id.call_image_view;
      ImageView callImageView = ViewBindings.findChildViewById(rootView, id);
      if (callImageView == null) {
        break missingId;
      }

      id = R.id.call_view;
      LinearLayout callView = ViewBindings.findChildViewById(rootView, id);
      if (callView == null) {
        break missingId;
      }

      id = R.id.email_image_view;
      ImageView emailImageView = ViewBindings.findChildViewById(rootView, id);
      if (emailImageView == null) {
        break missingId;
      }

      id = R.id.forget_password_text_view;
      TextView forgetPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordTextView == null) {
        break missingId;
      }

      id = R.id.installer_login_button;
      Button installerLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (installerLoginButton == null) {
        break missingId;
      }

      id = R.id.lanButton;
      Button lanButton = ViewBindings.findChildViewById(rootView, id);
      if (lanButton == null) {
        break missingId;
      }

      id = R.id.login_btns;
      LinearLayout loginBtns = ViewBindings.findChildViewById(rootView, id);
      if (loginBtns == null) {
        break missingId;
      }

      id = R.id.new_user_button;
      Button newUserButton = ViewBindings.findChildViewById(rootView, id);
      if (newUserButton == null) {
        break missingId;
      }

      id = R.id.password_text_field;
      EditText passwordTextField = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextField == null) {
        break missingId;
      }

      id = R.id.remember_me_checkBox;
      CheckBox rememberMeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeCheckBox == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.service_center_text;
      TextView serviceCenterText = ViewBindings.findChildViewById(rootView, id);
      if (serviceCenterText == null) {
        break missingId;
      }

      id = R.id.setting_btns;
      LinearLayout settingBtns = ViewBindings.findChildViewById(rootView, id);
      if (settingBtns == null) {
        break missingId;
      }

      id = R.id.setting_showhide;
      ImageView settingShowhide = ViewBindings.findChildViewById(rootView, id);
      if (settingShowhide == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.username_text_field;
      // The generic lookup casts to AutoCompleteTextView here, so a plain EditText at this id
      // causes ClassCastException instead of a missing-view error.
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

      // Reached only when all twenty-one lookups returned views; rootView must itself be a
      // RelativeLayout for the cast to succeed.
      return new FragmentLoginSecomBinding((RelativeLayout) rootView, appImageView, appTitleTextView,
          callImageView, callView, emailImageView, forgetPasswordTextView, installerLoginButton,
          lanButton, loginBtns, newUserButton, passwordTextField, rememberMeCheckBox, scrollView,
          serviceCenterText, settingBtns, settingShowhide, submitButton, usernameTextField,
          versionTextView, wifiSetupButton, wrongPasswordReminderTextView);
    }
    // Converts the failed numeric id into its resource name, so a missing
    // wrong_password_reminder_text_view, for example, appears as a name ending in
    // id/wrong_password_reminder_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Absence of a required view is reported as NullPointerException rather than returned as null,
    // so callers of bind never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
