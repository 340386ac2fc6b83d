/*
 * Gives typed access to the views of the dialog_edit_current_user_email layout, whose root is a
 * LinearLayout holding two Buttons, an EditText, a separator View and two TextViews. Inflation
 * always goes through bind. bind resolves each of the six ids in turn and either returns a fully
 * populated instance or throws an exception that names the first id it could not find. The fields
 * are final and set once, so a binding keeps pointing at the same view objects for its whole life.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class DialogEditCurrentUserEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText emailEditText;

  /**
   * Typed as plain View, so the lookup for separator_cancel accepts a view of any class.
   */
  @NonNull
  public final View separatorCancel;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind, after all six lookups have returned non-null views.
   */
  private DialogEditCurrentUserEmailBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull EditText emailEditText,
      @NonNull View separatorCancel, @NonNull Button submitButton, @NonNull TextView text2,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.emailEditText = emailEditText;
    this.separatorCancel = separatorCancel;
    this.submitButton = submitButton;
    this.text2 = text2;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditCurrentUserEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditCurrentUserEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for the root's layout params; attaching happens below
    // through addView, so the value handed to bind is the layout root itself and not the parent.
    View root = inflater.inflate(R.layout.dialog_edit_current_user_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditCurrentUserEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each break jumps past the return to the throw below, and id still holds the lookup that
    // failed. For example, if only submit_button is absent, cancel_button, email_editText and
    // separator_cancel are found first, then id is R.id.submit_button when the break runs.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.email_editText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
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

      // The cast requires the inflated root to be a LinearLayout; any other root class throws
      // ClassCastException.
      return new DialogEditCurrentUserEmailBinding((LinearLayout) rootView, cancelButton,
          emailEditText, separatorCancel, submitButton, text2, title);
    }
    // Turns the numeric id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
