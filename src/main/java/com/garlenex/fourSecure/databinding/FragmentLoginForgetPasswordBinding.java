/*
 * Gives typed access to the views of the fragment_login_forget_password layout, built either by
 * inflating that layout or by binding an existing view tree. The inflate overloads create the view
 * hierarchy and hand its root to bind. bind resolves eleven required views and five optional
 * guidelines by id, and the first required view found missing aborts the whole bind with its
 * resource name. The resulting object keeps no state beyond the final view references captured at
 * construction.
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

public final class FragmentLoginForgetPasswordBinding implements ViewBinding {
  /**
   * Private root; getRoot is the only way callers reach it.
   */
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

  @NonNull
  public final TextView errorMessageTextView;

  /**
   * May be null; bind stores whatever the lookup returned without checking it.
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

  /**
   * Typed as ConstraintLayout here, so bind fails with ClassCastException if the layout gives this
   * id to a different view class.
   */
  @NonNull
  public final ConstraintLayout relaytiveLayout1;

  @NonNull
  public final View relaytiveLayout2;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final EditText usernameTextField;

  @NonNull
  public final TextView versionTextView;

  /**
   * Private; bind is the only caller, and it passes non-null values for every parameter marked
   * non-null.
   */
  private FragmentLoginForgetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appImageView, @NonNull ConstraintLayout appTitleBlock,
      @NonNull TextView appTitleTextView, @NonNull Button cancelButton,
      @NonNull TextView descriptionTextView, @NonNull TextView errorMessageTextView,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineLogoLeft,
      @Nullable Guideline guidelineLogoRight, @Nullable Guideline guidelineLogoTop,
      @Nullable Guideline guidelineRight, @NonNull ConstraintLayout relaytiveLayout1,
      @NonNull View relaytiveLayout2, @NonNull Button submitButton,
      @NonNull EditText usernameTextField, @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.appImageView = appImageView;
    this.appTitleBlock = appTitleBlock;
    this.appTitleTextView = appTitleTextView;
    this.cancelButton = cancelButton;
    this.descriptionTextView = descriptionTextView;
    this.errorMessageTextView = errorMessageTextView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineLogoLeft = guidelineLogoLeft;
    this.guidelineLogoRight = guidelineLogoRight;
    this.guidelineLogoTop = guidelineLogoTop;
    this.guidelineRight = guidelineRight;
    this.relaytiveLayout1 = relaytiveLayout1;
    this.relaytiveLayout2 = relaytiveLayout2;
    this.submitButton = submitButton;
    this.usernameTextField = usernameTextField;
    this.versionTextView = versionTextView;
  }

  /**
   * Returns the same root that bind received, with its static type narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root view gets no parent-derived layout params, and the result is left
   * unattached.
   */
  @NonNull
  public static FragmentLoginForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here; attaching is done by the explicit addView below, so
    // the inflated view and the bound root are the same object in both cases.
    View root = inflater.inflate(R.layout.fragment_login_forget_password, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginForgetPasswordBinding bind(@NonNull View rootView) {
    // Updated before each required lookup so the error path can report which id was not found.
    int id;
    // A break from this block means a required view was null; the normal exit is the return at its
    // end.
    missingId: {
      // Lookup order decides which id gets reported: with both app_image_view and
      // version_text_view missing, only app_image_view is named.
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

      id = R.id.error_message_text_view;
      TextView errorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTextView == null) {
        break missingId;
      }

      // Guidelines are optional and may be absent in some layout variants
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, R.id.guidelineLeft);

      Guideline guidelineLogoLeft = ViewBindings.findChildViewById(rootView, R.id.guidelineLogoLeft);

      Guideline guidelineLogoRight = ViewBindings.findChildViewById(rootView, R.id.guidelineLogoRight);

      Guideline guidelineLogoTop = ViewBindings.findChildViewById(rootView, R.id.guidelineLogoTop);

      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, R.id.guidelineRight);

      // Required checks restart after the guidelines, so id is set again before this lookup.
      id = R.id.relaytiveLayout1;
      ConstraintLayout relaytiveLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relaytiveLayout1 == null) {
        break missingId;
      }

      id = R.id.relaytiveLayout2;
      View relaytiveLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relaytiveLayout2 == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.username_text_field;
      EditText usernameTextField = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextField == null) {
        break missingId;
      }

      id = R.id.version_text_view;
      TextView versionTextView = ViewBindings.findChildViewById(rootView, id);
      if (versionTextView == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout requires the root of the bound tree to be that type;
      // any other root throws ClassCastException.
      return new FragmentLoginForgetPasswordBinding((ConstraintLayout) rootView, appImageView,
          appTitleBlock, appTitleTextView, cancelButton, descriptionTextView, errorMessageTextView,
          guidelineLeft, guidelineLogoLeft, guidelineLogoRight, guidelineLogoTop, guidelineRight,
          relaytiveLayout1, relaytiveLayout2, submitButton, usernameTextField, versionTextView);
    }
    // getResourceName turns the numeric id into a readable name, so the message shows the id's
    // resource name, ending in id/, rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
