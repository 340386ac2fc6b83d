/*
 * Wraps custom_spinner_text_center, a ConstraintLayout root that must hold a spinner_center_text
 * TextView. inflate creates the view tree and passes it to bind, which finds that child before
 * calling the private constructor, or throws a NullPointerException naming the missing resource.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/** The view of a centered spinner text. */
public final class CustomSpinnerTextCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView spinnerCenterText;

  private CustomSpinnerTextCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView spinnerCenterText) {
    this.rootView = rootView;
    this.spinnerCenterText = spinnerCenterText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSpinnerTextCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout parameters while inflating; addView attaches afterwards
   * when asked, which requires a non-null parent.
   */
  @NonNull
  public static CustomSpinnerTextCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_spinner_text_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSpinnerTextCenterBinding bind(@NonNull View rootView) {
    // The search covers the root's subtree, so the text view may sit at any depth below it; it
    // returns null if nothing there has this ID.
    TextView spinnerCenterText = ViewBindings.findChildViewById(rootView, R.id.spinner_center_text);
    if (spinnerCenterText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.spinner_center_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
    return new CustomSpinnerTextCenterBinding((ConstraintLayout) rootView, spinnerCenterText);
  }
}
