/*
 * Binds a layout whose root is a single TextView, so the one public field and the root are the
 * same view and bind needs no ID lookup at all.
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

public final class IncludeEmptyDataTextViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same TextView object as rootView; changes through either reference affect one
   * view.
   */
  @NonNull
  public final TextView listEmpty;

  private IncludeEmptyDataTextViewBinding(@NonNull TextView rootView, @NonNull TextView listEmpty) {
    this.rootView = rootView;
    this.listEmpty = listEmpty;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEmptyDataTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEmptyDataTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_empty_data_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEmptyDataTextViewBinding bind(@NonNull View rootView) {
    // An explicit null check gives a NullPointerException naming rootView, since no child lookup
    // would otherwise catch it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a TextView; any other view throws ClassCastException.
    TextView listEmpty = (TextView) rootView;

    return new IncludeEmptyDataTextViewBinding((TextView) rootView, listEmpty);
  }
}
