/*
 * Binds the fragment_new_installer_verification layout under a RelativeLayout root: a confirm
 * button, a resend text view, an edit text for the code and that code's label. Either inflate
 * overload ends in bind. Bind looks up the four views in order and throws a NullPointerException
 * naming the first one not found, so only a complete set produces an instance.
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

public final class FragmentNewInstallerVerificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView resendCodeTextView;

  @NonNull
  public final EditText verifyCodeEditText;

  @NonNull
  public final TextView verifyCodeTextView;

  /**
   * This constructor is private and fed only by bind. resendCodeTextView and verifyCodeTextView
   * are both TextView, so swapping them in the call would compile and bind each name to the other
   * view.
   */
  private FragmentNewInstallerVerificationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button confirmButton, @NonNull TextView resendCodeTextView,
      @NonNull EditText verifyCodeEditText, @NonNull TextView verifyCodeTextView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.resendCodeTextView = resendCodeTextView;
    this.verifyCodeEditText = verifyCodeEditText;
    this.verifyCodeTextView = verifyCodeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewInstallerVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewInstallerVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the layout's own root is returned, not parent. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_new_installer_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewInstallerVerificationBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // After a break, id holds the missing view's id. If verify_code_edit_text and
    // verify_code_text_view are both absent, only the edit text is reported.
    missingId: {
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.resend_code_text_view;
      TextView resendCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeTextView == null) {
        break missingId;
      }

      id = R.id.verify_code_edit_text;
      EditText verifyCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeEditText == null) {
        break missingId;
      }

      id = R.id.verify_code_text_view;
      TextView verifyCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeTextView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout.
      return new FragmentNewInstallerVerificationBinding((RelativeLayout) rootView, confirmButton,
          resendCodeTextView, verifyCodeEditText, verifyCodeTextView);
    }
    // getResourceName maps the id to its package:id/entry name, so the message ends with, for
    // example, id/verify_code_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
