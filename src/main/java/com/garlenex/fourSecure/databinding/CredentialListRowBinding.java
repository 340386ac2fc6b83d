/*
 * The credential_list_row layout is a single CheckedTextView, so bind does no child lookup.
 * Instead it casts the root and stores it as both rootView and text1, which therefore refer to the
 * same view.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlenex.fourSecure.R;

public final class CredentialListRowBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView text1;

  private CredentialListRowBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CredentialListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters; attaching is done by addView afterwards, so true
   * with a null parent fails there.
   */
  @NonNull
  public static CredentialListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.credential_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CredentialListRowBinding bind(@NonNull View rootView) {
    // No lookup follows that could fail on a null root, so this explicit check throws first, with
    // the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CheckedTextView makes this cast throw ClassCastException.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new CredentialListRowBinding((CheckedTextView) rootView, text1);
  }
}
