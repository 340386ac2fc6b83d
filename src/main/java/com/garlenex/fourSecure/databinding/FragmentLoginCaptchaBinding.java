/*
 * Gives typed access to the views of the fragment_login_captcha layout, so callers use fields
 * instead of repeated id lookups. Both inflate overloads end in bind, and bind can also be called
 * directly on a view tree the caller already holds. bind looks up each child by id in a fixed
 * order, stops at the first required view that is absent and reports its resource name. An
 * instance is built only once every required view is found, so all non-null fields are set and
 * only the five Guideline fields may be null.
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

public final class FragmentLoginCaptchaBinding implements ViewBinding {
  /**
   * Root of the bound tree; callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appTitleBlock;

  @NonNull
  public final TextView appTitleTextView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView captchaImage;

  @NonNull
  public final EditText captchaInput;

  /**
   * Null when the inflated layout has no view with this id, so it must be checked before use,
   * unlike the non-null fields.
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
  public final ImageView imageView4;

  @NonNull
  public final TextView messageText;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View relaytiveLayout1;

  @NonNull
  public final View relaytiveLayout2;

  @NonNull
  public final ImageView reloadButton;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView textView6;

  /**
   * Private; instances come only from bind, which has already null-checked every argument marked
   * non-null.
   */
  private FragmentLoginCaptchaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appTitleBlock, @NonNull TextView appTitleTextView,
      @NonNull Button cancelButton, @NonNull ImageView captchaImage, @NonNull EditText captchaInput,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineLogoLeft,
      @Nullable Guideline guidelineLogoRight, @Nullable Guideline guidelineLogoTop,
      @Nullable Guideline guidelineRight, @NonNull ImageView imageView4,
      @NonNull TextView messageText, @NonNull View relaytiveLayout1, @NonNull View relaytiveLayout2,
      @NonNull ImageView reloadButton, @NonNull Button submitButton, @NonNull TextView textView6) {
    this.rootView = rootView;
    this.appTitleBlock = appTitleBlock;
    this.appTitleTextView = appTitleTextView;
    this.cancelButton = cancelButton;
    this.captchaImage = captchaImage;
    this.captchaInput = captchaInput;
    this.guidelineLeft = guidelineLeft;
    this.guidelineLogoLeft = guidelineLogoLeft;
    this.guidelineLogoRight = guidelineLogoRight;
    this.guidelineLogoTop = guidelineLogoTop;
    this.guidelineRight = guidelineRight;
    this.imageView4 = imageView4;
    this.messageText = messageText;
    this.relaytiveLayout1 = relaytiveLayout1;
    this.relaytiveLayout2 = relaytiveLayout2;
    this.reloadButton = reloadButton;
    this.submitButton = submitButton;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or the addView call throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentLoginCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params that suit
    // parent without adding the view yet; attaching happens below only when asked.
    View root = inflater.inflate(R.layout.fragment_login_captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The search runs over the views under rootView. The final cast requires rootView itself to be a
   * ConstraintLayout, or a ClassCastException is thrown.
   */
  @NonNull
  public static FragmentLoginCaptchaBinding bind(@NonNull View rootView) {
    // Holds the id of the latest required lookup, so after a break it names the view that was
    // missing; the guideline lookups leave it untouched.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the error path
    // after the block.
    missingId: {
      id = R.id.app_title_block;
      // findChildViewById is generic, so a view with this id but a different class fails with
      // ClassCastException on assignment rather than yielding null.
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

      id = R.id.captcha_image;
      ImageView captchaImage = ViewBindings.findChildViewById(rootView, id);
      if (captchaImage == null) {
        break missingId;
      }

      id = R.id.captcha_input;
      EditText captchaInput = ViewBindings.findChildViewById(rootView, id);
      if (captchaInput == null) {
        break missingId;
      }

      // Guidelines are optional and may be absent in some layout variants
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, R.id.guidelineLeft);

      Guideline guidelineLogoLeft = ViewBindings.findChildViewById(rootView, R.id.guidelineLogoLeft);

      Guideline guidelineLogoRight = ViewBindings.findChildViewById(rootView, R.id.guidelineLogoRight);

      Guideline guidelineLogoTop = ViewBindings.findChildViewById(rootView, R.id.guidelineLogoTop);

      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, R.id.guidelineRight);

      // Required lookups resume here, and id again tracks the view being checked.
      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.relaytiveLayout1;
      View relaytiveLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relaytiveLayout1 == null) {
        break missingId;
      }

      id = R.id.relaytiveLayout2;
      View relaytiveLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relaytiveLayout2 == null) {
        break missingId;
      }

      id = R.id.reload_button;
      ImageView reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // Reached only when all twelve required views were found; the guideline references are
      // passed on as found, possibly null.
      return new FragmentLoginCaptchaBinding((ConstraintLayout) rootView, appTitleBlock,
          appTitleTextView, cancelButton, captchaImage, captchaInput, guidelineLeft,
          guidelineLogoLeft, guidelineLogoRight, guidelineLogoTop, guidelineRight, imageView4,
          messageText, relaytiveLayout1, relaytiveLayout2, reloadButton, submitButton, textView6);
    }
    // Example: if message_text is absent but every earlier required view exists, id still equals
    // R.id.message_text here, and the exception message ends with the resource name
    // id/message_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
