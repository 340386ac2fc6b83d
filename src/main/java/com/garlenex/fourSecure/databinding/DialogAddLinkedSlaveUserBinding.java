/*
 * Binds the dialog_add_linked_slave_user layout, a LinearLayout root holding eleven required
 * views, among them three EditText inputs, two Buttons and a plain View. The inflate overloads
 * build the tree and pass the root to bind. bind checks each id in turn and builds the binding
 * only if all are found; otherwise it throws a NullPointerException naming the first id that is
 * missing. Callers read the public fields directly and reach the root through getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class DialogAddLinkedSlaveUserBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it typed as LinearLayout, the class that bind casts the incoming
   * root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RelativeLayout confirmPasswordBlock;

  @NonNull
  public final EditText confirmPasswordEditText;

  @NonNull
  public final TextView confirmPasswordTextView;

  @NonNull
  public final EditText passwordEditText;

  /**
   * Declared as plain View, so whatever view class carries separator_cancel in the layout
   * satisfies the lookup without a cast failure.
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
  public final TextView title;

  @NonNull
  public final EditText useridEditText;

  /**
   * Reached only from bind, so every argument has already been null-checked.
   */
  private DialogAddLinkedSlaveUserBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull RelativeLayout confirmPasswordBlock,
      @NonNull EditText confirmPasswordEditText, @NonNull TextView confirmPasswordTextView,
      @NonNull EditText passwordEditText, @NonNull View separatorCancel,
      @NonNull Button submitButton, @NonNull TextView text0, @NonNull TextView text1,
      @NonNull TextView title, @NonNull EditText useridEditText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmPasswordBlock = confirmPasswordBlock;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.confirmPasswordTextView = confirmPasswordTextView;
    this.passwordEditText = passwordEditText;
    this.separatorCancel = separatorCancel;
    this.submitButton = submitButton;
    this.text0 = text0;
    this.text1 = text1;
    this.title = title;
    this.useridEditText = useridEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddLinkedSlaveUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the root's layout parameters then
    // come from no container, and the caller must place the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddLinkedSlaveUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose: letting the inflater attach would make it return the parent
    // instead of the inflated root that bind expects.
    View root = inflater.inflate(R.layout.dialog_add_linked_slave_user, parent, false);
    // Attaching dereferences parent, so attachToParent true with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddLinkedSlaveUserBinding bind(@NonNull View rootView) {
    // Any missing view leaves this block with its id, which is reported below.
    int id;
    missingId: {
      // Ids are checked in the order of the fields, so with both cancel_button and title absent
      // only cancel_button is reported.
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.userid_editText;
      EditText useridEditText = ViewBindings.findChildViewById(rootView, id);
      if (useridEditText == null) {
        break missingId;
      }

      // The root cast happens only once all children are found; a root that is not a LinearLayout
      // throws ClassCastException here rather than the missing-view error.
      return new DialogAddLinkedSlaveUserBinding((LinearLayout) rootView, cancelButton,
          confirmPasswordBlock, confirmPasswordEditText, confirmPasswordTextView, passwordEditText,
          separatorCancel, submitButton, text0, text1, title, useridEditText);
    }
    // The message carries the full resource name, e.g. "Missing required view with ID:
    // com.garlenex.fourSecure:id/userid_editText".
    String missingId = rootView.getResources().getResourceName(id);
    // Because the method throws instead of returning null, its @NonNull return always holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
