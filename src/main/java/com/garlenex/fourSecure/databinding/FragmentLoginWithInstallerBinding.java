/*
 * Binds the views of the fragment_login_with_installer layout to typed fields. Both inflate
 * overloads inflate that layout and hand its root to bind. bind looks up each child view by id,
 * throws on the first required one that is absent, and otherwise passes every view to the private
 * constructor. Five guidelines and the login main block are looked up but not required, so their
 * fields may be null; every other field is non-null once an instance exists. Instances hold
 * nothing beyond these final references, set once at construction.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentLoginWithInstallerBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept as a plain View because bind accepts any view and never
   * casts it; getRoot hands it back unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView appImageView;

  @NonNull
  public final ConstraintLayout appTitleBlock;

  @NonNull
  public final TextView appTitleTextView;

  @NonNull
  public final ConstraintLayout buttonsBlock;

  @NonNull
  public final View buttonsSeparator;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final ConstraintLayout copyrightBlock;

  @NonNull
  public final TextView forgetPasswordTextView;

  /**
   * May be null: bind stores whatever the lookup returns for this and the other four guideline
   * fields without a null check, so code using any of them must test for null first.
   */
  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineLogoLeft;

  @Nullable
  public final Guideline guidelineLogoRight;

  @Nullable
  public final Guideline guidelineLogoTop;

  @Nullable
  public final Guideline guidelineRight;

  @NonNull
  public final TextView loginIdentityTextView;

  /**
   * Also unchecked in bind, so this is null whenever no view with this id exists beneath the root,
   * and bind still succeeds.
   */
  @Nullable
  public final ConstraintLayout loginMainBlock;

  @NonNull
  public final ImageView loginTypeImageView;

  @NonNull
  public final ConstraintLayout lowerBtnBlock;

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
  public final ImageView switchSmartTrackSystemImageView;

  @NonNull
  public final ConstraintLayout switchUserInstallerBlock;

  @NonNull
  public final ImageView switchUserInstallerImageView;

  @NonNull
  public final ConstraintLayout userEditTextBlock;

  @NonNull
  public final ConstraintLayout userOrInstallerBlock;

  @NonNull
  public final AutoCompleteTextView usernameTextField;

  @NonNull
  public final TextView versionTextView;

  @NonNull
  public final Button wifiSetupButton;

  @NonNull
  public final TextView wrongPasswordReminderTextView;

  /**
   * Private, so the only way to get an instance is through bind, which has already rejected a null
   * for every parameter not marked Nullable.
   */
  private FragmentLoginWithInstallerBinding(@NonNull View rootView,
      @NonNull ImageView appImageView, @NonNull ConstraintLayout appTitleBlock,
      @NonNull TextView appTitleTextView, @NonNull ConstraintLayout buttonsBlock,
      @NonNull View buttonsSeparator, @NonNull TextView copyright,
      @NonNull ConstraintLayout copyrightBlock, @NonNull TextView forgetPasswordTextView,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineLogoLeft,
      @Nullable Guideline guidelineLogoRight, @Nullable Guideline guidelineLogoTop,
      @Nullable Guideline guidelineRight, @NonNull TextView loginIdentityTextView,
      @Nullable ConstraintLayout loginMainBlock, @NonNull ImageView loginTypeImageView,
      @NonNull ConstraintLayout lowerBtnBlock, @NonNull Button newUserButton,
      @NonNull ConstraintLayout passwordEyeBlock, @NonNull ImageView passwordEyeImageView,
      @NonNull EditText passwordTextField, @NonNull CheckBox rememberMeCheckBox,
      @NonNull Button submitButton, @NonNull ImageView switchSmartTrackSystemImageView,
      @NonNull ConstraintLayout switchUserInstallerBlock,
      @NonNull ImageView switchUserInstallerImageView,
      @NonNull ConstraintLayout userEditTextBlock, @NonNull ConstraintLayout userOrInstallerBlock,
      @NonNull AutoCompleteTextView usernameTextField, @NonNull TextView versionTextView,
      @NonNull Button wifiSetupButton, @NonNull TextView wrongPasswordReminderTextView) {
    this.rootView = rootView;
    this.appImageView = appImageView;
    this.appTitleBlock = appTitleBlock;
    this.appTitleTextView = appTitleTextView;
    this.buttonsBlock = buttonsBlock;
    this.buttonsSeparator = buttonsSeparator;
    this.copyright = copyright;
    this.copyrightBlock = copyrightBlock;
    this.forgetPasswordTextView = forgetPasswordTextView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineLogoLeft = guidelineLogoLeft;
    this.guidelineLogoRight = guidelineLogoRight;
    this.guidelineLogoTop = guidelineLogoTop;
    this.guidelineRight = guidelineRight;
    this.loginIdentityTextView = loginIdentityTextView;
    this.loginMainBlock = loginMainBlock;
    this.loginTypeImageView = loginTypeImageView;
    this.lowerBtnBlock = lowerBtnBlock;
    this.newUserButton = newUserButton;
    this.passwordEyeBlock = passwordEyeBlock;
    this.passwordEyeImageView = passwordEyeImageView;
    this.passwordTextField = passwordTextField;
    this.rememberMeCheckBox = rememberMeCheckBox;
    this.submitButton = submitButton;
    this.switchSmartTrackSystemImageView = switchSmartTrackSystemImageView;
    this.switchUserInstallerBlock = switchUserInstallerBlock;
    this.switchUserInstallerImageView = switchUserInstallerImageView;
    this.userEditTextBlock = userEditTextBlock;
    this.userOrInstallerBlock = userOrInstallerBlock;
    this.usernameTextField = usernameTextField;
    this.versionTextView = versionTextView;
    this.wifiSetupButton = wifiSetupButton;
    this.wrongPasswordReminderTextView = wrongPasswordReminderTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same view that was passed to bind or produced by inflate, so the views held in
    // the fields all sit inside it.
    return rootView;
  }

  @NonNull
  public static FragmentLoginWithInstallerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no container from which to build layout params for the
    // root, and the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginWithInstallerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, the inflater would return parent instead of
    // the new view, and bind would then search the wrong tree. A non-null parent still lets the
    // inflater build matching layout params for the root.
    View root = inflater.inflate(R.layout.fragment_login_with_installer, parent, false);
    // When attachToParent is true, parent must not be null, since the view is added to it
    // directly; the binding is returned in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding when every required view exists beneath rootView and throws otherwise, so it
   * never returns null.
   */
  @NonNull
  public static FragmentLoginWithInstallerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Required lookups run in this fixed order, and each one overwrites id before its null
      // check, so the reported id is the first absent one. For example, if the image view is found
      // but app_title_block is not, id still holds R.id.app_title_block at the break, and the
      // message ends with that resource's name.
      id = R.id.app_image_view;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view of another type under this id would raise ClassCastException rather than break out.
      ImageView appImageView = ViewBindings.findChildViewById(rootView, id);
      if (appImageView == null) {
        break missingId;
      }

      id = R.id.app_title_block;
      ConstraintLayout appTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (appTitleBlock == null) {
        break missingId;
      }

      id = R.id.app_title_text_view;
      TextView appTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (appTitleTextView == null) {
        break missingId;
      }

      id = R.id.buttons_block;
      ConstraintLayout buttonsBlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBlock == null) {
        break missingId;
      }

      id = R.id.buttons_separator;
      View buttonsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (buttonsSeparator == null) {
        break missingId;
      }

      id = R.id.copyright;
      TextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.copyright_block;
      ConstraintLayout copyrightBlock = ViewBindings.findChildViewById(rootView, id);
      if (copyrightBlock == null) {
        break missingId;
      }

      id = R.id.forget_password_text_view;
      TextView forgetPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordTextView == null) {
        break missingId;
      }

      // Optional views: the guidelines and the main block may be absent.
      id = R.id.guidelineLeft;
      // Each optional lookup overwrites id without a break, but the next required lookup reassigns
      // id before it can break, so the message always names a required view.
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guidelineLogoLeft;
      Guideline guidelineLogoLeft = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guidelineLogoRight;
      Guideline guidelineLogoRight = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guidelineLogoTop;
      Guideline guidelineLogoTop = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guidelineRight;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);

      id = R.id.login_identity_text_view;
      TextView loginIdentityTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginIdentityTextView == null) {
        break missingId;
      }

      id = R.id.login_main_block;
      ConstraintLayout loginMainBlock = ViewBindings.findChildViewById(rootView, id);

      id = R.id.login_type_image_view;
      ImageView loginTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (loginTypeImageView == null) {
        break missingId;
      }

      id = R.id.lower_btn_block;
      ConstraintLayout lowerBtnBlock = ViewBindings.findChildViewById(rootView, id);
      if (lowerBtnBlock == null) {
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

      id = R.id.switch_smart_track_system_image_view;
      ImageView switchSmartTrackSystemImageView = ViewBindings.findChildViewById(rootView, id);
      if (switchSmartTrackSystemImageView == null) {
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

      id = R.id.user_edit_text_block;
      ConstraintLayout userEditTextBlock = ViewBindings.findChildViewById(rootView, id);
      if (userEditTextBlock == null) {
        break missingId;
      }

      id = R.id.user_or_installer_block;
      ConstraintLayout userOrInstallerBlock = ViewBindings.findChildViewById(rootView, id);
      if (userOrInstallerBlock == null) {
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

      // Reached only when no required lookup broke out; the optional views are passed on as found,
      // possibly null.
      return new FragmentLoginWithInstallerBinding(rootView, appImageView, appTitleBlock,
          appTitleTextView, buttonsBlock, buttonsSeparator, copyright, copyrightBlock,
          forgetPasswordTextView, guidelineLeft, guidelineLogoLeft, guidelineLogoRight,
          guidelineLogoTop, guidelineRight, loginIdentityTextView, loginMainBlock, loginTypeImageView,
          lowerBtnBlock, newUserButton, passwordEyeBlock, passwordEyeImageView, passwordTextField,
          rememberMeCheckBox, submitButton, switchSmartTrackSystemImageView, switchUserInstallerBlock,
          switchUserInstallerImageView, userEditTextBlock, userOrInstallerBlock, usernameTextField,
          versionTextView, wifiSetupButton, wrongPasswordReminderTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws an unchecked NullPointerException instead of returning null, so callers never receive
    // a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
