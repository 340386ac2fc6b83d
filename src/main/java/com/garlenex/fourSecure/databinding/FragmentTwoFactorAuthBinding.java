/*
 * Binds the fragment_two_factor_auth layout. The inflate overloads build the tree and hand its
 * root to bind, which fetches thirteen child views by id and passes them, with the root cast to
 * ConstraintLayout, to the private constructor. Twelve of those views are required, and the first
 * one missing makes bind throw with its resource name. guidelineLogoTop is looked up without a
 * check and may be null. Callers read the views from the final fields after a single inflate or
 * bind call.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class FragmentTwoFactorAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appImageView;

  @NonNull
  public final ConstraintLayout appTitleBlock;

  @NonNull
  public final TextView appTitleTextView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * The only field that can be null, so code using it must check before touching the guideline.
   */
  @Nullable
  public final Guideline guidelineLogoTop;

  @NonNull
  public final TextView loginIdentityTextView;

  /**
   * Declared as TextView despite its name, so only TextView members such as text and click
   * listeners are reachable through this field.
   */
  @NonNull
  public final TextView resendButton;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ConstraintLayout verifyCodeBlock;

  @NonNull
  public final EditText verifyCodeEditText;

  @NonNull
  public final TextView verifyDescriptionText;

  @NonNull
  public final TextView verifyErrorTextView;

  /**
   * Called only from bind. guidelineLogoTop is the one argument here allowed to be null; every
   * other view has passed a null check first.
   */
  private FragmentTwoFactorAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appImageView, @NonNull ConstraintLayout appTitleBlock,
      @NonNull TextView appTitleTextView, @NonNull Button cancelButton,
      @NonNull TextView descriptionTextView, @Nullable Guideline guidelineLogoTop,
      @NonNull TextView loginIdentityTextView, @NonNull TextView resendButton,
      @NonNull Button submitButton, @NonNull ConstraintLayout verifyCodeBlock,
      @NonNull EditText verifyCodeEditText, @NonNull TextView verifyDescriptionText,
      @NonNull TextView verifyErrorTextView) {
    this.rootView = rootView;
    this.appImageView = appImageView;
    this.appTitleBlock = appTitleBlock;
    this.appTitleTextView = appTitleTextView;
    this.cancelButton = cancelButton;
    this.descriptionTextView = descriptionTextView;
    this.guidelineLogoTop = guidelineLogoTop;
    this.loginIdentityTextView = loginIdentityTextView;
    this.resendButton = resendButton;
    this.submitButton = submitButton;
    this.verifyCodeBlock = verifyCodeBlock;
    this.verifyCodeEditText = verifyCodeEditText;
    this.verifyDescriptionText = verifyDescriptionText;
    this.verifyErrorTextView = verifyErrorTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTwoFactorAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTwoFactorAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets matching layout params. Attachment is done by hand
    // below, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_two_factor_auth, parent, false);
    // Needs a non-null parent when attachToParent is true, as addView is called on it before bind
    // checks the views.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTwoFactorAuthBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every required lookup stores its id in id first, so a break leaves id pointing at the
    // missing view for the message after the block.
    missingId: {
      id = R.id.app_image_view;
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

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      Guideline guidelineLogoTop = ViewBindings.findChildViewById(rootView, R.id.guidelineLogoTop);

      // The optional lookup above neither updates id nor is checked, so its absence can never
      // trigger the exception. This lookup overwrites id as usual.
      id = R.id.login_identity_text_view;
      TextView loginIdentityTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginIdentityTextView == null) {
        break missingId;
      }

      id = R.id.resend_button;
      TextView resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.verify_code_block;
      ConstraintLayout verifyCodeBlock = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeBlock == null) {
        break missingId;
      }

      id = R.id.verify_code_edit_text;
      EditText verifyCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeEditText == null) {
        break missingId;
      }

      id = R.id.verify_description_text;
      TextView verifyDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (verifyDescriptionText == null) {
        break missingId;
      }

      id = R.id.verify_error_text_view;
      TextView verifyErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (verifyErrorTextView == null) {
        break missingId;
      }

      // Reached only if all twelve required views were found. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new FragmentTwoFactorAuthBinding((ConstraintLayout) rootView, appImageView,
          appTitleBlock, appTitleTextView, cancelButton, descriptionTextView, guidelineLogoTop,
          loginIdentityTextView, resendButton, submitButton, verifyCodeBlock, verifyCodeEditText,
          verifyDescriptionText, verifyErrorTextView);
    }
    // Converts the id left by the failed lookup into package:type/entry form. For example, a
    // layout without the submit button gives a message ending in :id/submit_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
