/*
 * Binds the dialog_binding_add layout: a RelativeLayout root with two Buttons, an EditText, a
 * TextView and a plain View, all five required. The inflate overloads build the view tree and pass
 * its root to bind. bind resolves the ids in a fixed order and constructs the binding only when
 * every one is found; otherwise it throws with the resource name of the first missing id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class DialogBindingAddBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText deviceIdEditText;

  /**
   * Typed as View, so any widget class carrying separator_cancel passes the lookup.
   */
  @NonNull
  public final View separatorCancel;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, so all arguments are already known to be non-null.
   */
  private DialogBindingAddBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelButton,
      @NonNull EditText deviceIdEditText, @NonNull View separatorCancel,
      @NonNull Button submitButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deviceIdEditText = deviceIdEditText;
    this.separatorCancel = separatorCancel;
    this.submitButton = submitButton;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBindingAddBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller must add getRoot() to a container, and the root's
    // layout parameters come from no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBindingAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because it would then return the parent instead of the root
    // that bind reads.
    View root = inflater.inflate(R.layout.dialog_binding_add, parent, false);
    // A null parent with attachToParent true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBindingAddBinding bind(@NonNull View rootView) {
    // Any missing view leaves this block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.device_id_edit_text;
      EditText deviceIdEditText = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdEditText == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast is deferred until all five children exist; a root that is not a RelativeLayout
      // throws ClassCastException.
      return new DialogBindingAddBinding((RelativeLayout) rootView, cancelButton, deviceIdEditText,
          separatorCancel, submitButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
