/*
 * Binds the views of the dialog_edit_slave_user layout: a LinearLayout root with two EditTexts and
 * five TextViews. inflate creates the view tree and hands its root to bind. bind finds each view
 * by id in a fixed order, builds the instance only when all seven exist, and otherwise throws an
 * exception naming the first id not found. The public final fields then give callers direct,
 * unchanging references to those views.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class DialogEditSlaveUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextView text0;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView useridTextView;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field holds a real
   * view.
   */
  private DialogEditSlaveUserBinding(@NonNull LinearLayout rootView,
      @NonNull EditText emailEditText, @NonNull EditText passwordEditText,
      @NonNull TextView text0, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView title, @NonNull TextView useridTextView) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.passwordEditText = passwordEditText;
    this.text0 = text0;
    this.text1 = text1;
    this.text2 = text2;
    this.title = title;
    this.useridTextView = useridTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditSlaveUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditSlaveUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the inflated root, not the parent, is returned and
    // passed to bind. Attaching, when requested, happens in the next step and requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.dialog_edit_slave_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditSlaveUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // id is overwritten before each lookup, so when a break jumps to the throw below, id is the
    // view that was not found. For example, with text1 absent, email_editText, password_editText
    // and text0 pass, then the break leaves id at R.id.text1.
    missingId: {
      id = R.id.email_editText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.password_editText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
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

      id = R.id.userid_text_view;
      TextView useridTextView = ViewBindings.findChildViewById(rootView, id);
      if (useridTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; any other class throws ClassCastException.
      return new DialogEditSlaveUserBinding((LinearLayout) rootView, emailEditText,
          passwordEditText, text0, text1, text2, title, useridTextView);
    }
    // getResourceName turns the id into a package:type/entry name such as one ending in id/text1
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
