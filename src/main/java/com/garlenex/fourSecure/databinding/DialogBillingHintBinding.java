/*
 * Binds the dialog_billing_hint layout: a LinearLayout root with a CheckBox, a TextView and a
 * Button, all required. inflate creates the tree and hands its root to bind. bind looks the three
 * views up in turn and either builds the binding or throws a NullPointerException naming the first
 * missing id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class DialogBillingHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final Button okButton;

  private DialogBillingHintBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull TextView descriptionTextView, @NonNull Button okButton) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.descriptionTextView = descriptionTextView;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBillingHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root gets no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBillingHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's return value the inflated root, which bind needs; the parent, if
    // any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_billing_hint, parent, false);
    // attachToParent true requires a non-null parent, which addView dereferences.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBillingHintBinding bind(@NonNull View rootView) {
    // Any missing view leaves this block with its id, which is reported below.
    int id;
    missingId: {
      // check_box is checked first, so it is the id reported when all three views are absent.
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed; a root that is not a LinearLayout
      // throws ClassCastException.
      return new DialogBillingHintBinding((LinearLayout) rootView, checkBox, descriptionTextView,
          okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
