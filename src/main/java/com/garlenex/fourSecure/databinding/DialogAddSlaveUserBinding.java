/*
 * Binds the dialog_add_slave_user layout, whose ConstraintLayout root holds eighteen required
 * views. These are four RelativeLayouts, four EditTexts, five TextViews, two Buttons, a
 * LinearLayout, a nested ConstraintLayout and a plain View. Either inflate overload builds the
 * view tree and passes its root to bind. bind resolves every id and returns a binding holding all
 * of them only when none is missing; otherwise it throws with the name of the first absent id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class DialogAddSlaveUserBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout to match the cast in bind; getRoot returns it with that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RelativeLayout confirmPasswordBlock;

  @NonNull
  public final EditText confirmPasswordEditText;

  @NonNull
  public final TextView confirmPasswordTextView;

  @NonNull
  public final RelativeLayout emailBlock;

  @NonNull
  public final EditText emailEditText;

  /**
   * Bound like any other child, so it must itself be a ConstraintLayout or subclass in the layout;
   * this class keeps only this one reference and binds none of the views inside it.
   */
  @NonNull
  public final ConstraintLayout includeUserPrivilegeBlock;

  @NonNull
  public final RelativeLayout passwordBlock;

  @NonNull
  public final EditText passwordEditText;

  /**
   * Plain View type, so the lookup accepts any widget class with this id.
   */
  @NonNull
  public final View separatorCancel;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView text0;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleBlock;

  @NonNull
  public final RelativeLayout useridBlock;

  @NonNull
  public final EditText useridEditText;

  /**
   * Private constructor; bind is the only caller, and it passes each reference only after
   * confirming it is non-null.
   */
  private DialogAddSlaveUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull RelativeLayout confirmPasswordBlock,
      @NonNull EditText confirmPasswordEditText, @NonNull TextView confirmPasswordTextView,
      @NonNull RelativeLayout emailBlock, @NonNull EditText emailEditText,
      @NonNull ConstraintLayout includeUserPrivilegeBlock, @NonNull RelativeLayout passwordBlock,
      @NonNull EditText passwordEditText, @NonNull View separatorCancel,
      @NonNull Button submitButton, @NonNull TextView text0, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView title, @NonNull LinearLayout titleBlock,
      @NonNull RelativeLayout useridBlock, @NonNull EditText useridEditText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmPasswordBlock = confirmPasswordBlock;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.confirmPasswordTextView = confirmPasswordTextView;
    this.emailBlock = emailBlock;
    this.emailEditText = emailEditText;
    this.includeUserPrivilegeBlock = includeUserPrivilegeBlock;
    this.passwordBlock = passwordBlock;
    this.passwordEditText = passwordEditText;
    this.separatorCancel = separatorCancel;
    this.submitButton = submitButton;
    this.text0 = text0;
    this.text1 = text1;
    this.text2 = text2;
    this.title = title;
    this.titleBlock = titleBlock;
    this.useridBlock = useridBlock;
    this.useridEditText = useridEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddSlaveUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to add getRoot() to a
    // container; the root then has no layout parameters supplied by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddSlaveUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root; the parent, when given, only
    // shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.dialog_add_slave_user, parent, false);
    // parent is dereferenced here, so asking to attach without a parent throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddSlaveUserBinding bind(@NonNull View rootView) {
    // Any missing view leaves this block with its id, which is reported below.
    int id;
    missingId: {
      // Lookup order is fixed and alphabetical by field, so if cancel_button is missing, later ids
      // such as userid_editText are never checked and only cancel_button is named.
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_password_block;
      RelativeLayout confirmPasswordBlock = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordBlock == null) {
        break missingId;
      }

      id = R.id.confirm_password_editText;
      EditText confirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.confirm_password_text_view;
      TextView confirmPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordTextView == null) {
        break missingId;
      }

      id = R.id.email_block;
      RelativeLayout emailBlock = ViewBindings.findChildViewById(rootView, id);
      if (emailBlock == null) {
        break missingId;
      }

      id = R.id.email_editText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.include_user_privilege_block;
      // The generic result is cast to ConstraintLayout on assignment, so a view of another class
      // with this id throws ClassCastException, not the missing-view error.
      ConstraintLayout includeUserPrivilegeBlock = ViewBindings.findChildViewById(rootView, id);
      if (includeUserPrivilegeBlock == null) {
        break missingId;
      }

      id = R.id.password_block;
      RelativeLayout passwordBlock = ViewBindings.findChildViewById(rootView, id);
      if (passwordBlock == null) {
        break missingId;
      }

      id = R.id.password_editText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.separator_cancel;
      View separatorCancel = ViewBindings.findChildViewById(rootView, id);
      if (separatorCancel == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.text0;
      TextView text0 = ViewBindings.findChildViewById(rootView, id);
      if (text0 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_block;
      LinearLayout titleBlock = ViewBindings.findChildViewById(rootView, id);
      if (titleBlock == null) {
        break missingId;
      }

      id = R.id.userid_block;
      RelativeLayout useridBlock = ViewBindings.findChildViewById(rootView, id);
      if (useridBlock == null) {
        break missingId;
      }

      id = R.id.userid_editText;
      EditText useridEditText = ViewBindings.findChildViewById(rootView, id);
      if (useridEditText == null) {
        break missingId;
      }

      // All eighteen children are non-null at this point; the root cast to ConstraintLayout is the
      // only check left and throws ClassCastException for any other root class.
      return new DialogAddSlaveUserBinding((ConstraintLayout) rootView, cancelButton,
          confirmPasswordBlock, confirmPasswordEditText, confirmPasswordTextView, emailBlock,
          emailEditText, includeUserPrivilegeBlock, passwordBlock, passwordEditText, separatorCancel,
          submitButton, text0, text1, text2, title, titleBlock, useridBlock, useridEditText);
    }
    // For a missing userid_block the message reads "Missing required view with ID:
    // com.garlenex.fourSecure:id/userid_block".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull contract: bind never returns null, and a caller sees either a
    // full binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
