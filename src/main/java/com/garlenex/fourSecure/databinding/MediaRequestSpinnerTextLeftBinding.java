/*
 * Wraps a media_request_spinner_text_left layout whose root is itself the only exposed view, a
 * TextView. bind performs no child lookups and only casts the root.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlenex.fourSecure.R;

public final class MediaRequestSpinnerTextLeftBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private MediaRequestSpinnerTextLeftBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaRequestSpinnerTextLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaRequestSpinnerTextLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_request_spinner_text_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaRequestSpinnerTextLeftBinding bind(@NonNull View rootView) {
    // The only failure besides the cast below: a null rootView throws NullPointerException with
    // the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 and the root are the same object, so getRoot and text1 return one TextView. If the
    // layout's top element is not a TextView, this cast throws ClassCastException.
    TextView text1 = (TextView) rootView;

    return new MediaRequestSpinnerTextLeftBinding((TextView) rootView, text1);
  }
}
